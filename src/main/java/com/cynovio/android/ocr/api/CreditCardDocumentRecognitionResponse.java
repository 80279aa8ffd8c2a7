/*
 * Wraps an API response whose result object holds credit card recognition data. The data is parsed
 * once in the constructor, and getData returns it, or null when the response was not successful.
 */
package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

class CreditCardDocumentRecognitionResponse extends ApiResponse<CreditCardDocumentRecognitionData> {
    @Nullable
    private final CreditCardDocumentRecognitionData result;

    CreditCardDocumentRecognitionResponse(@NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        result = parseResult(jsonObject);
    }

    CreditCardDocumentRecognitionResponse(@NonNull String jsonData) throws JSONException {
        this(new JSONObject(jsonData));
    }

    @Nullable
    private CreditCardDocumentRecognitionData parseResult(@NonNull JSONObject jsonObject) throws JSONException {
        if (!isSuccessful()) {
            return null;
        }

        // A missing result object, or a result lacking the cardNums or cardNumBoxes arrays, throws
        // JSONException out of the constructor.
        return new CreditCardDocumentRecognitionData(jsonObject.getJSONObject(RESULT_KEY));
    }

    @Nullable
    @Override
    CreditCardDocumentRecognitionData getData() {
        return result;
    }
}
