/*
 * Stand-in for the maker's core library (not available here): the SDK version sent with requests.
 */
package com.cynovio.android;

public final class CynoVioSdk {

    private static final String SDK_VERSION = "1.0.0";

    private CynoVioSdk() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
