/*
 * Payload contract: a MIME type, a byte length (-1 if unknown), and a method that writes the bytes
 * to a stream.
 */
package com.cynovio.android.ocr.http;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    String getContentType();
    long getContentLength();
    void writeTo(OutputStream sink) throws IOException;
}
