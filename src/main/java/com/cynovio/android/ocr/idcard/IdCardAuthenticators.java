package com.cynovio.android.ocr.idcard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.utils.Preconditions;

/**
 * Provides service instances for authentication ID card data.
 */
public class IdCardAuthenticators {
    @NonNull
    private final Context appContext;
    @NonNull
    private final String appKey;
    @NonNull
    private final String secretKey;

    /**
     * Package-private: instances come from Builder.build, which rejects a null or empty app key or
     * secret key.
     */
    IdCardAuthenticators(@NonNull Context context, @NonNull String appKey, @NonNull String secretKey) {
        // Only the application context is kept, so this object does not hold an Activity or other
        // short-lived context.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    /**
     * Creates a new builder instance.
     *
     * @param context Context
     *
     * @return {@link Builder}
     */
    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * Creates a new instance of {@link IdCardAuthenticator}.
     *
     * @return {@link IdCardAuthenticator} instance
     */
    @NonNull
    public IdCardAuthenticator createIdCardAuthenticator() {
        // Nothing is cached here; each call asks a new factory for an authenticator built from the
        // stored keys.
        return new IdCardAuthenticatorFactory().createAuthenticatorFromKeys(appContext, appKey, secretKey);
    }

    /**
     * Creates a new instance of {@link IdCardAuthenticityService}.
     *
     * @return {@link IdCardAuthenticityService} instance
     */
    @NonNull
    public IdCardAuthenticityService createIdCardAuthenticityService() {
        return new IdCardAuthenticityServiceFactory().createAuthenticityServiceFromKeys(appContext, appKey, secretKey);
    }

    /**
     * Gets app key.
     *
     * @return app key
     */
    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * Gets Application context.
     *
     * @return {@link Context}
     */
    @NonNull
    public Context getContext() {
        return appContext;
    }

    /**
     * Gets secret key.
     *
     * @return secret key
     */
    @NonNull
    public String getSecretKey() {
        return secretKey;
    }

    /**
     * {@link IdCardAuthenticators} builder.
     */
    public static final class Builder {
        @NonNull
        private final Context context;
        private String appKey;
        private String secretKey;

        /**
         * Sets the app key.
         *
         * @param appKey Application key
         *
         * @return {@code this}
         */
        @NonNull
        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the secret key.
         *
         * @param secretKey secret key to identify Application
         *
         * @return {@code this}
         */
        @NonNull
        public Builder setSecretKey(@NonNull String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        @NonNull
        public IdCardAuthenticityService buildIdCardAuthenticityService() {
            // Shortcut for build().createIdCardAuthenticityService(), so the same key checks
            // apply.
            return build().createIdCardAuthenticityService();
        }

        private Builder(@NonNull Context context) {
            // The context is kept as given; it becomes the application context only in the
            // IdCardAuthenticators constructor.
            this.context = context;
        }

        @NonNull
        public IdCardAuthenticators build() {
            // The keys are checked here, not in the setters, so they can be set in any order; a
            // missing or empty key makes build fail.
            Preconditions.checkNotNullOrEmpty(appKey, "App key cannot be null or empty.");
            Preconditions.checkNotNullOrEmpty(secretKey, "Secret key cannot be null or empty.");

            return new IdCardAuthenticators(context, appKey, secretKey);
        }

        @NonNull
        public IdCardAuthenticator buildIdCardAuthenticator() {
            // Shortcut for build().createIdCardAuthenticator(), so the same key checks apply.
            return build().createIdCardAuthenticator();
        }
    }
}
