package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for ID card information OCR authenticity verification request.
 */
public class IdCardAuthenticityRequestData {
    /**
     * Base request data; subclasses add fields by extending toJsonObject.
     */
    @NonNull
    private final String idType;
    @NonNull
    private final String name;
    @NonNull
    private final String residentNumber;

    /**
     * Constructor
     *
     * @param idType         ID card type
     * @param name           user name
     * @param residentNumber resident registration number
     */
    public IdCardAuthenticityRequestData(@NonNull String idType, @NonNull String name, @NonNull String residentNumber) {
        this.idType = idType;
        this.name = name;
        this.residentNumber = residentNumber;
    }

    /**
     * Returns the ID card type.
     *
     * @return the ID card type
     */
    @NonNull
    public String getIdType() {
        return idType;
    }

    /**
     * Returns the user name.
     *
     * @return the user name
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Returns the resident registration number.
     *
     * @return the resident registration number
     */
    @NonNull
    public String getResidentNumber() {
        return residentNumber;
    }

    /**
     * Returns the ID card information to JSON data.
     *
     * @return ID card information in JSON data format
     * @throws JSONException if the JSON data cannot be built
     */
    @NonNull
    public JSONObject toJsonObject() throws JSONException {
        // A new object is built on every call, so callers and subclasses can add keys to it
        // without touching other calls' results.
        JSONObject object = new JSONObject();
        // These keys are always present in the request; subclasses put further keys into the same
        // object after this.
        object.put("idType", idType);
        object.put("name", name);
        object.put("residentNumber", residentNumber);
        return object;
    }
}
