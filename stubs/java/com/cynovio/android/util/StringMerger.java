/*
 * Stand-in for the maker's core library (not available here). It does not decode: it joins the parts
 * as given, so the hidden values stay unreadable and unused.
 */
package com.cynovio.android.util;

public final class StringMerger {

    private StringMerger() {
    }

    public static String mergeStrings(String... parts) {
        return String.join("", parts);
    }
}
