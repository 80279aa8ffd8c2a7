package com.cynovio.android.ocr.idcard.processor;

import android.graphics.Rect;

import com.cynovio.android.ocr.CameraAutoFocus;
import com.cynovio.android.ocr.FrameMetaData;
import com.cynovio.android.ocr.GraphicOverlay;
import com.cynovio.android.ocr.OcrDetectable;
import com.cynovio.android.ocr.idcard.IdCardRecognitionListener;
import com.cynovio.android.ocr.image.YuvPlanes;

import java.nio.ByteBuffer;

/**
 * Processes frame from camera preview. Detects ID card and requests to recognize it.
 */
public interface IdCardProcessor {

    /**
     * Sets a listener for receive recognition result.
     *
     * @param listener a listener
     */
    void setListener(IdCardRecognitionListener listener);

    /**
     * Starts to process data from camera preview.
     */
    void start();

    /**
     * Stops processing data from camera preview.
     */
    void stop();

    /**
     * Processes the image from camera preview.
     *
     * @param data              image data
     * @param frameInfo         frame information
     * @param autoFocus         camera auto-focus
     * @param previewViewport   camera preview-viewport
     * @param graphicOverlay    graphic overlay
     * @param detectable        callback notified of the detection state
     */
    void process(ByteBuffer data,
                 FrameMetaData frameInfo,
                 CameraAutoFocus autoFocus,
                 Rect previewViewport,
                 GraphicOverlay graphicOverlay,
                 OcrDetectable detectable) throws Exception;

    /**
     * Processes the image from camera preview.
     *
     * @param planes            image planes
     * @param frameInfo         frame information
     * @param autoFocus         camera auto-focus
     * @param previewViewport   camera preview-viewport
     * @param graphicOverlay    graphic overlay
     * @param detectable        callback notified of the detection state
     */
    void process(YuvPlanes planes,
                 FrameMetaData frameInfo,
                 CameraAutoFocus autoFocus,
                 Rect previewViewport,
                 GraphicOverlay graphicOverlay,
                 OcrDetectable detectable) throws Exception;

}
