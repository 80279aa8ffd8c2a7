package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for storing public key data.
 */
public class PublicKeyData {
    private static final String KEY_KEY = "key";
    private static final String KEY_VERSION = "version";

    @NonNull
    private final String key;

    @NonNull
    private final String version;

    /**
     * Both "key" and "version" are required; a missing one fails construction with JSONException.
     */
    PublicKeyData(@NonNull JSONObject jsonObject) throws JSONException {
        key = JsonUtils.getString(jsonObject, KEY_KEY);
        version = JsonUtils.getString(jsonObject, KEY_VERSION);
    }

    /**
     * Returns the public key.
     *
     * @return public key
     */
    @NonNull
    public String getKey() {
        return key;
    }

    /**
     * Returns the version information of the public key.
     *
     * @return version information of the public key
     */
    @NonNull
    public String getVersion() {
        return version;
    }

    /**
     * Returns string representations of data.
     *
     * @return string representations of data
     */
    @NonNull
    @Override
    public String toString() {
        // Prints both the key and its version, labelled mKey and mVersion.
        return "PublicKeyData{" +
                "mKey='" + key + '\'' +
                ", mVersion='" + version + '\'' +
                '}';
    }
}
