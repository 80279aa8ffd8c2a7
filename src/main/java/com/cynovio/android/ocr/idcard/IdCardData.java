/*
 * Base holder for a recognized card's request key and card type, shared by the resident and driver
 * subclasses that add the recognized fields; both values are stored as given.
 */
package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;

/**
 * Representation of the recognized Korean ID card or driver's license.
 *
 */
public class IdCardData {
    private final String requestKey;
    private final String idType;

    public IdCardData(String requestKey, String idType) {
        this.requestKey = requestKey;
        this.idType = idType;
    }

    @NonNull
    @IdCardType
    public String getIdType() {
        return idType;
    }

    @NonNull
    public String getRequestKey() {
        return requestKey;
    }
}
