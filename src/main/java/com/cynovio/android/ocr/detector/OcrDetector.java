/*
 * Declares document detection over a Bitmap, YUV planes or an NV21 buffer. Each form takes a
 * rotation in degrees, a crop region, and a flag that adds a debug bitmap to the result.
 */
package com.cynovio.android.ocr.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cynovio.android.ocr.image.YuvPlanes;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface OcrDetector {
    OcrDetectionResult detect(Bitmap original, int rotation, Rect roi, boolean debugModeEnabled);

    OcrDetectionResult detect(YuvPlanes planes, int width, int height, int rotation, Rect roi, boolean debugModeEnabled) throws IOException;

    OcrDetectionResult detect(ByteBuffer buffer, int width, int height, int rotation, Rect roi, boolean debugModeEnabled) throws IOException;
}
