/*
 * Runs a Camera2 device as a CameraSource. start opens the camera for the chosen lens and puts the
 * preview surface, a frame-processing reader and a JPEG reader into one capture session, then runs
 * a repeating preview request; stop closes all of them. openCamera and closeCamera both hold one
 * coroutine mutex, entered through runBlocking, so an open and a close never interleave. Camera
 * callbacks arrive on a private handler thread, while capture results reach the caller's listener
 * on the main looper.
 */
package com.cynovio.android.ocr.camera2

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.SurfaceHolder

import com.cynovio.android.ocr.CameraSource
import com.cynovio.android.ocr.CaptureListener
import com.cynovio.android.ocr.LensFacing
import com.cynovio.android.ocr.PreviewFrameProcessor
import com.cynovio.android.ocr.Range
import com.cynovio.android.ocr.Size

import java.io.IOException

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A null previewFpsRange leaves the request's frame-rate range untouched, because openCamera only
 * sets it inside a let.
 */
internal class Camera2SourceImpl(context: Context,
                                 private val pictureSize: Size,
                                 override val previewSize: Size,
                                 private val previewFpsRange: Range?,
                                 override val lensFacing: LensFacing) : CameraSource {

    /**
     * The application context is kept rather than the caller's, so a long-lived source does not
     * retain a shorter-lived context.
     */
    private val context = context.applicationContext

    /**
     * Backed by the thread started in init and passed to open, session creation and repeating
     * requests, so their callbacks run there; release quits its looper.
     */
    private val handler: Handler

    private val mutex = Mutex()

    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            handleResult(result)
        }

        override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
            handleResult(partialResult)
        }

        // Completed and partial results both feed focus state; results that arrive after
        // closeCamera has cleared cameraDevice are dropped, so a closed reader is not updated.
        private fun handleResult(result: CaptureResult) {
            if (cameraDevice == null) {
                return
            }

            // Update auto focusing state.
            previewImageReader?.updateAutoFocusState(Camera2Helper.getAutoFocusState(result))
        }
    }

    private var cameraDevice: CameraDevice? = null

    private var captureSession: CameraCaptureSession? = null

    private var requestBuilder: CaptureRequest.Builder? = null

    /**
     * Stays 0 until the first open, then is recomputed on every open from the camera
     * characteristics and the context.
     */
    override var rotationDegree: Int = 0

    /**
     * Stored so that a torch setting made before start, or between stop and start, is applied by
     * openCamera's request.
     */
    private var torchModeEnabled = false

    private var previewImageReader: PreviewImageReader? = null

    private var previewFrameProcessor: PreviewFrameProcessor? = null

    private var jpegImageReader: JpegImageReader? = null

    init {
        HandlerThread("CameraStateCallback")
                .apply { start() }
                .let { handler = Handler(it.looper) }
    }

    private suspend fun openCamera(previewSurfaceHolder: SurfaceHolder) {
        mutex.withLock {
            // A start while already open returns early, and the new surface holder is not used.
            if (cameraDevice != null) {
                return
            }

            val cameraManager = Camera2Helper.getCameraManager(context)

            // Open camera.
            val cameraId = Camera2Helper.getAvailableCameraId(cameraManager, lensFacing)
            cameraDevice = Camera2Helper.openCamera(cameraManager, cameraId, handler)

            // Get rotation degree.
            val camera = cameraDevice!!
            val characteristics = cameraManager.getCameraCharacteristics(camera.id)
            rotationDegree = Camera2Helper.getRotationDegree(context, characteristics)

            // Setup surfaces.
            val previewImageReader = PreviewImageReader(previewSize).also {
                // The current processor is handed over here, so one set before start takes effect
                // on open.
                it.setup(rotationDegree, previewFrameProcessor)
                this.previewImageReader = it
            }
            val jpegImageReader = JpegImageReader(pictureSize).also {
                it.setup()
                this.jpegImageReader = it
            }

            // Create preview and capture requests.
            val previewSurfaces = listOf(previewSurfaceHolder.surface, previewImageReader.surface())
            // The session is configured with the JPEG surfaces too, but the repeating request
            // below targets only the two preview surfaces.
            val captureSurfaces = previewSurfaces + jpegImageReader.surfaces
            requestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                previewSurfaces.forEach { addTarget(it) }
                Camera2Helper.enableAutoFocus(this)
                // Converts the library's own Range into the android.util.Range the request needs.
                previewFpsRange?.let { Camera2Helper.setFpsRange(this, android.util.Range(it.lower, it.upper)) }
                Camera2Helper.setTorchMode(this, torchModeEnabled)
            }

            // Create capture session and start repeating.
            captureSession = Camera2Helper.createCaptureSession(camera, captureSurfaces, handler)
            captureSession!!.setRepeatingRequest(requestBuilder!!.build(), captureCallback, handler)
        }
    }

    private suspend fun closeCamera() {
        mutex.withLock {
            // cameraDevice is cleared first, so handleResult ignores any results that arrive while
            // the session and readers close.
            cameraDevice?.apply {
                close()
                cameraDevice = null
            }
            // With no builder, setTorchModeEnabled only records the flag until the next open.
            requestBuilder = null

            captureSession?.apply {
                close()
                captureSession = null
            }

            previewImageReader?.apply {
                close()
                previewImageReader = null
            }
            jpegImageReader?.apply {
                close()
                jpegImageReader = null
            }
        }
    }

    /**
     * stop runs first, so the device closes before its callback thread's looper quits; queued
     * messages on that thread are removed.
     */
    override fun release() {
        stop()
        handler.removeCallbacksAndMessages(null)
        handler.looper.quitSafely()
    }

    override fun setPreviewFrameProcessor(processor: PreviewFrameProcessor?) {
        runBlocking {
            mutex.withLock {
                // The previous processor is stopped before the swap, even when the same one is
                // passed again.
                previewFrameProcessor?.stop()
                previewFrameProcessor = processor
                previewImageReader?.setFrameProcessor(previewFrameProcessor)
            }
        }
    }

    /**
     * Runs without the mutex. It rebuilds the request from the shared builder and replaces the
     * repeating request; a CameraAccessException is ignored, leaving the old request running but
     * the flag stored.
     */
    override fun setTorchModeEnabled(enabled: Boolean) {
        torchModeEnabled = enabled
        requestBuilder?.let { builder ->
            Camera2Helper.setTorchMode(builder, enabled)

            try {
                captureSession?.setRepeatingRequest(builder.build(), captureCallback, handler)
            } catch (e: CameraAccessException) {
            }
        }
    }

    /**
     * Blocks the calling thread until the open finishes or fails.
     */
    @Throws(IOException::class)
    override fun start(previewSurfaceHolder: SurfaceHolder) = runBlocking {
        try {
            openCamera(previewSurfaceHolder)
        } catch (cause: CameraAccessException) {
            // What was opened before the failure is closed, so the next start() opens it anew.
            closeCamera()
            throw IOException("Failed to open camera.", cause)
        }
    }

    override fun stop() = runBlocking {
        closeCamera()
    }

    override fun takeJpegPicture(listener: CaptureListener) {
        // The fields are copied into locals, so the null check and the capture use the same
        // objects even if stop clears the fields in between.
        val imageReader = jpegImageReader
        val session = captureSession

        // Check image reader or capture session is ready.
        if (imageReader == null || session == null) {
            // The failure is posted rather than called directly, so this path also reaches the
            // listener on the main thread.
            postUiThread { listener.onFailed(IllegalStateException("Capture image reader or session is not initialized.")) }
            return
        }

        imageReader.capture(session, MainThreadCaptureListener(listener))
    }

    /**
     * Reposts each of the three callbacks to the main looper, whatever thread the reader reports
     * on.
     */
    private class MainThreadCaptureListener(private val listener: CaptureListener) : CaptureListener {
        override fun onStarted() {
            postUiThread { listener.onStarted() }
        }

        override fun onCompleted(byteArray: ByteArray) {
            postUiThread { listener.onCompleted(byteArray) }
        }

        override fun onFailed(cause: Throwable) {
            postUiThread { listener.onFailed(cause) }
        }
    }

    companion object {
        private fun postUiThread(function: () -> Unit) {
            // A new main-looper handler is made for each call, and post defers the call even when
            // the caller is already on the main thread.
            Handler(Looper.getMainLooper()).post { function() }
        }
    }
}
