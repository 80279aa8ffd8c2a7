package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.utils.Preconditions;

/**
 * OCR 설정 정보
 */
public class OcrConfiguration {

    /**
     * Immutable; instances come only from Builder.build(), which rejects a null or empty key.
     */
    private final String appKey;
    private final String secretKey;

    /**
     * Builder 객체 생성
     *
     * @return Builder 객체
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * App Key 반환
     *
     * @return App Key값
     */
    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * Secret Key 반환
     *
     * @return Secret Key값
     */
    @NonNull
    public String getSecretKey() {
        return secretKey;
    }

    /**
     * 주어진 매개변수로 클래스 생성
     *
     * @param appKey App Key값
     * @param secretKey Secret KEY값
     */
    private OcrConfiguration(@NonNull String appKey, @NonNull String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    /**
     * OCR 설정 정보 빌더
     *
     * <p>App Key와 Secret Key를 설정한 값으로 {@link OcrConfiguration} 객체 생성</p>
     */
    public static class Builder {
        private String appKey;
        private String secretKey;

        /**
         * Private, so newBuilder() is the only way to get a builder.
         */
        private Builder() {}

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
         * 설정한 값으로 {@link OcrConfiguration} 객체 생성
         *
         * @return {@link OcrConfiguration} 객체
         */
        @NonNull
        public OcrConfiguration build() {
            // The setters store whatever they are given; both keys are validated only here.
            Preconditions.checkNotNullOrEmpty(appKey, "App key cannot be null or empty.");
            Preconditions.checkNotNullOrEmpty(secretKey, "Secret key cannot be null or empty.");

            return new OcrConfiguration(appKey, secretKey);
        }

        /**
         * Secret Key 설정
         *
         * @param secretKey Secret Key 값
         * @return 빌더 객체
         */
        @NonNull
        public Builder secretKey(@NonNull String secretKey) {
            this.secretKey = secretKey;
            return this;
        }
    }
}
