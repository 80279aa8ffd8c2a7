package com.cynovio.android.ocr.idcard.recognizer;

import android.graphics.Bitmap;

import com.cynovio.android.ocr.idcard.IdCardRecognitionListener;

/**
 * ID card recognition service.
 */
public interface IdCardRecognitionService {

    /**
     * Sets a listener for notify result.
     *
     * @param listener a listener
     */
    void setListener(IdCardRecognitionListener listener);

    /**
     * Starts the service.
     */
    void start();

    /**
     * Stops the service.
     */
    void stop();

    /**
     * Recognizes the ID card image.
     *
     * @param originBitmap   original image
     * @param documentBitmap image within ID card borders
     */
    void recognize(Bitmap originBitmap, Bitmap documentBitmap);

}
