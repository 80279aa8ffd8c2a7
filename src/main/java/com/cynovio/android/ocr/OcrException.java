/*
 * Checked OCR error carrying an integer code, convertible to and from OcrResult.
 */
package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

public class OcrException extends Exception {

    private static final long serialVersionUID = -5955321985587387686L;

    private final int mCode;

    public OcrException(String message, Throwable cause) {
        // Without a code, -1 is stored.
        this(-1, message, cause);
    }

    public OcrException(int code, String message, Throwable cause) {
        super(message, cause);
        this.mCode = code;
    }

    public OcrException(@NonNull OcrResult result) {
        this(result.getCode(), result.getMessage(), result.getCause());
    }

    @NonNull
    public OcrResult toResult() {
        // Builds a new OcrResult from the stored code, message and cause.
        return new OcrResult(mCode, getMessage(), getCause());
    }
}
