/*
 * Feeds each new YUV_420_888 preview frame to the current frame processor. setup stores the
 * rotation and the processor, creates the reader and launches a Default-dispatcher coroutine. That
 * coroutine collects Camera2Helper.getAvailableImageFlow for the reader, with a handler on the
 * private thread, and calls processLatest for each item. The processor and the focus flag can be
 * swapped from any thread while frames flow, which is why they are @Volatile. close cancels the
 * collection, then closes the reader and quits the thread.
 */
package com.cynovio.android.ocr.camera2

import android.graphics.ImageFormat
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface

import com.cynovio.android.ocr.CameraAutoFocus
import com.cynovio.android.ocr.FrameMetaData
import com.cynovio.android.ocr.Logger
import com.cynovio.android.ocr.PreviewFrameProcessor
import com.cynovio.android.ocr.Size
import com.cynovio.android.ocr.image.YuvPlanes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Receives the YUV_420_888 preview frames of a Camera2 session and hands each one, with its
 * FrameMetaData, to the preview frame processor.
 */
internal class PreviewImageReader(private val size: Size) {

    private val thread = HandlerThread("PreviewImageReader").apply { start() }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var imageReader: ImageReader? = null

    private var rotationDegree = 0

    @Volatile
    private var frameProcessor: PreviewFrameProcessor? = null

    @Volatile
    private var autoFocusMoving = false

    fun setup(rotationDegree: Int, processor: PreviewFrameProcessor?) {
        this.rotationDegree = rotationDegree
        frameProcessor = processor
        // acquireLatestImage drops older queued frames, so with two slots a slow processor skips
        // frames instead of falling behind.
        val reader = ImageReader.newInstance(size.width, size.height, ImageFormat.YUV_420_888, 2)
        imageReader = reader
        scope.launch {
            Camera2Helper.getAvailableImageFlow(reader, Handler(thread.looper)).collect { processLatest(it) }
        }
    }

    /**
     * Valid only between setup and close; the !! throws at any other time.
     */
    fun surface(): Surface = imageReader!!.surface

    fun updateAutoFocusState(moving: Boolean) {
        autoFocusMoving = moving
    }

    fun setFrameProcessor(processor: PreviewFrameProcessor?) {
        frameProcessor = processor
    }

    fun close() {
        scope.cancel()
        imageReader?.close()
        imageReader = null
        thread.quitSafely()
    }

    private fun processLatest(reader: ImageReader) {
        val image = reader.acquireLatestImage() ?: return
        try {
            val (y, u, v) = image.planes
            val planes = YuvPlanes(y.buffer, u.buffer, v.buffer, y.rowStride, u.rowStride, v.rowStride,
                    y.pixelStride, u.pixelStride, v.pixelStride)
            // The planes' buffers belong to the image, which the finally block closes, so the
            // processor must not keep them after process returns.
            frameProcessor?.process(planes, FrameMetaData(image.width, image.height, rotationDegree),
                    CameraAutoFocus(autoFocusMoving))
        } catch (e: Exception) {
            Logger.e("PreviewImageReader", "Exception thrown from processor.", e)
        } finally {
            image.close()
        }
    }
}
