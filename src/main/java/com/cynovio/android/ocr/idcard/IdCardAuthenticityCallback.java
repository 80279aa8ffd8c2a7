package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.OcrResult;

/**
 * Authentication result callback interface.
 *
 */
public interface IdCardAuthenticityCallback {
    /**
     * Called when {@link IdCardAuthenticator} and {@link IdCardAuthenticityService}'s authentication is complete.
     *
     * @param result     result for authenticator
     * @param authentic  authenticity state
     */
    void onIdCardAuthenticated(@NonNull OcrResult result, boolean authentic);
}
