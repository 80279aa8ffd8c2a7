/*
 * Checks that a recognizer which throws does not stop the recognition service. The error reaches
 * the listener as a result, and a second frame is still processed afterwards.
 */
package com.cynovio.android.ocr.idcard.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.TestCamera;
import com.cynovio.android.ocr.scheduler.ProcessorSchedulers;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.cysator.android.AppHost;

public class IdCardRecognitionJobTest extends AppHost {

    @Test
    public void aRecognizerErrorIsReportedAndTheNextCardIsStillRecognized() throws Exception {
        // The service adds results through the listener while the test polls their count in
        // TestCamera.await, so a copy-on-write list is used to keep the reads consistent.
        List<OcrResult> results = new CopyOnWriteArrayList<>();
        IdCardRecognitionServiceImpl service = new IdCardRecognitionServiceImpl((origin, document) -> {
            throw new IllegalStateException("Can't compress a recycled bitmap");
        }, new ProcessorSchedulers());
        service.setListener((result, data) -> results.add(result));
        service.start();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        service.recognize(bitmap, bitmap);
        assertTrue(TestCamera.await(() -> results.size() == 1));
        // The exception thrown by the recognizer comes back as a result with code -1 rather than
        // escaping the service.
        assertEquals(-1, results.get(0).getCode());

        // The same bitmap is sent again. A second result shows that the earlier failure left the
        // service able to take the next card.
        service.recognize(bitmap, bitmap);
        assertTrue(TestCamera.await(() -> results.size() == 2));
        service.stop();
    }
}
