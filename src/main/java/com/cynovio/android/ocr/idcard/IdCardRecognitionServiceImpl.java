/*
 * Runs live ID-card recognition by joining a camera manager to an IdCardProcessor. start stores
 * the preview, starts the camera with an inner frame processor, then starts the processor. Each
 * frame, as a ByteBuffer or as YuvPlanes, goes to the processor with the preview's scan rectangle,
 * graphic overlay and, if the guide view supports it, a detection target. The volatile preview
 * field gates frames, and stop clears it before shutting down the processor and camera.
 */
package com.cynovio.android.ocr.idcard;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.CameraAutoFocus;
import com.cynovio.android.ocr.CameraManager;
import com.cynovio.android.ocr.CameraUnavailableException;
import com.cynovio.android.ocr.FrameMetaData;
import com.cynovio.android.ocr.Logger;
import com.cynovio.android.ocr.OcrDetectable;
import com.cynovio.android.ocr.PreviewFrameProcessor;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.idcard.processor.IdCardProcessor;
import com.cynovio.android.ocr.image.YuvPlanes;
import com.cynovio.android.ocr.view.OcrCameraPreview;

import java.io.IOException;
import java.nio.ByteBuffer;

class IdCardRecognitionServiceImpl implements IdCardRecognitionService {

    private static final String TAG = "IdCardRecognitionService";

    private final CameraManager cameraManager;
    private final IdCardProcessor processor;
    private final OcrAuditLogger auditLogger;
    /**
     * Written by start, stop and release and read on whatever thread delivers frames; volatile so
     * a cleared value is seen there without locking.
     */
    private volatile OcrCameraPreview cameraPreview;

    IdCardRecognitionServiceImpl(CameraManager cameraManager,
                                 IdCardProcessor processor,
                                 OcrAuditLogger auditLogger) {
        this.cameraManager = cameraManager;
        this.processor = processor;
        this.auditLogger = auditLogger;
    }

    @Override
    public boolean isTorchModeEnabled() {
        return cameraManager.isTorchModeEnabled();
    }

    @Override
    public void setIdCardRecognitionListener(IdCardRecognitionListener listener) {
        // Recognition results come from the processor, so the listener is stored there rather than
        // in this class.
        processor.setListener(listener);
    }

    @Override
    public void setTorchModeEnabled(boolean enabled) {
        cameraManager.setTorchModeEnabled(enabled);
    }

    @Override
    public void release() {
        Logger.d(TAG, "release");
        cameraPreview = null;
        cameraManager.release();
    }

    @Override
    public void start(@NonNull OcrCameraPreview preview) throws IOException {
        Logger.d(TAG, "start");
        // Set before the camera starts so that frames delivered as soon as it runs already find a
        // preview.
        this.cameraPreview = preview;
        try {
            cameraManager.start(preview, new CameraFrameProcessor());
        } catch (CameraUnavailableException e) {
            // A camera failure is reported to the audit logger and rethrown as IOException with
            // the cause kept; processor.start is then skipped.
            auditLogger.logError(e);
            throw new IOException("Not available camera service.", e);
        }
        processor.start();
    }

    @Override
    public void stop() {
        Logger.d(TAG, "stop");
        // Cleared first so frames still arriving are dropped while the processor and then the
        // camera shut down.
        cameraPreview = null;
        processor.stop();
        cameraManager.stop();
    }

    /**
     * 카메라 프리뷰 프레임을 현재 프리뷰의 스캔 영역 정보와 함께 신분증 처리기로 전달합니다.
     */
    private class CameraFrameProcessor implements PreviewFrameProcessor {

        @Override
        public void process(@NonNull ByteBuffer data,
                            @NonNull FrameMetaData frameMetaData,
                            @Nullable CameraAutoFocus autoFocus) throws Exception {
            // The preview is null after stop() or release(), so such frames are ignored. It is read
            // once, so a stop() on another thread can't clear it between the check and its use.
            OcrCameraPreview cameraPreview = IdCardRecognitionServiceImpl.this.cameraPreview;
            if (cameraPreview == null) {
                return;
            }
            // Only a guide view that implements OcrDetectable is passed to the processor; any
            // other view yields null.
            View guideView = cameraPreview.requireScanGuideView();
            processor.process(data, frameMetaData, autoFocus,
                    cameraPreview.requireImageScanRect(),
                    cameraPreview.requireGraphicOverlay(),
                    guideView instanceof OcrDetectable ? (OcrDetectable) guideView : null);
        }

        @Override
        public void process(@NonNull YuvPlanes data,
                            @NonNull FrameMetaData frameMetaData,
                            @Nullable CameraAutoFocus autoFocus) throws Exception {
            // Same single read and null check as the ByteBuffer overload; only the frame format
            // differs.
            OcrCameraPreview cameraPreview = IdCardRecognitionServiceImpl.this.cameraPreview;
            if (cameraPreview == null) {
                return;
            }
            View guideView = cameraPreview.requireScanGuideView();
            processor.process(data, frameMetaData, autoFocus,
                    cameraPreview.requireImageScanRect(),
                    cameraPreview.requireGraphicOverlay(),
                    guideView instanceof OcrDetectable ? (OcrDetectable) guideView : null);
        }

        @Override
        public void stop() {
            // Stops the ID-card processor, the same call the service's own stop makes.
            processor.stop();
        }
    }

}
