/*
 * Takes single JPEG stills on a private handler thread. setup must run first, so that surfaces can
 * give the reader's surface to the session being opened. capture then arms a one-shot image
 * listener and sends one still request that targets only that surface. It reports the start, the
 * bytes or the failure through the CaptureListener. close releases the reader and ends the thread;
 * after that, capture only reports failure.
 */
package com.cynovio.android.ocr.camera2

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface

import com.cynovio.android.ocr.CaptureListener
import com.cynovio.android.ocr.Size
import com.cynovio.android.ocr.camera2.Camera2Helper.jpegImageToByteArray

/**
 * Takes JPEG stills of the picture size through the session that Camera2SourceImpl opened with
 * [surfaces].
 */
internal class JpegImageReader(private val size: Size) {

    private val thread = HandlerThread("JpegImageReader").apply { start() }

    private val handler = Handler(thread.looper)

    /**
     * Null before setup and after close, and surfaces then gives an empty list.
     */
    private var imageReader: ImageReader? = null

    val surfaces: List<Surface>
        get() = listOfNotNull(imageReader?.surface)

    fun setup() {
        // The reader has room for one image, so each image must be closed, as the use block does,
        // before the next still can be acquired.
        imageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.JPEG, 1)
    }

    fun capture(session: CameraCaptureSession, listener: CaptureListener) {
        val reader = imageReader ?: return listener.onFailed(IllegalStateException("Image reader is closed."))
        reader.setOnImageAvailableListener({
            // Cleared on the first image, so each capture call reports at most one completion and
            // must register the listener again.
            it.setOnImageAvailableListener(null, null)
            try {
                it.acquireNextImage().use { image -> listener.onCompleted(image.jpegImageToByteArray()) }
            } catch (e: Exception) {
                listener.onFailed(e)
            }
        }, handler)

        val request = session.device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            addTarget(reader.surface)
        }
        session.capture(request.build(), object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
                listener.onStarted()
            }

            override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                // Cleared so that an image arriving after this failure is not also reported as a
                // completion.
                reader.setOnImageAvailableListener(null, null)
                listener.onFailed(IllegalStateException("Capture failed: ${failure.reason}"))
            }
        }, handler)
    }

    fun close() {
        imageReader?.close()
        imageReader = null
        thread.quitSafely()
    }
}
