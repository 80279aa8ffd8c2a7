/*
 * Builds an SDK check key by joining the app key, the secret key and a millisecond timestamp with
 * commas.
 */
package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

public class SdkCheckKeyGenerator {
    /**
     * For example, appKey "a", secretKey "s" and millis 1000 give "a,s,1000".
     */
    private static final String FORMAT_SDK_CHECK_KEY = "%s,%s,%s";

    @NonNull
    private final String appKey;
    @NonNull
    private final String secretKey;

    public SdkCheckKeyGenerator(@NonNull String appKey, @NonNull String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    public String generate() {
        // Uses the current wall-clock time, so keys from separate calls usually differ.
        return generate(System.currentTimeMillis());
    }

    public String generate(long millis) {
        return String.format(FORMAT_SDK_CHECK_KEY, appKey, secretKey, millis);
    }
}
