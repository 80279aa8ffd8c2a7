package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrService;
import com.cynovio.android.ocr.security.SecureString;

/**
 * Id card authenticator that verifies that the scanned information is authentic.
 * <p>
 * It takes the {@link IdCardData} obtained from the {@link IdCardRecognizer}.
 */
public interface IdCardAuthenticator extends OcrService {

    /**
     * Verifies that data recognized as OCR is authentic.
     *
     * @param idCardData Id card data such as name, resident registration number, and issued date.
     *
     * @return {@code true} if it has been verified as authentic, otherwise {@code false}.
     *
     * @throws OcrException if an error occurs during authentication.
     */
    boolean authenticate(IdCardData idCardData) throws OcrException;

    /**
     * Verifies that data recognized as OCR is authentic asynchronously.
     *
     * @param idCardData Id card data such as name, resident registration number, and issued date.
     * @param callback   {@link IdCardAuthenticityCallback} to notifies when authentication information is verified.
     */
    void authenticateAsync(@NonNull IdCardData idCardData, @NonNull IdCardAuthenticityCallback callback);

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
