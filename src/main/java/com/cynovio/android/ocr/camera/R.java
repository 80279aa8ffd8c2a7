package com.cynovio.android.ocr.camera;

@SuppressWarnings("ALL")
public final class R {
    private R() {
    }
}
