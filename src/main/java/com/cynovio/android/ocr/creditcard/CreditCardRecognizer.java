package com.cynovio.android.ocr.creditcard;

import android.app.Activity;

import com.cynovio.android.ocr.OcrService;

/**
 * Launches card OCR from an Activity and reports through CreditCardRecognitionCallback.
 */
public interface CreditCardRecognizer extends OcrService {

    /**
     * Launch OCR
     *
     * @param activity Activity to launch from.
     * @param callback Credit Card recognition callback
     */
    void launch(Activity activity, CreditCardRecognitionCallback callback);
}
