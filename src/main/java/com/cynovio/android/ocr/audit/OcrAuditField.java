/*
 * Key names used by the audit classes when building the user-field maps attached to each OCR error
 * entry.
 */
package com.cynovio.android.ocr.audit;

public class OcrAuditField {
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String APP_KEY = "appKey";
    public static final String SECRET_KEY = "secretKey";
    public static final String STACK_TRACE = "txtStackTrace";
    public static final String OCR_TYPE = "ocrType";
}
