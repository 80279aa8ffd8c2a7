package com.cynovio.android.ocr.detector;

/**
 * Load a native library.
 */
class NativeLoader {
    static void loadLibrary() {
        // Throws UnsatisfiedLinkError when libocr_detector is missing for this device's ABI.
        System.loadLibrary("ocr_detector");
    }
}
