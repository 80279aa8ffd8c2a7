/*
 * Stand-in for the maker's core library (not available here): records feature usage to
 * android.util.Log instead of the maker's usage service.
 */
package com.cynovio.android.audit;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AuditRecorder {

    private static final String TAG = "AuditRecorder";

    private AuditRecorder() {
    }

    public static void record(Context context, String key, Map<String, Object> properties) {
        Log.i(TAG, context.getPackageName() + " " + key + " " + properties);
    }
}
