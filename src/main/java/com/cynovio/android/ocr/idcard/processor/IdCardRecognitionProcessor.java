/*
 * Drives ID card scanning frame by frame. Each camera frame, given as a ByteBuffer or as
 * YuvPlanes, first passes a gate on the running flag, auto-focus and viewport size, then goes to
 * the detector. On success, the original and cropped bitmaps go to the recognition service, which
 * reports to the listener passed to setListener. The detection state reaches the OcrDetectable
 * only when it changes. start and stop flip the running flag, reset the remembered state and start
 * or stop the service, so frames outside that window are only reported as not detected.
 */
package com.cynovio.android.ocr.idcard.processor;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.cynovio.android.ocr.CameraAutoFocus;
import com.cynovio.android.ocr.FrameMetaData;
import com.cynovio.android.ocr.GraphicOverlay;
import com.cynovio.android.ocr.Logger;
import com.cynovio.android.ocr.OcrDetectable;
import com.cynovio.android.ocr.detector.OcrDetectionResult;
import com.cynovio.android.ocr.detector.OcrDetector;
import com.cynovio.android.ocr.idcard.IdCardRecognitionListener;
import com.cynovio.android.ocr.idcard.recognizer.IdCardRecognitionService;
import com.cynovio.android.ocr.image.YuvPlanes;
import com.cynovio.android.ocr.scheduler.Schedulers;

import java.io.IOException;
import java.nio.ByteBuffer;

class IdCardRecognitionProcessor implements IdCardProcessor {

    private static final String TAG = "IdCardRecognitionProcessor";

    private final OcrDetector detector;
    private final IdCardRecognitionService recognitionService;
    private final Schedulers schedulers;

    /**
     * Written by start and stop and read on the frame thread, hence volatile. It is checked once
     * before detection and again before recognition.
     */
    private volatile boolean running;
    /**
     * Last state sent to the detectable. Null means nothing has been sent since the last start or
     * stop, so the next frame is always reported.
     */
    private Boolean lastDetected;

    /**
     * Constructor.
     *
     * @param detector           ID card detector
     * @param recognitionService ID card recognition service
     * @param schedulers         schedulers
     */
    public IdCardRecognitionProcessor(OcrDetector detector,
                                      IdCardRecognitionService recognitionService,
                                      Schedulers schedulers) {
        this.detector = detector;
        this.recognitionService = recognitionService;
        this.schedulers = schedulers;
    }

    /**
     * Sends a state only when it differs from the last one: frames reading false, false, true,
     * true, false produce three calls, false, true, false. The call is posted to the main
     * scheduler instead of running on the frame thread.
     */
    private void notifyDetected(OcrDetectable detectable, boolean detected) {
        if (lastDetected != null && lastDetected == detected) {
            return;
        }
        lastDetected = detected;

        schedulers.main().schedule(() -> detectable.setDetected(detected));
    }

    @Override
    public void setListener(IdCardRecognitionListener listener) {
        recognitionService.setListener(listener);
    }

    @Override
    public void start() {
        running = true;
        lastDetected = null;
        recognitionService.start();
    }

    @Override
    public void stop() {
        running = false;
        lastDetected = null;
        recognitionService.stop();
    }

    @Override
    public void process(ByteBuffer data,
                        FrameMetaData frameInfo,
                        CameraAutoFocus autoFocus,
                        Rect previewViewport,
                        GraphicOverlay graphicOverlay,
                        OcrDetectable detectable) throws Exception {
        // The frame is dropped without detection while stopped, while the lens is focusing, or
        // when the viewport has zero or negative width or height. It still counts as not detected,
        // so an earlier detection is cleared; with a null detectable nothing is reported.
        if (!running || autoFocus.isMoving() || previewViewport.width() <= 0 || previewViewport.height() <= 0) {
            if (detectable != null) {
                notifyDetected(detectable, false);
            }
            return;
        }

        processBuffer(data, frameInfo, previewViewport, graphicOverlay, detectable);
    }

    @Override
    public void process(YuvPlanes planes,
                        FrameMetaData frameInfo,
                        CameraAutoFocus autoFocus,
                        Rect previewViewport,
                        GraphicOverlay graphicOverlay,
                        OcrDetectable detectable) throws Exception {
        // Same gate as the ByteBuffer overload.
        if (!running || autoFocus.isMoving() || previewViewport.width() <= 0 || previewViewport.height() <= 0) {
            if (detectable != null) {
                notifyDetected(detectable, false);
            }
            return;
        }

        processPlanes(planes, frameInfo, previewViewport, graphicOverlay, detectable);
    }

    void processBuffer(ByteBuffer data,
                       FrameMetaData frameInfo,
                       Rect previewViewport,
                       GraphicOverlay graphicOverlay,
                       OcrDetectable detectable) throws IOException {
        // This timing is used only in the debug log.
        long startTime = System.currentTimeMillis();
        OcrDetectionResult result = detect(data, frameInfo, previewViewport);
        long elapsedTime = System.currentTimeMillis() - startTime;

        boolean detected = result.isSuccess();
        if (detected) {
            Logger.d(TAG, "ID card detected (" + elapsedTime + " ms).");

            Bitmap originBitmap = result.getOriginBitmap();
            Bitmap detectedBitmap = result.getDetectedBitmap();
            // Recognition needs both the full frame and the cropped card. A success missing either
            // bitmap still counts as detected but starts no recognition.
            if (originBitmap != null && detectedBitmap != null) {
                recognize(originBitmap, detectedBitmap);
            }
        }

        if (detectable != null) {
            notifyDetected(detectable, detected);
        }

        // Cleared after every frame that reached detection, found or not; frames dropped by the
        // gate in process leave the overlay as it was.
        graphicOverlay.clear();
    }

    /**
     * Same steps as processBuffer, for frames delivered as YUV planes.
     */
    void processPlanes(YuvPlanes planes,
                       FrameMetaData frameInfo,
                       Rect previewViewport,
                       GraphicOverlay graphicOverlay,
                       OcrDetectable detectable) throws IOException {
        long startTime = System.currentTimeMillis();
        OcrDetectionResult result = detect(planes, frameInfo, previewViewport);
        long elapsedTime = System.currentTimeMillis() - startTime;

        boolean detected = result.isSuccess();
        if (detected) {
            Logger.d(TAG, "ID card detected (" + elapsedTime + " ms).");

            Bitmap originBitmap = result.getOriginBitmap();
            Bitmap detectedBitmap = result.getDetectedBitmap();
            if (originBitmap != null && detectedBitmap != null) {
                recognize(originBitmap, detectedBitmap);
            }
        }

        if (detectable != null) {
            notifyDetected(detectable, detected);
        }

        graphicOverlay.clear();
    }

    @WorkerThread
    private OcrDetectionResult detect(ByteBuffer data, FrameMetaData frameInfo, Rect preview) throws IOException {
        return detector.detect(data,
                frameInfo.getWidth(),
                frameInfo.getHeight(),
                frameInfo.getRotation(),
                preview, false);
    }

    @WorkerThread
    private OcrDetectionResult detect(YuvPlanes planes, FrameMetaData frameInfo, Rect preview) throws IOException {
        return detector.detect(planes,
                frameInfo.getWidth(),
                frameInfo.getHeight(),
                frameInfo.getRotation(),
                preview, false);
    }

    @MainThread
    private void recognize(Bitmap originBitmap, Bitmap detectedBitmap) {
        // Checked again because stop may run while detection is in progress. The service also
        // drops the pair when a job is already pending.
        if (!running) {
            return;
        }

        recognitionService.recognize(originBitmap, detectedBitmap);
    }

}
