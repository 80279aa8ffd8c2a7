/*
 * Keeps an HttpExecutorFactory and asks it for an executor only on the first getExecutor call,
 * then returns that same instance on later calls.
 */
package com.cynovio.android.ocr.http;

public class HttpClient {
    private HttpExecutor executor;
    private final HttpExecutorFactory executorFactory;

    public HttpClient() {
        this(new DefaultHttpExecutorFactory());
    }

    public HttpClient(HttpExecutorFactory executorFactory) {
        this.executorFactory = executorFactory;
    }

    public HttpExecutor getExecutor() {
        if (executor == null) {
            executor = executorFactory.createExecutor();
        }
        return executor;
    }
}
