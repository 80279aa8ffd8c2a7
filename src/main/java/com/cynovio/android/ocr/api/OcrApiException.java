package com.cynovio.android.ocr.api;

import androidx.annotation.Nullable;

/**
 * An Exception generated during an API call to the OCR service.
 */
public class OcrApiException extends Exception {
    private static final long serialVersionUID = -6457318367830756188L;

    private final int mCode;

    /**
     * The message may be null; getMessage still prefixes the code.
     */
    OcrApiException(int code, @Nullable String message) {
        this(code, message, null);
    }

    OcrApiException(int code, @Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    /**
     * Gets error codes.
     *
     * @return error code
     */
    public int getCode() {
        return mCode;
    }

    @Nullable
    @Override
    public String getMessage() {
        // For example, code 4000111 with message "x" gives "4000111:x", and a null message gives
        // "4000111:null".
        return mCode + ":" + super.getMessage();
    }
}
