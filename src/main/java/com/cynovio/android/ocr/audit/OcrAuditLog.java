/*
 * Turns an OCR API failure into an audit entry: a message from the caller, plus a map holding the
 * exception's code, message and stack trace. The audit logger later merges that map with its own
 * fields.
 */
package com.cynovio.android.ocr.audit;

import android.util.Log;

import com.cynovio.android.ocr.api.OcrApiException;

import java.util.HashMap;
import java.util.Map;

public class OcrAuditLog {
    private final String message;
    private final int errorCode;
    private final Map<String, Object> userFields;

    public OcrAuditLog(String message, OcrApiException e) {
        this.message = message;
        this.errorCode = e.getCode();
        this.userFields = createUserFields(e);
    }

    /**
     * A new mutable map is built for each entry. The stack trace is rendered to a string here, so
     * only text is stored and the exception itself is not kept.
     */
    private Map<String, Object> createUserFields(OcrApiException e) {
        Map<String, Object> userFields = new HashMap<>();

        userFields.put(OcrAuditField.ERROR_CODE, e.getCode());
        userFields.put(OcrAuditField.ERROR_MESSAGE, e.getMessage());
        userFields.put(OcrAuditField.STACK_TRACE, Log.getStackTraceString(e));
        return userFields;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getUserFields() {
        return userFields;
    }
}
