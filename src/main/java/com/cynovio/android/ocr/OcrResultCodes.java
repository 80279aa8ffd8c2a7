package com.cynovio.android.ocr;

/**
 * The definitions of the result codes for the Ocr operations.
 * <ul>
 *     <li>{@link #SUCCESS}: Operation successful</li>
 *     <li>{@link #USER_CANCELED}: User canceled</li>
 *     <li>{@link #SERVICE_UNAVAILABLE}: Service is unavailable.</li>
 * </ul>
 */
public class OcrResultCodes {

    /**
     * Operation successful
     */
    public static final int SUCCESS = 0;

    /**
     * User canceled
     */
    public static final int USER_CANCELED = 1;

    /**
     * Service is unavailable.
     */
    public static final int SERVICE_UNAVAILABLE = 2;
}
