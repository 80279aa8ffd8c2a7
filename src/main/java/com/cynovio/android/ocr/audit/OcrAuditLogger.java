/*
 * Forwards OCR errors to the shared audit logger. Each entry gets its own map, holding the
 * caller's fields plus the OCR type and the app and secret keys given at construction. The keys
 * are null when the two-argument constructor is used.
 */
package com.cynovio.android.ocr.audit;

import android.content.Context;
import android.util.Log;

import com.cynovio.android.audit.AuditLogger;
import com.cynovio.android.logger.LogLevel;
import com.cynovio.android.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends OCR errors to the shared audit logger at ERROR level under the cynovio-ocr module name.
 */
public class OcrAuditLogger {
    static final String MODULE_NAME = "cynovio-ocr";

    private final AuditLogger auditor;
    private final String appKey;
    private final String secretKey;
    private final String ocrType;

    public OcrAuditLogger(Context context, @OcrType String ocrType) {
        this(context, ocrType, null, null);
    }

    public OcrAuditLogger(Context context, @OcrType String ocrType, String appKey, String secretKey) {
        this.auditor = AuditLogger.getInstance(context);

        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ocrType = ocrType;
    }

    /**
     * The caller's map is copied, not changed. The three construction values are put last, so they
     * replace any caller entries with the same keys. A null map yields just those three entries.
     */
    private void log(String message, Map<String, Object> userFields) {
        Map<String, Object> mergedUserFields = new HashMap<>();
        if (userFields != null) {
            mergedUserFields.putAll(userFields);
        }

        mergedUserFields.put(OcrAuditField.OCR_TYPE, ocrType);
        mergedUserFields.put(OcrAuditField.APP_KEY, appKey);
        mergedUserFields.put(OcrAuditField.SECRET_KEY, secretKey);

        auditor.log(MODULE_NAME, LogLevel.ERROR, message, mergedUserFields);
    }

    /**
     * Attaches the code, message and stack-trace fields built by OcrAuditLog. No throttling
     * happens here, so any check through OcrAuditLogContainer has to be done before calling this.
     */
    public void logError(OcrAuditLog ocrAuditLog) {
        log(ocrAuditLog.getMessage(), ocrAuditLog.getUserFields());
    }

    /**
     * Handles exceptions that carry no API error code. The only field added is the stack trace.
     */
    public void logError(Exception exception) {
        Map<String, Object> userFields = new HashMap<>();
        userFields.put(OcrAuditField.STACK_TRACE, Log.getStackTraceString(exception));

        log(TextUtil.emptyStringIfNull(exception.getMessage()), userFields);
    }
}
