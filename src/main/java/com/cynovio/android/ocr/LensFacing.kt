package com.cynovio.android.ocr

/**
 * Camera lens facing direction enum class.
 */
enum class LensFacing {
    /** Back-facing camera.  */
    BACK,

    /** Front-facing camera.  */
    FRONT
}
