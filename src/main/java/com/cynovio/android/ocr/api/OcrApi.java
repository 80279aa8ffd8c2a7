package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

/**
 * An interface provided by the OCR API.
 */
public interface OcrApi {
    /**
     * Gets the public key of the given type.
     *
     * @param publicKeyType public key type to get
     * @return public key information
     * @throws OcrApiException if an error occurred
     */
    @NonNull
    PublicKeyData getPublicKey(@NonNull @PublicKeyType String publicKeyType) throws OcrApiException;

    /**
     * Recognizes information on a credit card photo.
     *
     * @param image        photo data to be OCR-recognized, encrypted with the symmetric key
     * @param symmetricKey symmetric key, encrypted with the public key
     * @param sdkCheckKey  SDK check key, encrypted with the symmetric key
     * @param keyVersion   version of the public key
     * @param sdkVersion   SDK version
     * @return the credit card information recognized through a photo
     * @throws OcrApiException if an error occurred
     */
    @NonNull
    CreditCardDocumentRecognitionData recognizeCreditCard(@NonNull byte[] image,
                                                          @NonNull byte[] symmetricKey,
                                                          @NonNull byte[] sdkCheckKey,
                                                          @NonNull String keyVersion,
                                                          @NonNull String sdkVersion) throws OcrApiException;

    /**
     * Recognizes information on an identification photo.
     *
     * @param image        photo data to be OCR-recognized, encrypted with the symmetric key
     * @param symmetricKey symmetric key, encrypted with the public key
     * @param sdkCheckKey  SDK check key, encrypted with the symmetric key
     * @param keyVersion   version of the public key
     * @param sdkVersion   SDK version
     * @return the ID card information recognized through a photo
     * @throws OcrApiException if an error occurred
     */
    @NonNull
    IdCardDocumentRecognitionData recognizeIdCard(@NonNull byte[] image,
                                                  @NonNull byte[] symmetricKey,
                                                  @NonNull byte[] sdkCheckKey,
                                                  @NonNull String keyVersion,
                                                  @NonNull String sdkVersion) throws OcrApiException;

    /**
     * Requests authenticity verification of a recognized ID card.
     *
     * @param symmetricKey            symmetric key, encrypted with the public key
     * @param sdkCheckKey             SDK check key, encrypted with the symmetric key
     * @param keyVersion              version of the public key
     * @param sdkVersion              SDK version
     * @param requestKey              string to identify the request
     * @param authenticityRequestData ID card information to verify
     * @return whether the information is authenticated
     * @throws OcrApiException if an error occurred
     */
    boolean authenticateIdCard(@NonNull byte[] symmetricKey,
                               @NonNull byte[] sdkCheckKey,
                               @NonNull String keyVersion,
                               @NonNull String sdkVersion,
                               @NonNull String requestKey,
                               @NonNull IdCardAuthenticityRequestData authenticityRequestData)
            throws OcrApiException;

    /**
     * Requests authenticity verification of a recognized ID card.
     *
     * @param symmetricKey            symmetric key, encrypted with the public key
     * @param sdkCheckKey             SDK check key, encrypted with the symmetric key
     * @param keyVersion              version of the public key
     * @param sdkVersion              SDK version
     * @param apiKey                  API key
     * @param authenticityRequestData ID card information to verify
     * @return whether the information is authenticated
     * @throws OcrApiException if an error occurred
     */
    boolean authenticateIdCardWithApiKey(@NonNull byte[] symmetricKey,
                                         @NonNull byte[] sdkCheckKey,
                                         @NonNull String keyVersion,
                                         @NonNull String sdkVersion,
                                         @NonNull String apiKey,
                                         @NonNull IdCardAuthenticityRequestData authenticityRequestData)
            throws OcrApiException;
}
