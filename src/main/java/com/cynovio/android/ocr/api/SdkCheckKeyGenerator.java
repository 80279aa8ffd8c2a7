package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

public class SdkCheckKeyGenerator {
    /**
     * For example, appKey "a", deviceId "d" and millis 1000 give "a,d,1000".
     */
    private static final String FORMAT_SDK_CHECK_KEY = "%s,%s,%s";

    @NonNull
    private final String appKey;
    @NonNull
    private final String deviceId;

    public SdkCheckKeyGenerator(@NonNull String appKey, @NonNull String deviceId) {
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    public String generate() {
        // Uses the current time, so two calls normally give different keys.
        return generate(System.currentTimeMillis());
    }

    public String generate(long millis) {
        return String.format(FORMAT_SDK_CHECK_KEY, appKey, deviceId, millis);
    }
}
