package com.cynovio.android.ocr.detector;

import android.graphics.Bitmap;

/**
 * The ocr detection result.
 */
public class OcrDetectionResult {
    private final boolean success;
    private final Bitmap originBitmap;
    private final Bitmap detectedBitmap;
    private final Bitmap debugBitmap;

    /**
     * As the detector builds it, the origin and detected bitmaps are null when success is false,
     * and debugBitmap is null unless debug mode was on.
     */
    public OcrDetectionResult(boolean success, Bitmap originBitmap, Bitmap detectedBitmap, Bitmap debugBitmap) {
        this.success = success;
        this.originBitmap = originBitmap;
        this.detectedBitmap = detectedBitmap;
        this.debugBitmap = debugBitmap;
    }

    /**
     * Returns the debug view.
     * <p>
     * Returns null if it is in non debug mode.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Bitmap getDebugBitmap() {
        return debugBitmap;
    }

    /**
     * Returns the detected image.
     * <p>
     * Returns null if detector was not found document. ({@link OcrDetectionResult#isSuccess()}
     * returns false)
     */
    @SuppressWarnings({"WeakerAccess", "unused"})

    public Bitmap getDetectedBitmap() {
        return detectedBitmap;
    }

    /**
     * Returns the origin image.
     */
    public Bitmap getOriginBitmap() {
        // Also null when isSuccess() is false, because the detector converts images only after
        // finding a document.
        return originBitmap;
    }

    /**
     * Returns a boolean value indicating whether to successfully detect the document.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isSuccess() {
        return success;
    }
}
