/*
 * Result of HttpUrlConnectionExecutor.execute. It holds the status code, the reason message, the
 * first value of each header and a body that is null when the method or status carries none.
 */
package com.cynovio.android.ocr.http;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Http Request 요청 결과를 담고 있는 응답 객체
 */
public class HttpResponse {
    private final Map<String, String> headers;
    private final int code;
    private final String message;
    private final ResponseBody body;

    HttpResponse(
            int code,
            String message,
            Map<String, String> headers,
            ResponseBody body) {
        this.headers = headers;
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public String getHeader(String key) {
        // Lookup ignores case, because the executor stores headers in a TreeMap ordered by
        // CASE_INSENSITIVE_ORDER.
        return headers.get(key);
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only exactly 200 counts as success; for example, 201 or 204 give false.
     */
    public boolean isSuccessful() {
        return code == HttpURLConnection.HTTP_OK;
    }

    public ResponseBody getBody() {
        return body;
    }
}
