/*
 * Throwing guards. checkNotNullOrEmpty uses TextUtils.isEmpty, so null and "" fail but a string of
 * spaces passes. checkMainThread compares loopers, so a thread without a looper also fails.
 */
package com.cynovio.android.ocr.utils;

import android.os.Looper;
import android.text.TextUtils;

/**
 * Argument and thread checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws IllegalArgumentException when the value is null or empty
     */
    public static void checkNotNullOrEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @throws IllegalStateException when called off the main thread
     */
    public static void checkMainThread(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
