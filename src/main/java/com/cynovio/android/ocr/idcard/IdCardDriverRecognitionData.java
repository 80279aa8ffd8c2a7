/*
 * Specializes recognition data for a driver's license. The base class keeps the images, metadata,
 * raw JSON and full value map. The constructor then picks the eight license fields out of that map
 * by their IdCardValueKeys names and keeps them in typed fields. IdCardRecognitionDataConverter
 * builds this class when the reported type matches the driver type.
 */
package com.cynovio.android.ocr.idcard;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Driver's license recognition data.
 *
 */

public class IdCardDriverRecognitionData extends IdCardRecognitionData {
    @NonNull
    private final IdCardValue name;
    @NonNull
    private final IdCardValue residentNumber;
    @NonNull
    private final IdCardValue issueDate;
    @NonNull
    private final IdCardValue issuer;
    @NonNull
    private final IdCardValue driverLicenseNumber;
    @NonNull
    private final IdCardValue licenseType;
    @NonNull
    private final IdCardValue condition;
    @NonNull
    private final IdCardValue serialNumber;

    public IdCardDriverRecognitionData(@NonNull Bitmap originBitmap, @Nullable Bitmap detectBitmap,
                                       String requestKey,
                                       String resolution,
                                       @IdCardType String idType,
                                       @NonNull Map<String, IdCardValue> values,
                                       @NonNull String originJsonData) {
        // The super call must come first because getIdCardValue reads the map that the base class
        // stores.
        super(originBitmap, detectBitmap, requestKey, resolution, idType, values, originJsonData);

        // Each lookup throws IllegalArgumentException when its key is absent, so the map must hold
        // all eight keys, including "serialNum", or construction fails. Any extra keys stay
        // reachable through getIdCardValues.
        this.name = getIdCardValue(IdCardValueKeys.KEY_NAME);
        this.residentNumber = getIdCardValue(IdCardValueKeys.KEY_RESIDENT_NUMBER);
        this.issueDate = getIdCardValue(IdCardValueKeys.KEY_ISSUE_DATE);
        this.issuer = getIdCardValue(IdCardValueKeys.KEY_ISSUER);
        this.driverLicenseNumber = getIdCardValue(IdCardValueKeys.KEY_DRIVER_LICENSE_NUMBER);
        this.licenseType = getIdCardValue(IdCardValueKeys.KEY_LICENSE_TYPE);
        this.condition = getIdCardValue(IdCardValueKeys.KEY_CONDITION);
        this.serialNumber = getIdCardValue(IdCardValueKeys.KEY_SERIAL_NUM);
    }

    /**
     * The getters return the same IdCardValue objects that sit in the base map, so both views
     * share them.
     */
    @NonNull
    public IdCardValue getCondition() {
        return condition;
    }

    @NonNull
    public IdCardValue getDriverLicenseNumber() {
        return driverLicenseNumber;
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
    public IdCardValue getLicenseType() {
        return licenseType;
    }

    @NonNull
    public IdCardValue getName() {
        return name;
    }

    @NonNull
    public IdCardValue getResidentNumber() {
        return residentNumber;
    }

    @NonNull
    public IdCardValue getSerialNumber() {
        return serialNumber;
    }
}
