package com.cynovio.android.ocr;

/**
 * R file class
 */
public final class R {
    private R() {
    }
}
