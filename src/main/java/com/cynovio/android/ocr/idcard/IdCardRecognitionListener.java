package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.OcrResult;

/**
 * Recognition result callback interface.
 */
public interface IdCardRecognitionListener {
    /**
     * Called when {@link IdCardRecognitionService}'s recognition is complete.
     *
     * @param result              result for recognizer
     * @param idCardRecognitionData recognized id card data object
     */
    void onIdCardRecognized(@NonNull OcrResult result, @Nullable IdCardRecognitionData idCardRecognitionData);
}
