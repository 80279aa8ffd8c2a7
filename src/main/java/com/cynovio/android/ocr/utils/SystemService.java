/*
 * Looks up WindowManager through the given context and returns its default display's current
 * rotation, measured from that display's natural orientation.
 */
package com.cynovio.android.ocr.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * System service helpers.
 */
public final class SystemService {

    private SystemService() {
    }

    /**
     * @return the default display's rotation, one of the Surface.ROTATION_* values
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }
}
