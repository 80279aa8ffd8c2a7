/*
 * Wraps an AsyncIdCardAuthenticator as an IdCardAuthenticator by forwarding every call, with its
 * arguments in the same order, to the one delegate given at construction. The class holds no state
 * of its own. Blocking methods return the delegate's boolean and let its OcrException propagate.
 * Each Async variant passes the callback through and returns nothing.
 */
package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.idcard.authenticator.AsyncIdCardAuthenticator;
import com.cynovio.android.ocr.security.SecureString;

class IdCardAuthenticatorImpl implements IdCardAuthenticator {

    /**
     * The only field, fixed at construction, so each instance's behaviour is entirely that of this
     * delegate.
     */
    private final AsyncIdCardAuthenticator authenticator;

    IdCardAuthenticatorImpl(AsyncIdCardAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    /**
     * Blocking check on scanned card data; the annotation lets lint flag calls made from the main
     * thread.
     */
    @WorkerThread
    @Override
    public boolean authenticate(@NonNull IdCardData data) throws OcrException {
        return authenticator.authenticate(data);
    }

    /**
     * Callback form of the same check: the outcome arrives through the callback as the delegate
     * reports it.
     */
    @Override
    public void authenticateAsync(@NonNull IdCardData data, @NonNull IdCardAuthenticityCallback callback) {
        authenticator.authenticateAsync(data, callback);
    }

    /**
     * Driver-license check with an explicit API key; the four SecureString values and the key go
     * through positionally, so this parameter order must match the delegate's.
     */
    @WorkerThread
    @Override
    public boolean authenticateDriverTypeWithApiKey(@NonNull SecureString name,
                                                    @NonNull SecureString residentNumber,
                                                    @NonNull SecureString licenseNumber,
                                                    @NonNull SecureString serialNumber,
                                                    @NonNull String apiKey) throws OcrException {
        return authenticator.authenticateDriverTypeWithApiKey(name, residentNumber, licenseNumber, serialNumber, apiKey);
    }

    @Override
    public void authenticateDriverTypeWithApiKeyAsync(@NonNull SecureString name,
                                                      @NonNull SecureString residentNumber,
                                                      @NonNull SecureString licenseNumber,
                                                      @NonNull SecureString serialNumber,
                                                      @NonNull String apiKey,
                                                      @NonNull IdCardAuthenticityCallback callback) {
        authenticator.authenticateDriverTypeWithApiKeyAsync(name, residentNumber, licenseNumber, serialNumber, apiKey, callback);
    }

    /**
     * Resident-card check needs only name, resident number and issue date plus the key, again
     * forwarded positionally.
     */
    @WorkerThread
    @Override
    public boolean authenticateResidentTypeWithApiKey(@NonNull SecureString name,
                                                      @NonNull SecureString residentNumber,
                                                      @NonNull SecureString issueDate,
                                                      @NonNull String apiKey) throws OcrException {
        return authenticator.authenticateResidentTypeWithApiKey(name, residentNumber, issueDate, apiKey);
    }

    /**
     * Async resident-card check with the same argument order; nothing is returned here.
     */
    @Override
    public void authenticateResidentTypeWithApiKeyAsync(@NonNull SecureString name,
                                                        @NonNull SecureString residentNumber,
                                                        @NonNull SecureString issueDate,
                                                        @NonNull String apiKey,
                                                        @NonNull IdCardAuthenticityCallback callback) {
        authenticator.authenticateResidentTypeWithApiKeyAsync(name, residentNumber, issueDate, apiKey, callback);
    }

}
