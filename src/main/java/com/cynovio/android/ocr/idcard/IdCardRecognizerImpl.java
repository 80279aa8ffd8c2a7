package com.cynovio.android.ocr.idcard;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.cynovio.android.ocr.OcrResultCodes;
import com.cynovio.android.ocr.OcrResultMessages;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.idcard.ui.IdCardRecognizerIntent;

/**
 * Launches the recognition activity and hands results back through a shared callback holder.
 */
public class IdCardRecognizerImpl implements IdCardRecognizer {

    private final String appKey;
    private final String secretKey;
    private final IdCardRecognitionCallbackHolder callbackHolder;

    IdCardRecognizerImpl(@Nullable String appKey, @Nullable String secretKey) {
        // Uses the shared holder instance. The three-argument constructor lets a different holder
        // be supplied.
        this(appKey, secretKey, IdCardRecognitionCallbackHolder.getInstance());
    }

    IdCardRecognizerImpl(@Nullable String appKey,
                         @Nullable String secretKey,
                         @NonNull IdCardRecognitionCallbackHolder callbackHolder) {
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.callbackHolder = callbackHolder;
    }

    /**
     * 신분증 서비스 이용 가능 여부를 확인한 후, 신분증 인식 액티비티를 실행합니다.
     */
    @Override
    public void launch(@NonNull Activity activity, @NonNull IdCardRecognitionCallback callback) {
        // Check the OCR service availability.
        if (!isServiceAvailable(activity)) {
            // If the service is unavailable, the callback gets a SERVICE_UNAVAILABLE result, with
            // null as the second argument. No activity starts and nothing is registered.
            callback.onIdCardRecognized(OcrResults.newResult(
                    OcrResultCodes.SERVICE_UNAVAILABLE, OcrResultMessages.SERVICE_UNAVAILABLE), null);
            return;
        }

        IdCardRecognizerIntent intent = new IdCardRecognizerIntent(activity, appKey, secretKey);
        // Register the callback in advance.
        callbackHolder.setCallback(callback);
        activity.startActivity(intent);
    }

    /**
     * Kept overridable so tests can replace the availability check.
     */
    @VisibleForTesting
    boolean isServiceAvailable(@NonNull Context context) {
        return IdCardRecognitionService.isAvailable(context);
    }

}
