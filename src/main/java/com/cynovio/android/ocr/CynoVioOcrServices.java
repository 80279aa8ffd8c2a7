package com.cynovio.android.ocr;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.audit.AuditRecorder;
import com.cynovio.android.ocr.creditcard.CreditCardRecognitionService;
import com.cynovio.android.ocr.creditcard.CreditCardRecognizer;
import com.cynovio.android.ocr.idcard.IdCardAuthenticator;
import com.cynovio.android.ocr.idcard.IdCardAuthenticityService;
import com.cynovio.android.ocr.idcard.IdCardRecognitionService;
import com.cynovio.android.ocr.idcard.IdCardRecognizer;
import com.cynovio.android.ocr.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * OCR 서비스 클래스
 */
public class CynoVioOcrServices {

    private final Context context;
    private final String appKey;
    private final String secretKey;
    private final OcrServiceFactoryStore factoryStore;

    /**
     * 클래스 생성자
     *
     * @param context 컨텍스트
     * @param appKey App Key
     * @param secretKey Secret Key
     */
    CynoVioOcrServices(@NonNull Context context, @NonNull String appKey, @NonNull String secretKey) {
        // Uses the shared store from the provider; the four-argument constructor accepts another
        // store.
        this(context, appKey, secretKey, OcrServiceFactoryStoreProvider.get());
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
     * Matches exact classes only, so subclasses and other OcrService types record nothing.
     * Recognizer and authenticator types count as the default UI or authenticity, and the service
     * types count as custom.
     */
    private <T extends OcrService> void recordUsage(Class<T> serviceClass) {
        String usageKey = null;
        String ui = null;
        String authenticity = null;

        if (serviceClass == CreditCardRecognizer.class) {
            usageKey = "ocr-credit-card";
            ui = "default-ui";

        } else if (serviceClass == CreditCardRecognitionService.class) {
            usageKey = "ocr-credit-card";
            ui = "custom-ui";

        } else if (serviceClass == IdCardRecognizer.class) {
            usageKey = "ocr-id-card";
            ui = "default-ui";

        } else if (serviceClass == IdCardRecognitionService.class) {
            usageKey = "ocr-id-card";
            ui = "custom-ui";

        } else if (serviceClass == IdCardAuthenticator.class) {
            usageKey = "ocr-id-card";
            authenticity = "default-authenticity";

        } else if (serviceClass == IdCardAuthenticityService.class) {
            usageKey = "ocr-id-card";
            authenticity = "custom-authenticity";

        } else {
            return;
        }

        // Only the property that was set is sent: ui for recognition types, authenticity for
        // authenticator types.
        Map<String, Object> properties = new HashMap<>();
        if (ui != null) {
            properties.put("ui", ui);
        }
        if (authenticity != null) {
            properties.put("authenticity", authenticity);
        }

        AuditRecorder.record(context, usageKey, properties);
    }

    /**
     * {@link OcrService} 객체 생성
     *
     * @param serviceClass {@link OcrService}를 상속 받는 모든 클래스 타입
     * @param <T> {@link OcrService}를 상속받은 클래스
     * @return {@link OcrService} 객체
     */
    @NonNull
    public <T extends OcrService> T create(@NonNull Class<T> serviceClass) {
        // Checked first, so a call off the main thread fails before any lookup or usage record.
        Preconditions.checkMainThread(
                "CynoVioOcrServices#create() method should be called from the main thread");

        OcrServiceFactory factory = factoryStore.get(serviceClass);
        // Thrown before recordUsage, so usage is recorded only for classes the store can build.
        if (factory == null) {
            throw new IllegalStateException("Cannot create an instance of " + serviceClass);
        }

        recordUsage(serviceClass);

        // Rebuilt on every call. It fails here if either key is null or empty, even when this
        // object was made without the Builder.
        OcrConfiguration config = OcrConfiguration.newBuilder()
                .appKey(appKey)
                .secretKey(secretKey)
                .build();

        // Unchecked cast; it relies on the store mapping each class to a factory that returns that
        // type.
        return (T) factory.create(context, config);
    }

    /**
     * 신용카드 인식 위한 서비스 객체 생성
     *
     * @return 신용카드 인식을 위한 서비스 인터페이스
     */
    @NonNull
    public CreditCardRecognitionService createCreditCardRecognitionService() {
        return create(CreditCardRecognitionService.class);
    }

    /**
     * 신분증 인증을 위한 서비스 객체 생성
     *
     * @return 신분증 인증을 위한 서비스 인터페이스
     */
    @NonNull
    public IdCardAuthenticityService createIdCardAuthenticityService() {
        return create(IdCardAuthenticityService.class);
    }

    /**
     * 신분증 인식을 위한 서비스 객체 생성
     *
     * @return 신분증 인식을 위한 서비스 인터페이스
     */
    @NonNull
    public IdCardRecognitionService createIdCardRecognitionService() {
        return create(IdCardRecognitionService.class);
    }

    /**
     * App Key 반환
     *
     * @return App Key 문자열
     */
    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * 컨텍스트 반환
     *
     * @return Context 객체
     */
    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Secret Key 반환
     *
     * @return Secret Key 문자열
     */
    @NonNull
    public String getSecretKey() {
        return secretKey;
    }

    /**
     * 주어진 매개변수로 클래스 생성자 생성
     *
     * @param context 컨텍스트
     * @param appKey App Key 값
     * @param secretKey Secret Key 값
     * @param factoryStore {@link OcrServiceFactoryStore} 객체
     */
    CynoVioOcrServices(@NonNull Context context, @NonNull String appKey, @NonNull String secretKey,
                        @NonNull OcrServiceFactoryStore factoryStore) {

        // Keeps the application context so an Activity passed in is not retained. Keys are not
        // checked here; that happens in Builder.build() and again in create().
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.factoryStore = factoryStore;
    }

    /**
     * OCR 서비스 클래스 객체 생성자 빌더
     *
     * <p>서비스 클래스 객체를 생성할 때 사용하는 빌더 클래스</p>
     * <p>App Key, Secret Key가 설정되어야 하며 이 값을 토대로 {@link OcrService}를 상속 받은
     * 객체를 생성할 수 있음.</p>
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
         * 설정한 값으로 {@link CynoVioOcrServices} 객체 생성
         *
         * @return {@link CynoVioOcrServices} 객체
         */
        @NonNull
        public CynoVioOcrServices build() {
            // Keys are checked here, not in the setters.
            Preconditions.checkNotNullOrEmpty(appKey, "App key cannot be null or empty.");
            Preconditions.checkNotNullOrEmpty(secretKey, "Secret key cannot be null or empty.");

            return new CynoVioOcrServices(context, appKey, secretKey);
        }

        /**
         * {@link OcrService} 객체 생성
         *
         * @param serviceClass {@link OcrService}를 상속 받는 객체의 타입
         * @param <T> {@link OcrService}를 상속 받은 객체
         * @return {@link OcrService} 객체
         */
        @NonNull
        public <T extends OcrService> T create(@NonNull Class<T> serviceClass) {
            // Each call builds a new services object, so usage is recorded once per call.
            return build().create(serviceClass);
        }

        /**
         * 신용 카드 인식 서비스 생성
         *
         * @return {@link CreditCardRecognitionService} 객체
         */
        @NonNull
        public CreditCardRecognitionService createCreditCardRecognitionService() {
            return create(CreditCardRecognitionService.class);
        }

        /**
         * 신분증 신빙성 판별 서비스 생성
         *
         * @return {@link IdCardAuthenticityService} 객체
         */
        @NonNull
        public IdCardAuthenticityService createIdCardAuthenticityService() {
            return create(IdCardAuthenticityService.class);
        }

        /**
         * 신분증 인식 서비스 생성
         *
         * @return {@link IdCardRecognitionService} 객체
         */
        @NonNull
        public IdCardRecognitionService createIdCardRecognitionService() {
            return create(IdCardRecognitionService.class);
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
