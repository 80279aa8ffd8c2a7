package com.cynovio.android.ocr;

import java.util.Objects;

/**
 * The result information of the Ocr operation.
 *
 * <p>
 * Contains the result code and message indicating whether the Ocr operation succeeded, and if it failed, the Throwable which caused the failure.<br>
 * If the cause of failure is only a result code or message, no Throwable is provided.
 * </p>
 */
public class OcrResult {

    /**
     * Operation successful
     */
    public static final int SUCCESS = 0;

    private final int code;
    private final String message;
    private final Throwable cause;

    /**
     * Create result information for specified value.
     *
     * @param code Result code
     */
    OcrResult(int code) {
        // The message and cause stay null, so getMessage and getCause return null for results
        // built this way.
        this(code, null, null);
    }

    /**
     * Create result information for specified values.
     *
     * @param code  Result code
     * @param message Result message
     * @param cause Throwable which caused the failure
     */
    OcrResult(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    /**
     * Indicates whether the Ocr operation is successful.
     *
     * @return {@code true} if successful or {@code false} otherwise
     */
    public boolean isSuccess() {
        // Success depends on the code alone. A result with code 0 and a non-null cause still
        // counts as successful.
        return code == SUCCESS;
    }

    /**
     * Return the result code.
     *
     * @return Result code
     */
    public int getCode() {
        return code;
    }

    /**
     * Return the result message.
     *
     * @return Result message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return Throwable which caused the failure
     */
    public Throwable getCause() {
        return cause;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OcrResult that = (OcrResult) o;
        // The cause is compared with Throwable.equals. Unless overridden, that is identity, so two
        // results holding distinct exception objects are unequal.
        return code == that.code && Objects.equals(message, that.message) && Objects.equals(cause, that.cause);
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields as equals and must stay in step with it.
        return Objects.hash(code, message, cause);
    }
}
