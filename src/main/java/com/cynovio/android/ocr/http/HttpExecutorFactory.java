/*
 * Supplies HttpExecutor instances to HttpClient, so a different transport can be passed in through
 * HttpClient's constructor.
 */
package com.cynovio.android.ocr.http;

/**
 * Executor 생성을 위한 Factory
 */
public interface HttpExecutorFactory {
    HttpExecutor createExecutor();
}
