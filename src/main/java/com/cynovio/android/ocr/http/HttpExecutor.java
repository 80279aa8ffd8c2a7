/*
 * Single-method contract for sending an HttpRequest and getting back its HttpResponse, with
 * transport failures thrown as IOException.
 */
package com.cynovio.android.ocr.http;

import java.io.IOException;

public interface HttpExecutor {
    HttpResponse execute(HttpRequest request) throws IOException;
}
