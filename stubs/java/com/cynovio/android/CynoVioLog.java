/*
 * Stand-in for the maker's core library (not available here): SDK logging through android.util.Log.
 */
package com.cynovio.android;

import android.util.Log;

public final class CynoVioLog {

    private CynoVioLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
