package com.cynovio.android.ocr.detector;

/**
 * Resource.
 */
public final class R {
    private R() {
    }
}
