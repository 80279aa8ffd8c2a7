/*
 * Method names that HttpRequest.Builder sets and that HttpUrlConnectionExecutor compares against
 * to decide whether to send a body and whether to expect one.
 */
package com.cynovio.android.ocr.http;

/**
 * 현재는 OCR에서 사용하고 있는 HTTP 메소드만 정의한다.
 * 같은 글 내에서 사용되는 string 값의 중앙화
 */
class HttpMethods {
    static final String HEAD = "HEAD";
    static final String GET = "GET";
    static final String POST = "POST";
}
