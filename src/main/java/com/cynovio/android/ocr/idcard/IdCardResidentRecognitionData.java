/*
 * Specializes recognition data for a resident registration card. It copies the four shared fields
 * (name, resident number, issue date and issuer) out of the base map into typed fields. The
 * converter builds it for every type other than driver.
 */
package com.cynovio.android.ocr.idcard;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class IdCardResidentRecognitionData extends IdCardRecognitionData {
    @NonNull
    private final IdCardValue name;
    @NonNull
    private final IdCardValue residentNumber;
    @NonNull
    private final IdCardValue issueDate;
    @NonNull
    private final IdCardValue issuer;

    public IdCardResidentRecognitionData(@NonNull Bitmap originBitmap, @Nullable Bitmap detectBitmap,String requestKey, String resolution, @IdCardType String idType, @NonNull Map<String, IdCardValue> values, @NonNull String originJsonData) {
        super(originBitmap, detectBitmap, requestKey, resolution, idType, values, originJsonData);

        // If any of the four keys is missing, getIdCardValue throws IllegalArgumentException.
        // Driver-only keys in the map are ignored here but stay in getIdCardValues.
        this.name = getIdCardValue(IdCardValueKeys.KEY_NAME);
        this.residentNumber = getIdCardValue(IdCardValueKeys.KEY_RESIDENT_NUMBER);
        this.issueDate = getIdCardValue(IdCardValueKeys.KEY_ISSUE_DATE);
        this.issuer = getIdCardValue(IdCardValueKeys.KEY_ISSUER);
    }

    @NonNull
    public IdCardValue getIssueDate() {
        return issueDate;
    }

    @NonNull
    public IdCardValue getIssuer() {
        return issuer;
    }

    @NonNull
    public IdCardValue getName() {
        return name;
    }

    @NonNull
    public IdCardValue getResidentNumber() {
        return residentNumber;
    }
}
