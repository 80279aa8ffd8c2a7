package com.cynovio.android.ocr.idcard.authenticator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.api.OcrApi;
import com.cynovio.android.ocr.api.OcrApiFactory;
import com.cynovio.android.ocr.api.SdkCheckKeyGenerator;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.audit.OcrType;

/**
 * {@link IdCardAuthenticator} 객체를 생성하는 팩토리.
 */
@SuppressWarnings("PMD.AvoidFieldNameMatchingTypeName")
public class IdCardAuthenticatorFactory {
    /**
     * Context instance
     */
    private final Context context;
    /**
     * 앱 키
     */
    private final String appKey;
    /**
     * 앱 시크릿
     */
    private final String appSecret;

    /**
     * {@link IdCardAuthenticatorFactory} 생성자.
     *
     * @param context   {@link Context} 객체.
     * @param appKey    앱 키.
     * @param appSecret 앱 시크릿.
     */
    public IdCardAuthenticatorFactory(@NonNull Context context, @NonNull String appKey, @NonNull String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * 신분증 인증서비스 객체를 반환한다.
     *
     * @return {@link IdCardAuthenticator} 객체.
     */
    @NonNull
    public IdCardAuthenticator createAuthenticator() {
        // Every call creates a new authenticator, so public key caching and audit log state start
        // fresh for each one.
        return createAuthenticator(context, appKey, appSecret);
    }

    /**
     * 신분증 인증서비스 객체를 생성한다.
     *
     * @param context   {@link Context} 객체.
     * @param appKey    앱 키.
     * @param appSecret 앱 시크릿.
     * @return {@link IdCardAuthenticator} 객체.
     */
    @NonNull
    public static IdCardAuthenticator createAuthenticator(@NonNull Context context, @NonNull String appKey, @NonNull String appSecret) {
        // The same app key and secret feed the API client, the check key generator and the audit
        // logger, which is labelled "id-card".
        return createAuthenticator(
                OcrApiFactory.create(context, appKey, appSecret),
                new SdkCheckKeyGenerator(appKey, appSecret),
                new OcrAuditLogger(context, OcrType.ID_CARD, appKey, appSecret)
        );
    }

    /**
     * 신분증 인증서비스 객체를 생성한다.
     *
     * @param api              {@link OcrApi} 객체.
     * @param checkKeyGenerator sdk-check-key generator
     * @param auditLogger      OCR 감사 로그 수집기.
     * @return {@link IdCardAuthenticator} 객체.
     */
    @SuppressWarnings("PMD.LawOfDemeter")
    @NonNull
    public static IdCardAuthenticator createAuthenticator(@NonNull OcrApi api, @NonNull SdkCheckKeyGenerator checkKeyGenerator,
                                                          @NonNull OcrAuditLogger auditLogger) {
        // This overload accepts prebuilt collaborators. The request encryptor is always the
        // default one.
        return new DefaultIdCardAuthenticator(api, checkKeyGenerator, auditLogger);
    }
}
