/*
 * Stand-in for the maker's core library (not available here): audit log levels, as android.util.Log
 * priorities.
 */
package com.cynovio.android.logger;

import android.util.Log;

public enum LogLevel {
    ERROR(Log.ERROR);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
