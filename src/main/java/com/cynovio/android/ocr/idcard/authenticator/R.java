package com.cynovio.android.ocr.idcard.authenticator;

public final class R {
    private R() {

    }
}
