package com.cynovio.android.ocr;

/**
 * Result helper class
 */
public class OcrResults {

    /**
     * Successful result
     */
    public static final OcrResult SUCCESS = new OcrResult(OcrResultCodes.SUCCESS, OcrResultMessages.SUCCESS, null);

    /**
     * Canceled result
     */
    public static final OcrResult CANCELED = newResult(OcrResultCodes.USER_CANCELED, OcrResultMessages.USER_CANCELED, null);

    /**
     * Create OcrResult for parameters.
     *
     * @param code  Result code
     * @param message Result message
     * @return OcrResult for parameters
     */
    public static OcrResult newResult(int code, String message) {
        // The cause is always null, so getCause on the returned result gives null.
        return new OcrResult(code, message, null);
    }

    /**
     * Create OcrResult for parameters.
     *
     * @param code  Result code
     * @param message Result message
     * @param cause Result occurrence cause error
     * @return OcrResult for parameters
     */
    public static OcrResult newResult(int code, String message, Throwable cause) {
        // Each call builds a new instance. Compare against SUCCESS or CANCELED with equals, not
        // ==.
        return new OcrResult(code, message, cause);
    }
}
