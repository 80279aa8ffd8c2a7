package com.cynovio.android.ocr

/**
 * Camera Unavailable Exception class.
 */
class CameraUnavailableException : Exception {
    /**
     * Get Camera Unavailable Error enum class.
     *
     * @return Camera Unavailable Error enum class.
     */
    val error: CameraUnavailableError

    /**
     * Exception Cause.
     *
     * @param error Camera Unavailable Error.
     */
    constructor(error: CameraUnavailableError) : super(error.message) {
        // Keeps the enum so callers can branch on the cause rather than parse the message.
        this.error = error
    }
}
