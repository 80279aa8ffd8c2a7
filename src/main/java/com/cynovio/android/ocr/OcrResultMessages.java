package com.cynovio.android.ocr;

/**
 * The definitions of the result messages for the Ocr operations.
 * <ul>
 *     <li>{@link #SUCCESS}: Operation successful</li>
 *     <li>{@link #USER_CANCELED}: User canceled</li>
 *     <li>{@link #SERVICE_UNAVAILABLE}: Service is unavailable.</li>
 * </ul>
 */
public class OcrResultMessages {

    /**
     * Operation successful
     */
    public static final String SUCCESS = "Success.";

    /**
     * User canceled
     */
    public static final String USER_CANCELED = "User canceled.";

    /**
     * Service is unavailable.
     */
    public static final String SERVICE_UNAVAILABLE = "Service is unavailable.";
}
