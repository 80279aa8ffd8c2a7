package com.cynovio.android.ocr.common;

public final class R {

    private R() {
    }
}
