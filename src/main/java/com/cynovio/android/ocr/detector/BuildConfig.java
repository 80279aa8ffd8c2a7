package com.cynovio.android.ocr.detector;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final String libraryPackageName = "com.cynovio.android.ocr.detector";
    public static final String versionName = "1.9.3";
}
