/*
 * Base class for parsed API replies. The constructor reads the required "header" object into a
 * private ResponseHeader, which holds the success flag, result code and message. It also keeps the
 * whole JSON, which getJson returns. Each subclass turns the payload under "result" into its
 * getData value.
 */
package com.cynovio.android.ocr.api;

import com.cynovio.android.ocr.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ApiResponse<T> {

    private final String RESULT_HEADER_KEY = "header";
    protected final String RESULT_KEY = "result";

    private final ResponseHeader header;

    private final JSONObject json;

    ApiResponse(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when "header" is absent or is not an object, so a
        // reply without a header fails to construct rather than giving a response with no status.
        header = new ResponseHeader(json.getJSONObject(RESULT_HEADER_KEY));
        this.json = json;
    }

    ApiResponse(String jsonString) throws JSONException {
        // The raw text is parsed first, so malformed JSON throws JSONException before any header
        // is read.
        this(new JSONObject(jsonString));
    }

    int getResultCode() {
        return header.getResultCode();
    }

    String getResultMessage() {
        return header.getResultMessage();
    }

    public JSONObject getJson() {
        return json;
    }

    boolean isSuccessful() {
        return header.isSuccessful();
    }

    abstract T getData();

    private static class ResponseHeader {

        private final String SUCCESS_KEY = "isSuccessful";
        private final String RESULT_CODE_KEY = "resultCode";
        private final String RESULT_MESSAGE_KEY = "resultMessage";

        private final boolean successful;
        private final int resultCode;
        private final String resultMessage;

        ResponseHeader(JSONObject json) throws JSONException {
            successful = JsonUtils.getBoolean(json, SUCCESS_KEY);
            resultCode = JsonUtils.getInt(json, RESULT_CODE_KEY);
            resultMessage = JsonUtils.optString(json, RESULT_MESSAGE_KEY);
        }

        int getResultCode() {
            return resultCode;
        }

        String getResultMessage() {
            return resultMessage;
        }

        boolean isSuccessful() {
            return successful;
        }
    }
}
