package com.cynovio.android.ocr.idcard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.OcrConfiguration;
import com.cynovio.android.ocr.OcrServiceFactory;
import com.cynovio.android.ocr.idcard.authenticator.AsyncIdCardAuthenticatorFactory;

/**
 * {@link IdCardAuthenticator}를 생성하는 {@link OcrServiceFactory} 구현체입니다.
 */
public class IdCardAuthenticatorFactory implements OcrServiceFactory<IdCardAuthenticator> {

    /**
     * {@link IdCardAuthenticator}의 새 인스턴스를 생성합니다.
     *
     * @param factory {@link AsyncIdCardAuthenticator}를 생성하는 팩토리 객체
     * @return 새로 생성한 신분증 진위 확인 인터페이스 객체
     */
    @NonNull
    public IdCardAuthenticator createAuthenticator(@NonNull AsyncIdCardAuthenticatorFactory factory) {
        // The async authenticator is created once here and wrapped. Every call on the returned
        // object is forwarded to it.
        return new IdCardAuthenticatorImpl(factory.createAsyncAuthenticator());
    }

    /**
     * {@link IdCardAuthenticator}의 새 인스턴스를 생성합니다.
     *
     * @param context   the context
     * @param appKey    the App Key
     * @param secretKey the Secret Key
     * @return 새로 생성한 신분증 진위 확인 인터페이스 객체
     */
    @NonNull
    public IdCardAuthenticator createAuthenticatorFromKeys(@NonNull Context context,
                                                           @Nullable String appKey,
                                                           @Nullable String secretKey) {
        // The context and keys go to the async factory unchecked, and null keys are allowed.
        return createAuthenticator(new AsyncIdCardAuthenticatorFactory(context, appKey, secretKey));
    }

    /**
     * {@link IdCardAuthenticator}의 새 인스턴스를 생성합니다.
     *
     * @param context       the context
     * @param configuration OCR 서비스 설정
     * @return 새로 생성한 신분증 진위 확인 인터페이스 객체
     */
    @Override
    @NonNull
    public IdCardAuthenticator create(@NonNull Context context, @NonNull OcrConfiguration configuration) {
        // Only the keys are read from the configuration. The context is passed on to the async
        // factory.
        return createAuthenticatorFromKeys(context, configuration.getAppKey(), configuration.getSecretKey());
    }

}
