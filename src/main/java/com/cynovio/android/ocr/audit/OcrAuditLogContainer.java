/*
 * Throttles audit entries per error code. An entry is loggable only when no entry with the same
 * code has been marked sent within the last ten seconds, so callers check isLoggable, log, and
 * then call updateSentTime.
 */
package com.cynovio.android.ocr.audit;

import java.util.HashMap;
import java.util.Map;

public class OcrAuditLogContainer {
    static final int MIN_INTERVAL_MILLIS = 10000;

    private final Map<Integer, Long> lastSentTimes = new HashMap<>();

    private boolean isIntervalElapsed(int errorCode) {
        long now = System.currentTimeMillis();
        Long lastSentTime = lastSentTimes.get(errorCode);
        // Example: an entry sent at 1000 ms and checked at 10999 gives 9999, so it is not
        // loggable. Checked at 11000, it is loggable.
        return (lastSentTime == null) || (now - lastSentTime >= MIN_INTERVAL_MILLIS);
    }

    public boolean isLoggable(OcrAuditLog ocrAuditLog) {
        return isIntervalElapsed(ocrAuditLog.getErrorCode());
    }

    public void updateSentTime(OcrAuditLog ocrAuditLog) {
        lastSentTimes.put(ocrAuditLog.getErrorCode(), System.currentTimeMillis());
    }
}
