/*
 * Parses a public-key reply: the base class reads the header, then the "result" object becomes
 * PublicKeyData.
 */
package com.cynovio.android.ocr.api;

import org.json.JSONException;
import org.json.JSONObject;

class PublicKeyResponse extends ApiResponse<PublicKeyData> {

    private final PublicKeyData publicKeyData;

    PublicKeyResponse(JSONObject json) throws JSONException {
        super(json);

        publicKeyData = parsePublicKeyData(json);
    }

    @Override
    PublicKeyData getData() {
        return publicKeyData;
    }

    private PublicKeyData parsePublicKeyData(JSONObject json) throws JSONException {
        // A failed reply yields null data and never reads "result", so an error reply without that
        // object still parses.
        if (!isSuccessful()) {
            return null;
        }

        JSONObject resultJson = json.getJSONObject(RESULT_KEY);
        return new PublicKeyData(resultJson);
    }

    PublicKeyResponse(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }
}
