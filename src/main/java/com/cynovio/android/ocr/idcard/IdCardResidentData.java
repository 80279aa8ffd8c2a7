/*
 * Holds a recognized resident registration card as name, resident number, issue date and issuer
 * SecureStrings, with the request key and type kept by IdCardData. Unlike
 * IdCardResidentRecognitionData it has no confidence scores, and it can be passed to
 * IdCardAuthenticator.authenticate.
 */
package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.security.SecureString;

public class IdCardResidentData extends IdCardData {
    private final SecureString name;
    private final SecureString residentNumber;
    private final SecureString issueDate;
    private final SecureString issuer;

    /**
     * Arguments are stored as given; nothing checks them for null or forces the type to resident.
     */
    public IdCardResidentData(String requestKey, @IdCardType String idType, @NonNull SecureString name, @NonNull SecureString residentNumber, @NonNull SecureString issueDate, @NonNull SecureString issuer) {
        super(requestKey, idType);
        this.name = name;
        this.residentNumber = residentNumber;
        this.issueDate = issueDate;
        this.issuer = issuer;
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
    public SecureString getName() {
        return name;
    }

    @NonNull
    public SecureString getResidentNumber() {
        return residentNumber;
    }
}
