package com.cynovio.android.ocr.idcard.authenticator;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * {@link AsyncIdCardAuthenticator} 객체를 생성하는 팩토리.
 */
public class AsyncIdCardAuthenticatorFactory {
    /**
     * 동기 방식 신분증 인증 서비스 생성 팩토리
     */
    private final IdCardAuthenticatorFactory factory;

    /**
     * {@link AsyncIdCardAuthenticatorFactory} 생성자.
     *
     * @param context   {@link Context} 객체.
     * @param appKey    앱 키.
     * @param appSecret 앱 시크릿.
     */
    public AsyncIdCardAuthenticatorFactory(@NonNull Context context, @NonNull String appKey, @NonNull String appSecret) {
        this.factory = new IdCardAuthenticatorFactory(context, appKey, appSecret);
    }

    /**
     * 비동기 신분증 인증서비스 객체를 생성한다.
     *
     * @return {@link AsyncIdCardAuthenticator} 객체.
     */
    @NonNull
    public AsyncIdCardAuthenticator createAsyncAuthenticator() {
        // Each call builds a new synchronous authenticator and a new single-thread executor, so
        // returned instances share neither a queue nor a cached public key.
        return new DefaultAsyncIdCardAuthenticator(factory.createAuthenticator());
    }
}
