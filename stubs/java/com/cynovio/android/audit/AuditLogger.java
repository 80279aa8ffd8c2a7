/*
 * Stand-in for the maker's core library (not available here): writes audit logs to android.util.Log
 * instead of sending them to the maker's log service.
 */
package com.cynovio.android.audit;

import android.content.Context;
import android.util.Log;

import com.cynovio.android.logger.LogLevel;

import java.util.Map;

public final class AuditLogger {

    private static AuditLogger instance;

    private AuditLogger() {
    }

    public static synchronized AuditLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AuditLogger();
        }
        return instance;
    }

    public void log(String module, LogLevel level, String message, Map<String, Object> fields) {
        Log.println(level.getPriority(), module, message + " " + fields.keySet());
    }
}
