/*
 * Wraps an in-memory byte array as a RequestBody whose content length is the array length and
 * whose bytes are written in a single call.
 */
package com.cynovio.android.ocr.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * bytearray request body
 */
public class ByteArrayRequestBody implements RequestBody {
    private final byte[] body;
    private final String contentType;

    /**
     * The array is kept by reference, so whatever it holds when writeTo runs is what gets sent. A
     * null content type makes a multipart part leave out its Content-Type header.
     */
    ByteArrayRequestBody(
            byte[] body,
            String contentType
    ) {
        this.body = body;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() {
        return this.body.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.body);
    }

    public static RequestBody create(
            byte[] body,
            String contentType
    ) {
        return new ByteArrayRequestBody(body, contentType);
    }
}
