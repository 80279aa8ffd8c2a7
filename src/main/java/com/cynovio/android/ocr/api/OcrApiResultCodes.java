package com.cynovio.android.ocr.api;

/**
 * Result codes for the OCR API.
 */
public class OcrApiResultCodes {
    /**
     * Fixed numeric result codes; changing a value changes which result code it matches.
     */
    public static final int CREDIT_CARD_INFO_NOT_FOUND = 4000111;

    public static final int ID_CARD_INFO_NOT_FOUND = 4000121;
}
