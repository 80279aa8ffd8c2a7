package com.cynovio.android.ocr

/**
 * Camera Unavailable Error enum class.
 */
enum class CameraUnavailableError(val message: String) {
    /** Device does not have a camera.  */
    HARDWARE_NOT_SUPPORTED("Device does not have a camera."),

    /** No camera ID is available for the current device.  */
    CAMERA_ID_NOT_AVAILABLE("There is no camera ID available for this device."),

    /** Camera permission is denied.  */
    CAMERA_PERMISSION_DENIED("Camera permission is denied.")
}
