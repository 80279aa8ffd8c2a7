/*
 * Turns a full frame and its cropped ID card image into recognition data, failing with
 * OcrException.
 */
package com.cynovio.android.ocr.idcard.recognizer;

import android.graphics.Bitmap;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;

public interface IdCardRecognizer {

    IdCardRecognitionData recognize(Bitmap originBitmap, Bitmap documentBitmap) throws OcrException;

}
