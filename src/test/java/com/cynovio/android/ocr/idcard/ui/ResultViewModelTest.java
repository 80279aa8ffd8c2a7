/*
 * Checks that a ResultViewModel forwards at most one result to the callback kept in the shared
 * IdCardRecognitionCallbackHolder and then marks itself finished. A new view model over the same
 * holder can send again.
 */
package com.cynovio.android.ocr.idcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.idcard.IdCardRecognitionCallbackHolder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kr.co.cysator.android.AppHost;

public class ResultViewModelTest extends AppHost {

    @Test
    public void onlyTheFirstResultIsSent() {
        IdCardRecognitionCallbackHolder holder = IdCardRecognitionCallbackHolder.getInstance();
        List<OcrResult> results = new ArrayList<>();
        ResultViewModel viewModel = new ResultViewModel(holder);

        holder.setCallback((result, data) -> results.add(result));
        // The first result wins: this error is delivered, and the cancel and success that follow
        // are dropped, even though a new callback is set in between.
        viewModel.onError(new OcrException(2, "Service is unavailable.", null));
        holder.setCallback((result, data) -> results.add(result));
        viewModel.cancel();
        viewModel.onSuccess(null);

        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getCode());
        assertTrue(viewModel.finished.getValue());

        // The callback set again is still there for the next screen's first result.
        new ResultViewModel(holder).cancel();
        // Index 1 holds the cancel from the new view model, which shows that the earlier calls
        // added nothing after the error.
        assertEquals(OcrResults.CANCELED, results.get(1));
    }
}
