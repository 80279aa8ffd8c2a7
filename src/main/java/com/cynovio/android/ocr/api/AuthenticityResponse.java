/*
 * Reads an authenticity verdict from an API response: the boolean isAuthenticity inside the result
 * object, or false when the response is not successful.
 */
package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticityResponse extends ApiResponse<Boolean> {
    private static final String KEY_IS_AUTHENTICITY = "isAuthenticity";

    private final boolean authenticity;

    AuthenticityResponse(@NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        authenticity = parseAuthenticity(jsonObject);
    }

    AuthenticityResponse(@NonNull String jsonData) throws JSONException {
        this(new JSONObject(jsonData));
    }

    private boolean parseAuthenticity(@NonNull JSONObject jsonObject) throws JSONException {
        if (!isSuccessful()) {
            return false;
        }

        // Reached only on success, where a missing result object or isAuthenticity field throws
        // JSONException out of the constructor.
        JSONObject resultObject = jsonObject.getJSONObject(RESULT_KEY);
        return resultObject.getBoolean(KEY_IS_AUTHENTICITY);
    }

    @Override
    @Nullable
    Boolean getData() {
        // The primitive is autoboxed, so this never returns null.
        return authenticity;
    }
}
