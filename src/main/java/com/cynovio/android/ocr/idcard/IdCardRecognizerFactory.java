package com.cynovio.android.ocr.idcard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.OcrConfiguration;
import com.cynovio.android.ocr.OcrServiceFactory;

/**
 * {@link IdCardRecognizer}를 생성하는 {@link OcrServiceFactory} 구현체입니다.
 */
public class IdCardRecognizerFactory implements OcrServiceFactory<IdCardRecognizer> {

    /**
     * {@link IdCardRecognizer}의 새 인스턴스를 생성합니다.
     *
     * @param appKey    the App Key
     * @param secretKey the Secret Key
     * @return 새로 생성한 신분증 인식 인터페이스 객체
     */
    @NonNull
    public IdCardRecognizer createRecognizerFromKeys(@Nullable String appKey, @Nullable String secretKey) {
        // The keys are stored as given, including null. No check is made here.
        return new IdCardRecognizerImpl(appKey, secretKey);
    }

    /**
     * {@link IdCardRecognizer}의 새 인스턴스를 생성합니다.
     *
     * @param context       the context
     * @param configuration OCR 서비스 설정
     * @return 새로 생성한 신분증 인식 인터페이스 객체
     */
    @Override
    @NonNull
    public IdCardRecognizer create(@NonNull Context context, @NonNull OcrConfiguration configuration) {
        // The context is not used. Only the app key and secret key are taken from the
        // configuration.
        return createRecognizerFromKeys(configuration.getAppKey(), configuration.getSecretKey());
    }

}
