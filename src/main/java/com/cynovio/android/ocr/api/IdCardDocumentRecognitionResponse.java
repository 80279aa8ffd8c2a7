/*
 * Wraps an API response whose result object holds ID card recognition data, tagging that data with
 * the caller's request key. Parsing happens once in the constructor, and getData returns the
 * stored result, or null.
 */
package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

class IdCardDocumentRecognitionResponse extends ApiResponse<IdCardDocumentRecognitionData> {
    @Nullable
    private final IdCardDocumentRecognitionData result;

    IdCardDocumentRecognitionResponse(@Nullable String requestKey, @NonNull JSONObject jsonObject)
            throws JSONException {
        super(jsonObject);
        result = parseResult(requestKey, jsonObject);
    }

    IdCardDocumentRecognitionResponse(@Nullable String requestKey, @NonNull String jsonText) throws JSONException {
        this(requestKey, new JSONObject(jsonText));
    }

    @Nullable
    private IdCardDocumentRecognitionData parseResult(@Nullable String requestKey,
                                                      @NonNull JSONObject jsonObject)
            throws JSONException {
        // A successful response still yields null data when no request key was given, because
        // IdCardDocumentRecognitionData requires a non-null key.
        if (!isSuccessful() || requestKey == null) {
            return null;
        }

        return new IdCardDocumentRecognitionData(requestKey, jsonObject.getJSONObject(RESULT_KEY));
    }

    @Nullable
    @Override
    IdCardDocumentRecognitionData getData() {
        return result;
    }
}
