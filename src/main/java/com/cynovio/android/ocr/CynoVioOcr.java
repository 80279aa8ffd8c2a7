package com.cynovio.android.ocr;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.creditcard.CreditCardRecognitionCallback;
import com.cynovio.android.ocr.creditcard.CreditCardRecognizer;
import com.cynovio.android.ocr.idcard.IdCardAuthenticator;
import com.cynovio.android.ocr.idcard.IdCardRecognitionCallback;
import com.cynovio.android.ocr.idcard.IdCardRecognizer;
import com.cynovio.android.ocr.utils.Preconditions;

/**
 * OCR 클래스
 */
public class CynoVioOcr {

    /**
     * Holds the keys and the application context; every create call goes through it.
     */
    private final CynoVioOcrServices services;

    /**
     * 클래스 생성자
     *
     * @param services OCR 서비스
     */
    CynoVioOcr(@NonNull CynoVioOcrServices services) {
        // Package-private, so outside the package an instance comes only from Builder.build().
        this.services = services;
    }

    /**
     * Builder 객체 생성
     *
     * @param context 컨텍스트
     * @return Builder 객체
     */
    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * 신용 카드 인식 클래스를 만드는 함수.
     *
     * @return {@link CreditCardRecognizer} 객체
     */
    @NonNull
    public CreditCardRecognizer createCreditCardRecognizer() {
        // Goes through CynoVioOcrServices.create, which must run on the main thread and records
        // usage on each call.
        return services.create(CreditCardRecognizer.class);
    }

    /**
     * 신분증 인증 클래스를 만드는 함수.
     *
     * @return {@link IdCardAuthenticator} 객체
     */
    @NonNull
    public IdCardAuthenticator createIdCardAuthenticator() {
        return services.create(IdCardAuthenticator.class);
    }

    /**
     * 신분증 인식 클래스를 만드는 함수.
     *
     * @return {@link IdCardRecognizer} 객체
     */
    @NonNull
    public IdCardRecognizer createIdCardRecognizer() {
        return services.create(IdCardRecognizer.class);
    }

    /**
     * App Key 반환
     *
     * @return App Key 문자열
     */
    @NonNull
    public String getAppKey() {
        return services.getAppKey();
    }

    /**
     * 컨텍스트 반환
     *
     * @return Context 객체
     */
    @NonNull
    public Context getContext() {
        return services.getContext();
    }

    /**
     * Secret Key 반환
     *
     * @return Secret Key 문자열
     */
    @NonNull
    public String getSecretKey() {
        return services.getSecretKey();
    }

    /**
     *
     * OCR 운영용 SDK 생성자 빌더
     *
     * <p>운영용 SDK 앱 키, Secret키가 입력되어야 생성할 수 있음.</p>
     * <p>생성한 객체를 이용해서 OCR 관련 클래스를 만들 수 있음.</p>
     */
    public static final class Builder {
        private final Context context;

        private String appKey;
        private String secretKey;

        private Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * App Key 설정
         *
         * @param appKey App Key 값
         * @return 빌더 객체
         */
        @NonNull
        public Builder appKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 설정한 값으로 {@link CynoVioOcr} 객체 생성
         *
         * @return {@link CynoVioOcr} 객체
         */
        @NonNull
        public CynoVioOcr build() {
            // Keys are checked only here, not in the setters, so a missing or empty key fails at
            // build().
            Preconditions.checkNotNullOrEmpty(appKey, "App key cannot be null or empty.");
            Preconditions.checkNotNullOrEmpty(secretKey, "Secret key cannot be null or empty.");

            return new CynoVioOcr(new CynoVioOcrServices(context, appKey, secretKey));
        }

        /**
         * 신용 카드 인식 클래스를 만드는 함수.
         *
         * @return {@link CreditCardRecognizer} 객체
         */
        @NonNull
        public CreditCardRecognizer createCreditCardRecognizer() {
            // Calls build() again, so each call makes a new CynoVioOcr and services object and
            // records usage again.
            return build().createCreditCardRecognizer();
        }

        /**
         * 신분증 인증 클래스를 만드는 함수.
         *
         * @return {@link IdCardAuthenticator} 객체
         */
        @NonNull
        public IdCardAuthenticator createIdCardAuthenticator() {
            return build().createIdCardAuthenticator();
        }

        /**
         * 신분증 인식 클래스를 만드는 함수.
         *
         * @return {@link IdCardRecognizer} 객체
         */
        @NonNull
        public IdCardRecognizer createIdCardRecognizer() {
            return build().createIdCardRecognizer();
        }

        /**
         * 기본 카메라 UI로 신용카드 인식 시작
         *
         * @param activity 액티비티
         * @param callback {@link CreditCardRecognitionCallback} 객체
         */
        public void launchCreditCardRecognizer(@NonNull Activity activity,
                                               @NonNull CreditCardRecognitionCallback callback) {
            // Creating the recognizer records default-ui usage before the launch.
            createCreditCardRecognizer().launch(activity, callback);
        }

        /**
         * 기본 카메라 UI로 신분증 인식 시작
         *
         * @param activity 액티비티
         * @param callback {@link IdCardRecognitionCallback} 객체
         */
        public void launchIdCardRecognizer(@NonNull Activity activity,
                                           @NonNull IdCardRecognitionCallback callback) {
            createIdCardRecognizer().launch(activity, callback);
        }

        /**
         * Secret Key 설정
         *
         * @param secretKey Secret Key 문자열
         * @return 빌더 객체
         */
        @NonNull
        public Builder secretKey(@NonNull String secretKey) {
            this.secretKey = secretKey;
            return this;
        }
    }
}
