package com.cynovio.android.ocr

import android.hardware.camera2.CameraAccessException
import android.view.SurfaceHolder

import java.io.IOException

/**
 * CameraSource Interface
 */
interface CameraSource {
    /**
     * Get the rotation angle.
     *
     * @return Int
     */
    val rotationDegree: Int

    /**
     * Get preview size.
     *
     * @return Size
     */
    val previewSize: Size

    /**
     * Get camera lens facing direction.
     *
     * @return LensFacing
     */
    val lensFacing: LensFacing

    /**
     * Start camera.
     *
     * @param previewSurface Preview surface holder.
     * @throws IOException
     */
    @Throws(IOException::class)
    fun start(previewSurface: SurfaceHolder)

    /**
     * Take picture as a JPEG byte array.
     *
     * @param listener Callback of the capture result.
     * @throws CameraAccessException A CameraAccessException is thrown if the Camera is inaccessible in the takeJpegPicture() method.
     */
    @Throws(CameraAccessException::class)
    fun takeJpegPicture(listener: CaptureListener)

    /**
     * Stop camera.
     */
    fun stop()

    /**
     * Release resources.
     */
    fun release()

    /**
     * Enable and disable torch mode.
     *
     * @param enabled Set true to enable torch mode.
     */
    fun setTorchModeEnabled(enabled: Boolean)

    /**
     * Set frame processor to handle frames of camera preview.
     *
     * @param processor The FrameProcessor object.
     */
    fun setPreviewFrameProcessor(processor: PreviewFrameProcessor?)
}
