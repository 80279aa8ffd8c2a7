/*
 * Fetches a required Bundle string. A null bundle counts as a missing key, so callers get a single
 * IllegalArgumentException whose message names the key.
 */
package com.cynovio.android.ocr.utils;

import android.os.Bundle;

/**
 * Bundle helpers.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /**
     * @throws IllegalArgumentException when the bundle is null or holds no string under the key
     */
    public static String requireString(Bundle bundle, String key) {
        String value = bundle != null ? bundle.getString(key) : null;
        if (value == null) {
            throw new IllegalArgumentException("Missing string argument: " + key);
        }
        return value;
    }
}
