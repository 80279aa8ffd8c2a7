/*
 * Holds the reply stream and the server-reported length, which is -1 when unknown. readAsString
 * reads the stream to the end and closes it, so it works only once; for executor bodies, closing
 * also disconnects the connection.
 */
package com.cynovio.android.ocr.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResponseBody {
    private final long contentLength;
    private final InputStream stream;

    ResponseBody(
            long contentLength,
            InputStream stream
    ) {
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getStream() {
        return stream;
    }

    public String readAsString() throws IOException {
        // With no charset given, InputStreamReader decodes with the platform default (UTF-8 on
        // Android), whatever the reply's Content-Type says.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream))) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = bufferedReader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        }
    }
}
