/*
 * Tells whether the current configuration is portrait; landscape and undefined orientations both
 * give false.
 */
package com.cynovio.android.ocr.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Resource helpers.
 */
public final class ResourcesUtils {

    private ResourcesUtils() {
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
