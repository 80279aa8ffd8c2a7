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
     * @param frameMetaData preview frame metadata
     * @param autoFocus     auto focus api
     * @throws Exception exception to return
     */
    void process(ByteBuffer buffer, FrameMetaData frameMetaData, CameraAutoFocus autoFocus)
            throws Exception;

    /**
     * Called when the camera preview frame is available.
     *
     * @param planes        receive the data of the current preview frame
     * @param frameMetaData preview frame metadata
     * @param autoFocus     auto focus api
     * @throws Exception exception to return
     */
    void process(YuvPlanes planes, FrameMetaData frameMetaData, CameraAutoFocus autoFocus)
            throws Exception;

    /**
     * Stop frame processing.
     */
    void stop();
}
