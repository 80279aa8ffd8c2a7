/*
 * Default factory used by HttpClient's no-argument constructor; every call returns a new
 * HttpUrlConnectionExecutor.
 */
package com.cynovio.android.ocr.http;

class DefaultHttpExecutorFactory implements HttpExecutorFactory {
    @Override
    public HttpExecutor createExecutor() {
        return new HttpUrlConnectionExecutor();
    }
}
