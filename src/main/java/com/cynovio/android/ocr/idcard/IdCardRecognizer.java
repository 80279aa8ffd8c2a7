package com.cynovio.android.ocr.idcard;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.OcrService;

/**
 * ID card recognizer.
 *
 */
public interface IdCardRecognizer extends OcrService {
    /**
     * Launches an activity for IdCard recognition with the specified configuration.
     *
     * @param activity activity to start recognition activity.
     */
    void launch(@NonNull Activity activity, @NonNull IdCardRecognitionCallback callback);
}
