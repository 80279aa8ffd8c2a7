package com.cynovio.android.ocr.api;

/**
 * Class used to access resources in a library module.
 */
public final class R {
    private R() {

    }
}
