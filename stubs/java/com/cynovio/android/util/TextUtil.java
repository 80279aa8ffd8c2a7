/*
 * Stand-in for the maker's core library (not available here): text helpers.
 */
package com.cynovio.android.util;

public final class TextUtil {

    private TextUtil() {
    }

    public static String emptyStringIfNull(String value) {
        return value == null ? "" : value;
    }
}
