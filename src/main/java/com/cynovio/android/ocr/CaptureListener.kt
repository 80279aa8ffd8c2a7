package com.cynovio.android.ocr

/**
 * Listener for the takeJpegPicture() method.
 */
interface CaptureListener {
    /**
     * The process has started.
     */
    fun onStarted()

    /**
     * If the process was completed successfully, the captured image ByteArray is returned.
     *
     * @param byteArray Captured image ByteArray.
     */
    fun onCompleted(byteArray: ByteArray)

    /**
     * The process errored.
     *
     * @param cause Failure cause.
     */
    fun onFailed(cause: Throwable)
}
