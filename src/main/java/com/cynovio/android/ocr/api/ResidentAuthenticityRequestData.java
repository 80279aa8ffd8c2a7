package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Resident Registration Card for authenticity validation request.
 */
public class ResidentAuthenticityRequestData extends IdCardAuthenticityRequestData {

    /**
     * Sent alongside the base fields under the key "issueDate".
     */
    @NonNull
    private final String issueDate;

    /**
     * Constructor
     *
     * @param idType         ID card type
     * @param name           ID name
     * @param residentNumber resident registration number
     * @param issueDate      date of issuance of the resident registration card
     */
    public ResidentAuthenticityRequestData(@NonNull String idType,
                                           @NonNull String name,
                                           @NonNull String residentNumber,
                                           @NonNull String issueDate) {
        super(idType, name, residentNumber);
        this.issueDate = issueDate;
    }

    /**
     * Returns the date of issuance of the Resident Registration Card.
     *
     * @return the date of issuance of the resident registration card
     */
    @NonNull
    public String getIssueDate() {
        return issueDate;
    }

    @Override
    @NonNull
    public JSONObject toJsonObject() throws JSONException {
        // Builds on the parent's object so the base fields are always sent with issueDate.
        JSONObject object = super.toJsonObject();
        object.put("issueDate", issueDate);
        return object;
    }
}
