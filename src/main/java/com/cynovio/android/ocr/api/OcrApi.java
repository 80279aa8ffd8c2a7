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
     * @param encSecretKey        encrypted secret key
     * @param encImageCreditNum   photo data to be OCR-recognized (card number area)
     * @param encImageExpiryMonth photo data to be OCR-recognized (expiration date area)
     * @param appKey              app key
     * @param secretKey           secret key
     * @return the credit card information recognized through a photo
     * @throws OcrApiException if an error occurred
     */
    @NonNull
    CreditCardDocumentRecognitionData recognizeCreditCard(@NonNull byte[] encSecretKey,
                                                          @NonNull byte[] encImageCreditNum,
                                                          @NonNull byte[] encImageExpiryMonth,
                                                          @NonNull String appKey,
                                                          @NonNull String secretKey) throws OcrApiException;

    /**
     * Recognizes information on an identification photo.
     *
     * @param encSecretKey          encrypted secret key
     * @param encImageIdCard        photo data to be OCR-recognized
     * @param encImageIdCardReverse photo data to be OCR-recognized (reverse side)
     * @param appKey                app key
     * @param secretKey             secret key
     * @return the ID card information recognized through a photo
     * @throws OcrApiException if an error occurred
     */
    @NonNull
    IdCardDocumentRecognitionData recognizeIdCard(@NonNull byte[] encSecretKey,
                                                  @NonNull byte[] encImageIdCard,
                                                  @NonNull byte[] encImageIdCardReverse,
                                                  @NonNull String appKey,
                                                  @NonNull String secretKey) throws OcrApiException;

    /**
     * Requests authenticity verification of a recognized ID card.
     *
     * @param encSecretKey            encrypted secret key
     * @param imageData               image data of the ID card
     * @param appKey                  app key
     * @param secretKey               secret key
     * @param requestKey              string to identify the request
     * @param authenticityRequestData ID card information to verify
     * @return whether the information is authenticated
     * @throws OcrApiException if an error occurred
     */
    boolean authenticateIdCard(@NonNull byte[] encSecretKey,
                               @NonNull byte[] imageData,
                               @NonNull String appKey,
                               @NonNull String secretKey,
                               @NonNull String requestKey,
                               @NonNull IdCardAuthenticityRequestData authenticityRequestData)
            throws OcrApiException;

    /**
     * Requests authenticity verification of a recognized ID card.
     *
     * @param encSecretKey            encrypted secret key
     * @param encImageIdCard          image data of the ID card
     * @param appKey                  app key
     * @param secretKey               secret key
     * @param requestKey              string to identify the request
     * @param authenticityRequestData ID card information to verify
     * @return whether the information is authenticated
     * @throws OcrApiException if an error occurred
     */
    boolean authenticateIdCardWithApiKey(@NonNull byte[] encSecretKey,
                                         @NonNull byte[] encImageIdCard,
                                         @NonNull String appKey,
                                         @NonNull String secretKey,
                                         @NonNull String requestKey,
                                         @NonNull IdCardAuthenticityRequestData authenticityRequestData)
            throws OcrApiException;
}
