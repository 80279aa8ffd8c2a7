package com.cynovio.android.ocr.creditcard;

import com.cynovio.android.ocr.OcrResult;

/**
 * Credit card recognize callback.
 */
public interface CreditCardRecognitionListener {
    /**
     * Credit card recognized callback.
     *
     * @param result Recognition result.
     * @param data   Credit card data.
     */
    void onCreditCardRecognized(OcrResult result, CreditCardRecognitionData data);
}
