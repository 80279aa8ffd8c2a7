package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrService;
import com.cynovio.android.ocr.security.SecureString;

/**
 * ID Card authenticity service.
 * <p>
 * Verifies that the scanned information is authentic.
 * To obtain data that can be authenticated, you need to use the {@link IdCardRecognitionService}.
 * <p>
 * Applications Key and Secret key must be provided.
 *
 */
public interface IdCardAuthenticityService extends OcrService {
    /**
     * Verifies that data recognized as OCR is authentic.
     *
     * @param idCardData Id card data such as name, resident registration number, and issued date.
     *                   {@link IdCardRecognitionData} data that can be authenticated.
     *
     * @return {@code true} if it has been verified as authentic, otherwise {@code false}.
     *
     * @throws OcrException if an error occurs during authentication.
     */
    boolean authenticate(@NonNull IdCardRecognitionData idCardData) throws OcrException;

    /**
     * Verifies that data recognized as OCR is authentic asynchronously.
     *
     * @param idCardData Id card data such as name, resident registration number, and issued date.
     * @param callback   {@link IdCardAuthenticityCallback} to notifies when authentication information is verified.
     */
    void authenticateAsync(@NonNull IdCardRecognitionData idCardData, @NonNull IdCardAuthenticityCallback callback);

    /**
     * Verifies that the driver's data recognized as OCR is authentic.
     *
     * @param name                 name
     * @param residentNumber       resident registration number
     * @param licenseNumber        driver's license number
     * @param serialNumber         serial number
     * @param apiKey               API key
     *
     * @return {@code true} if it has been verified as authentic, otherwise {@code false}.
     *
     * @throws OcrException if an error occurs during authentication.
     */
    boolean authenticateDriverTypeWithApiKey(@NonNull SecureString name,
                                             @NonNull SecureString residentNumber,
                                             @NonNull SecureString licenseNumber,
                                             @Nullable SecureString serialNumber, String apiKey) throws OcrException;

    /**
     * Verifies that driver's data recognized as OCR is authentic asynchronously.
     *
     * @param name                 name
     * @param residentNumber       resident registration number
     * @param licenseNumber        driver's license number
     * @param serialNumber         serial number
     * @param apiKey               API key
     * @param callback             {@link IdCardAuthenticityCallback} to notifies when authentication information is verified.
     */
    void authenticateDriverTypeWithApiKeyAsync(@NonNull SecureString name,
                                               @NonNull SecureString residentNumber,
                                               @NonNull SecureString licenseNumber,
                                               @Nullable SecureString serialNumber, String apiKey, @NonNull IdCardAuthenticityCallback callback);

    /**
     * Verifies that the resident's data recognized as OCR is authentic.
     *
     * @param name           name
     * @param residentNumber resident registration number
     * @param issueDate      issued date
     * @param apiKey         API key
     *
     * @return {@code true} if it has been verified as authentic, otherwise {@code false}.
     *
     * @throws OcrException if an error occurs during authentication.
     */
    boolean authenticateResidentTypeWithApiKey(@NonNull SecureString name,
                                               @NonNull SecureString residentNumber,
                                               @NonNull SecureString issueDate, String apiKey) throws OcrException;

    /**
     * Verifies that resident's data recognized as OCR is authentic asynchronously.
     *
     * @param name           name
     * @param residentNumber resident registration number
     * @param issueDate      issued date
     * @param apiKey         API key
     * @param callback       {@link IdCardAuthenticityCallback} to notifies when authentication information is verified.
     */
    void authenticateResidentTypeWithApiKeyAsync(@NonNull SecureString name,
                                                 @NonNull SecureString residentNumber,
                                                 @NonNull SecureString issueDate, String apiKey, @NonNull IdCardAuthenticityCallback callback);
}
