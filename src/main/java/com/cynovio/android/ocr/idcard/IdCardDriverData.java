/*
 * Holds a recognized driver's license as eight SecureString fields, plus the request key and card
 * type kept by IdCardData. Unlike IdCardDriverRecognitionData, it carries only values, with no
 * confidence scores, images or raw JSON. Because it is an IdCardData, an instance can be passed to
 * IdCardAuthenticator.authenticate.
 */
package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.security.SecureString;

/**
 * Representation of the recognized Korean driver's license.
 *
 */
public class IdCardDriverData extends IdCardData {
    private final SecureString name;
    private final SecureString residentNumber;
    private final SecureString issueDate;
    private final SecureString issuer;
    private final SecureString driverLicenseNumber;
    private final SecureString licenseType;
    private final SecureString condition;
    private final SecureString serialNumber;

    /**
     * Every argument is stored as given, with no null checks. idType goes to the base class
     * unchanged and is not forced to the driver value here.
     */
    public IdCardDriverData(String requestKey, @IdCardType String idType, @NonNull SecureString name, @NonNull SecureString residentNumber, @NonNull SecureString issueDate, @NonNull SecureString issuer, @NonNull SecureString driverLicenseNumber, @NonNull SecureString licenseType, @NonNull SecureString condition, @NonNull SecureString serialNumber) {
        super(requestKey, idType);
        this.name = name;
        this.residentNumber = residentNumber;
        this.issueDate = issueDate;
        this.issuer = issuer;
        this.driverLicenseNumber = driverLicenseNumber;
        this.licenseType = licenseType;
        this.condition = condition;
        this.serialNumber = serialNumber;
    }

    /**
     * Each getter hands out the stored SecureString reference itself, so callers share that object
     * with this instance.
     */
    @NonNull
    public SecureString getCondition() {
        return condition;
    }

    @NonNull
    public SecureString getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    @NonNull
    public SecureString getIssueDate() {
        return issueDate;
    }

    @NonNull
    public SecureString getIssuer() {
        return issuer;
    }

    @NonNull
    public SecureString getLicenseType() {
        return licenseType;
    }

    @NonNull
    public SecureString getName() {
        return name;
    }

    @NonNull
    public SecureString getResidentNumber() {
        return residentNumber;
    }

    @NonNull
    public SecureString getSerialNumber() {
        return serialNumber;
    }
}
