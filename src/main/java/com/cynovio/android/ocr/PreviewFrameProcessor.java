package com.cynovio.android.ocr;

import com.cynovio.android.ocr.image.YuvPlanes;

import java.nio.ByteBuffer;

/**
 * Interface definition for camera preview frame processing logic.
 */
public interface PreviewFrameProcessor {

    /**
     * Called when the camera preview frame is available.
     *
     * @param buffer        receive the data of the current preview frame
     * @param sequenceBytes preview frame metadata
     * @param autoFocus     auto focus api
     * @throws Exception exception to return
     */
    void process(ByteBuffer buffer, FrameMetaData sequenceBytes, CameraAutoFocus autoFocus)
            throws Exception;

    /**
     * Called when the camera preview frame is available.
     *
     * @param consumer      receive the data of the current preview frame
     * @param sequenceBytes preview frame metadata
     * @param autoFocus     auto focus api
     * @throws Exception exception to return
     */
    void process(YuvPlanes consumer, FrameMetaData sequenceBytes, CameraAutoFocus autoFocus)
            throws Exception;

    /**
     * Stop frame processing.
     */
    void stop();
}
