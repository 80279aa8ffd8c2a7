/*
 * Describes one HTTP call and is assembled through Builder. The builder collects the URL, method,
 * optional headers and body, and a timeout, then build checks that URL and method are set. Getters
 * return the stored objects directly, so the headers map is the builder's own map.
 */
package com.cynovio.android.ocr.http;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Request 클래스
 */
public class HttpRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final RequestBody body;
    /**
     * Milliseconds; the executor uses this value as both the connect timeout and the read timeout.
     */
    private final int timeout;

    public static Builder builder() {
        return new Builder();
    }

    public RequestBody getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        // Null when addHeader was never called; the executor then sets no request headers.
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The body is left out, so only URL, method, headers and timeout are printed.
        return "HttpRequest{" +
                "mUrl='" + url + '\'' +
                ", mMethod='" + method + '\'' +
                ", mHeaders=" + headers +
                ", mTimeout=" + timeout +
                '}';
    }

    private HttpRequest(
            String url,
            String method,
            Map<String, String> headers,
            RequestBody body,
            int timeout
    ) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.timeout = timeout;
    }

    public static final class Builder {
        /**
         * Ten seconds, which applies when setTimeout is never called.
         */
        int timeout = 10000;
        private String url;
        private String method;
        private Map<String, String> headers;
        private RequestBody body;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder get() {
            return setMethodAndBody(HttpMethods.GET, null);
        }

        /**
         * The map is created on first use, so a request without headers keeps null; adding the
         * same key twice keeps the later value.
         */
        public Builder addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            this.headers.put(key, value);
            return this;
        }

        /**
         * Method and body are set together, so get() also clears a body left by an earlier post();
         * the executor writes a body only for POST.
         */
        public Builder setMethodAndBody(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder post(RequestBody body) {
            return setMethodAndBody(HttpMethods.POST, body);
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Throws NullPointerException if setUrl or a method setter was never called; headers and
         * body may stay null.
         */
        public HttpRequest build() {
            return new HttpRequest(
                    Objects.requireNonNull(url),
                    Objects.requireNonNull(method),
                    headers,
                    body,
                    timeout
            );
        }
    }
}
