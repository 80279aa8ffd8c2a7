/*
 * Sends an HttpRequest through HttpURLConnection and turns the reply into an HttpResponse. execute
 * configures the connection and applies the headers, writes the body for POST, and then reads the
 * status and headers. When the reply has a body, the connection stays open until the caller closes
 * the body stream. Otherwise it is disconnected before execute returns, and on exceptions as well.
 */
package com.cynovio.android.ocr.http;

import java.io.BufferedOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HttpUrlConnection을 이용해 네트워클 처리하는 클래스.
 */
class HttpUrlConnectionExecutor implements HttpExecutor {
    private static final String CONTENT_TYPE = "Content-Type";

    private static final int INFORMATIONAL_MIN = 100;

    /**
     * The request timeout bounds both connecting and reading, and caching is off so no cached
     * reply is returned.
     */
    private HttpURLConnection openConnection(HttpRequest request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setReadTimeout(request.getTimeout());
        connection.setConnectTimeout(request.getTimeout());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = openConnection(request);
        // Headers must be set before anything connects, because request properties can't be
        // changed once the connection is open.
        setRequestHeaders(connection, request.getHeaders());

        // Starts false, so an exception anywhere in the try block disconnects the connection in
        // finally.
        boolean keepConnectionOpen = false;
        try {
            // Any other method, GET included, never sends a body, even if the request holds one.
            if (HttpMethods.POST.equals(request.getMethod())) {
                writeBody(connection, request.getBody());
            }
            // Sends the request if it has not been sent yet, and blocks until the status line
            // arrives.
            int responseCode = connection.getResponseCode();
            // -1 means no valid HTTP status could be read, and that is reported as an IOException.
            if (responseCode == -1) {
                throw new IOException(
                        "Could not retrieve response code from HttpUrlConnection.");
            }

            // Header names are case-insensitive: servers may send "Request-key" or "request-key".
            // The status line comes under a null name, which this map can't hold.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    // Only the first element of each header's value list is kept, so the other
                    // values of a repeated header are dropped.
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }

            ResponseInputStream responseInputStream = hasResponseBody(request.getMethod(), responseCode)
                    ? new ResponseInputStream(connection)
                    : null;
            // Only a body stream, which disconnects when closed, keeps the connection open.
            keepConnectionOpen = responseInputStream != null;

            // The length is -1 when the server sends none, as with chunked replies.
            ResponseBody responseBody = responseInputStream != null
                    ? new ResponseBody(connection.getContentLength(), responseInputStream)
                    : null;

            return new HttpResponse(responseCode, connection.getResponseMessage(), headers, responseBody);
        } finally {
            // Replies without a body, and failures, release the connection here; a reply with a
            // body releases it in ResponseInputStream.close.
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
        }
    }

    private static void setRequestHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }
    }

    private static void writeBody(HttpURLConnection connection, RequestBody body) throws IOException {
        if (body == null) {
            return;
        }

        // setDoOutput has to come before getOutputStream. The body's content type replaces any
        // Content-Type header set earlier from the request.
        connection.setDoOutput(true);
        connection.setRequestProperty(CONTENT_TYPE, body.getContentType());
        // Closing the stream finishes sending the body before getResponseCode is called.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream())) {
            body.writeTo(outputStream);
            outputStream.flush();
        }
    }

    /**
     * Example: GET with 200 gives true, while HEAD with 200 gives false, and GET with 101, 204 or
     * 304 also gives false.
     */
    private static boolean hasResponseBody(String requestMethod, int responseCode) {
        // HEAD requests never return a response body.
        return !HttpMethods.HEAD.equals(requestMethod)
                // 1xx, 204 and 304 aren't either.
                && (INFORMATIONAL_MIN > responseCode || responseCode >= HttpURLConnection.HTTP_OK)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * Ties the connection's lifetime to the body stream, so closing the body also disconnects the
     * connection.
     */
    private static final class ResponseInputStream extends FilterInputStream {
        private final HttpURLConnection connection;

        protected ResponseInputStream(HttpURLConnection connection) {
            super(getInputStreamOrError(connection));
            this.connection = connection;
        }

        /**
         * For status codes of 400 and above getInputStream throws, so the error stream is used
         * instead, and callers read error bodies the same way as normal ones.
         */
        private static InputStream getInputStreamOrError(HttpURLConnection connection) {
            InputStream inputStream;
            try {
                inputStream = connection.getInputStream();
            } catch (IOException exception) {
                inputStream = connection.getErrorStream();
            }
            return inputStream;
        }

        @Override
        public void close() throws IOException {
            super.close();
            connection.disconnect();
        }
    }
}
