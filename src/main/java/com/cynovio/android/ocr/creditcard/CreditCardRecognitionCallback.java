package com.cynovio.android.ocr.creditcard;

import com.cynovio.android.ocr.OcrResult;

/**
 * Result callback for CreditCardRecognizer.launch, carrying the OCR result and the card values.
 */
public interface CreditCardRecognitionCallback {
    /**
     * Credit card recognized callback.
     *
     * @param result Recognition result.
     * @param data   Credit card data.
     */
    void onCreditCardRecognized(OcrResult result, CreditCardData data);
}
