package com.cynovio.android.ocr.creditcard;

import com.cynovio.android.ocr.view.OcrCameraPreview;

/**
 * Camera preview that also holds the card scan orientation, one of the CreditCardScanOrientation
 * values.
 */
public interface CreditCardCameraPreview extends OcrCameraPreview {
    /**
     * Credit card scan orientation
     *
     * @param scanOrientation scan orientation
     */
    void setScanOrientation(@CreditCardScanOrientation int scanOrientation);

    /**
     * Get credit card scan orientation.
     *
     * @return scan orientation
     */
    int getScanOrientation();
}
