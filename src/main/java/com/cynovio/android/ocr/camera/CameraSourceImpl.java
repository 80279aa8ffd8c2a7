/*
 * Runs the legacy camera for OCR. start opens and configures the camera, starts the preview and
 * launches a worker thread. Each preview frame arrives in one of four pooled buffers and goes to
 * the worker, which passes it, with frame metadata and autofocus state, to the current
 * PreviewFrameProcessor and then gives the buffer back to the camera. Only the newest frame is
 * held pending, so older frames go back to the camera unprocessed when the worker falls behind.
 * stop ends the worker before releasing the camera, and release also stops the processor.
 */
package com.cynovio.android.ocr.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cynovio.android.ocr.CameraAutoFocus;
import com.cynovio.android.ocr.CameraSource;
import com.cynovio.android.ocr.CaptureListener;
import com.cynovio.android.ocr.FrameMetaData;
import com.cynovio.android.ocr.LensFacing;
import com.cynovio.android.ocr.Logger;
import com.cynovio.android.ocr.PreviewFrameProcessor;
import com.cynovio.android.ocr.Range;
import com.cynovio.android.ocr.Size;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CameraSourceImpl implements CameraSource, Camera.PreviewCallback {
    private static final String TAG = "CameraSource";

    /**
     * The pool sizes every callback buffer from this same constant, so the buffer length always
     * matches the preview format.
     */
    private static final int PREVIEW_FORMAT = ImageFormat.NV21;

    private final Context appContext;
    private final LensFacing lensFacing;
    private final Size previewSize;
    private final Size pictureSize;
    private final Range fpsRange;

    private final CameraBufferPool bufferPool = new CameraBufferPool();
    private final ProcessingRunnable processingRunnable = new ProcessingRunnable();
    /**
     * Guards previewFrameProcessor. The worker holds it for the whole process call, so
     * setPreviewFrameProcessor waits, and a replaced processor is never stopped in the middle of a
     * frame.
     */
    private final Object processorLock = new Object();

    private Camera camera;
    private PreviewFrameProcessor previewFrameProcessor;

    private boolean torchModeEnabled;

    /**
     * Written from the autofocus move callback and read by the worker for each frame.
     */
    private boolean autoFocusMoving;
    /**
     * Set in createCamera, then reported by getRotationDegree and in each frame's metadata.
     */
    private int rotationDegree;

    private Thread processingThread;

    public CameraSourceImpl(
            Context appContext,
            Size pictureSize,
            Size previewSize,
            Range fpsRange,
            LensFacing lensFacing) {
        this.appContext = appContext.getApplicationContext();

        this.pictureSize = pictureSize;
        this.previewSize = previewSize;
        this.fpsRange = fpsRange;
        this.lensFacing = lensFacing;
    }

    @Override
    public LensFacing getLensFacing() {
        return lensFacing;
    }

    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public int getRotationDegree() {
        return rotationDegree;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only queues the frame and returns, so the camera callback is not held up by processing.
        processingRunnable.queueFrame(data, camera);
    }

    @Override
    public void release() {
        // stop joins the worker first, so no frame is inside the processor when the processor is
        // stopped below.
        stop();

        if (previewFrameProcessor != null) {
            previewFrameProcessor.stop();
            previewFrameProcessor = null;
        }
    }

    @Override
    public void setPreviewFrameProcessor(PreviewFrameProcessor previewFrameProcessor) {
        synchronized (processorLock) {
            if (this.previewFrameProcessor != null) {
                // The old processor is stopped before the swap. Passing null just detaches it; the
                // worker then returns frames to the camera unprocessed.
                this.previewFrameProcessor.stop();
            }

            this.previewFrameProcessor = previewFrameProcessor;
        }
    }

    @Override
    public void setTorchModeEnabled(boolean enable) {
        // Stored so createCamera applies it on the next start. If a camera is already open, the
        // change also takes effect at once.
        torchModeEnabled = enable;

        if (camera != null) {
            CameraHelper.setTorchMode(camera, enable);
        }
    }

    @Override
    public synchronized void start(SurfaceHolder surfaceHolder) throws IOException {
        // A second start while running is ignored, and the existing surface is kept.
        if (camera != null) {
            return;
        }

        camera = createCamera();
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();

        processingThread = new Thread(processingRunnable);
        // After an earlier stop, running is false. Setting it before the thread starts keeps the
        // new loop from exiting at once.
        processingRunnable.setRunning(true);
        processingThread.start();
    }

    @Override
    public synchronized void stop() {
        // Clearing running wakes the worker, which then exits. The join waits for any frame being
        // processed, so the camera and the buffer pool are not torn down under it.
        processingRunnable.setRunning(false);
        if (processingThread != null) {
            try {
                processingThread.join();
            } catch (InterruptedException e) {
                Logger.e(TAG, "Preview frame processing thread interrupted on release.");
            }

            processingThread = null;
        }

        if (camera != null) {
            camera.stopPreview();

            // The callback is removed before release, so no more frames reach queueFrame for this
            // camera.
            camera.setPreviewCallbackWithBuffer(null);
            try {
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                Logger.e(TAG, "Failed to clear camera preview: " + e);
            }
            camera.release();
            camera = null;
        }

        // Emptied once the camera holding the buffers is gone; the next start allocates four new
        // arrays.
        bufferPool.clear();
    }

    @Override
    public void takeJpegPicture(CaptureListener callback) {
        if (camera != null) {
            // Does nothing while stopped. Taking a picture stops the preview, so it is started
            // again before the callback receives the JPEG bytes.
            camera.takePicture(null, null, (data, dataCamera) -> {
                dataCamera.startPreview();
                callback.onCompleted(data);
            });
        }
    }

    private Camera createCamera() throws IOException {
        // An id of -1 makes openCamera throw an IOException, which start passes on to its caller.
        int cameraId = CameraHelper.getIdForRequestedCamera(lensFacing);
        Logger.v(TAG, "Camera id: " + cameraId);

        Camera camera = CameraHelper.openCamera(cameraId);

        Camera.Parameters parameters = camera.getParameters();

        Logger.v(TAG, "Camera picture size: " + pictureSize);
        // These values are not checked here. Ones the device doesn't support make setParameters
        // below throw.
        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());

        Logger.v(TAG, "Camera preview size: " + previewSize);
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

        Logger.v(TAG, "Camera preview fps range: " + fpsRange);
        parameters.setPreviewFpsRange(fpsRange.getLower(), fpsRange.getUpper());

        Logger.v(TAG, "Camera preview format: " + PREVIEW_FORMAT);
        parameters.setPreviewFormat(PREVIEW_FORMAT);

        Camera.CameraInfo cameraInfo = CameraHelper.getCameraInfo(cameraId);
        // This one degree value feeds the display orientation, the JPEG rotation parameter and the
        // frame metadata.
        rotationDegree = CameraHelper.getPreviewRotation(appContext, cameraInfo);
        int displayOrientation = CameraHelper.getDisplayOrientation(cameraInfo, rotationDegree);
        Logger.v(TAG, "Camera display orientation: " + displayOrientation);
        // setDisplayOrientation acts on the camera directly, not through the parameters, so it
        // applies even though setParameters has not run yet.
        camera.setDisplayOrientation(displayOrientation);

        Logger.v(TAG, "Camera rotation degree: " + rotationDegree);
        parameters.setRotation(rotationDegree);

        // Continuous-video focus is used only when the device lists it. Without it, the move
        // callback is never set and autoFocusMoving is never updated.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            Logger.v(TAG, "Camera auto focus enabled.");
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                @Override
                public void onAutoFocusMoving(boolean start, Camera camera) {
                    Logger.v(TAG, "Auto focus moving: " + start);
                    autoFocusMoving = start;
                }
            });
        } else {
            Logger.i(TAG, "Camera auto focus is not supported on this device.");
        }

        // Applies the torch state stored by setTorchModeEnabled to the newly opened camera.
        CameraHelper.setTorchMode(parameters, torchModeEnabled);

        // None of the parameter changes above take effect until this call. It throws for values
        // that the device doesn't support; the camera is then released before the error goes on.
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            camera.release();
            throw e;
        }

        // Four buffers circulate: the camera fills one, queueFrame holds at most one pending, and
        // the worker holds one while processing. Each goes back through addCallbackBuffer. In
        // buffer mode the camera delivers a frame only when it has a free buffer.
        camera.setPreviewCallbackWithBuffer(this);
        camera.addCallbackBuffer(bufferPool.createCallbackBuffer(previewSize, PREVIEW_FORMAT));
        camera.addCallbackBuffer(bufferPool.createCallbackBuffer(previewSize, PREVIEW_FORMAT));
        camera.addCallbackBuffer(bufferPool.createCallbackBuffer(previewSize, PREVIEW_FORMAT));
        camera.addCallbackBuffer(bufferPool.createCallbackBuffer(previewSize, PREVIEW_FORMAT));

        return camera;
    }

    /**
     * Single-slot handoff between the camera callback and the worker thread, with all access to
     * its fields guarded by lock.
     */
    private class ProcessingRunnable implements Runnable {
        private final Object lock = new Object();
        /**
         * false makes run return at its next check. start sets this to true again before each new
         * thread.
         */
        private boolean running = true;

        private ByteBuffer pendingBuffer;

        void setRunning(boolean running) {
            synchronized (lock) {
                this.running = running;
                this.pendingBuffer = null;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            ByteBuffer data;

            while (true) {
                synchronized (lock) {
                    // Looping guards against spurious wakeups. The wait ends on a new frame or on
                    // setRunning.
                    while (running && pendingBuffer == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Logger.d(TAG, "Frame processing loop terminated.", e);
                            return;
                        }
                    }

                    // A stop always ends the loop, even if a frame is pending.
                    if (!running) {
                        return;
                    }

                    // The frame is taken and the slot cleared under the lock, then processed
                    // outside it, so queueFrame can store the next frame meanwhile.
                    data = pendingBuffer;
                    pendingBuffer = null;
                }

                try {
                    // Process the frame
                    synchronized (processorLock) {
                        if (previewFrameProcessor != null) {
                            previewFrameProcessor.process(
                                    data,
                                    new FrameMetaData(previewSize.getWidth(), previewSize.getHeight(), rotationDegree),
                                    new CameraAutoFocus(autoFocusMoving));
                        }
                    }
                } catch (Exception t) {
                    Logger.e(TAG, "Exception thrown from processor.", t);
                } finally {
                    // The finally block gives the array back even when the processor throws, so
                    // the four buffers keep circulating. It is skipped once the camera is gone.
                    if (camera != null) {
                        camera.addCallbackBuffer(data.array());
                    }
                }
            }
        }

        /**
         * Replaces any unprocessed pending frame after giving its array back to the camera, so the
         * worker always gets the latest frame.
         */
        void queueFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                if (pendingBuffer != null) {
                    camera.addCallbackBuffer(pendingBuffer.array());
                    pendingBuffer = null;
                }

                // An array the pool doesn't know is dropped and is not given back to the camera.
                if (!bufferPool.contains(data)) {
                    Logger.d(TAG, "Skipping frame.");
                    return;
                }

                pendingBuffer = bufferPool.getByteBuffer(data);
                lock.notifyAll();
            }
        }
    }
}
