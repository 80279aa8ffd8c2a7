/*
 * Creates the native-backed OcrDetector, returning a new instance on each call.
 */
package com.cynovio.android.ocr.detector;

public class OcrDetectorFactory {
    public OcrDetector create() {
        return new OcrDetectorImpl();
    }
}
