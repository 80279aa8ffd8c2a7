/*
 * Wraps any error from the cipher and key calls in this package as one checked exception.
 */
package com.cynovio.android.ocr.crypto;

/**
 * Define cipher exception.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = -8215547977239460487L;

    CipherException(Throwable cause) {
        super(cause);
    }
}
