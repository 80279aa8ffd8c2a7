package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.OcrResult;

/**
 * Recognition result callback interface.
 *
 */
public interface IdCardRecognitionCallback {
    /**
     * Called when {@link IdCardRecognizer}'s recognition is complete.
     *
     * @param result       result for recognizer
     * @param idCardData   recognized Korean ID card object
     */
    void onIdCardRecognized(@NonNull OcrResult result, @Nullable IdCardData idCardData);
}
