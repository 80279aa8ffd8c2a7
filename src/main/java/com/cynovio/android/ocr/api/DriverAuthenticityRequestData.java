package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for driver information OCR authenticity verification request.
 */
public class DriverAuthenticityRequestData extends IdCardAuthenticityRequestData {

    /**
     * Both extra fields are sent in addition to the fields of IdCardAuthenticityRequestData.
     */
    @NonNull
    private final String driverLicenseNumber;

    @NonNull
    private final String serialNumber;

    /**
     * Constructor
     *
     * @param idType              ID card type
     * @param name                driver name
     * @param residentNumber      resident registration number
     * @param driverLicenseNumber driver's license number
     * @param serialNumber        serial number
     */
    public DriverAuthenticityRequestData(@NonNull String idType,
                                         @NonNull String name,
                                         @NonNull String residentNumber,
                                         @NonNull String driverLicenseNumber,
                                         @NonNull String serialNumber) {
        super(idType, name, residentNumber);
        this.driverLicenseNumber = driverLicenseNumber;
        this.serialNumber = serialNumber;
    }

    /**
     * Returns the driver's license number.
     *
     * @return driver's license number
     */
    @NonNull
    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    /**
     * Returns the serial number of the driver's license.
     *
     * @return serial number of the driver's license
     */
    @NonNull
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    @NonNull
    public JSONObject toJsonObject() throws JSONException {
        // Starts from the parent's object so idType, name and residentNumber are always included.
        JSONObject object = super.toJsonObject();
        object.put("driverLicenseNumber", driverLicenseNumber);
        // The field is sent under the key "serialNum", not "serialNumber"; the key name must match
        // what the server expects.
        object.put("serialNum", serialNumber);
        return object;
    }
}
