/*
 * Rotates one native image into another through their handles. OcrDetectorImpl maps 90, 180 and
 * 270 degrees to codes 0, 1 and 2.
 */
package com.cynovio.android.ocr.detector;

/**
 * An image processor.
 */
class ImageProc {
    static final int ROTATION_90 = 0;
    static final int ROTATION_180 = 1;
    static final int ROTATION_270 = 2;

    static void rotate(Image src, Image dst, int rotation) {
        nativeRotate(src.getNativePointer(), dst.getNativePointer(), rotation);
    }

    private static native void nativeRotate(long srcNtv, long dstNtv, int rotation);
}
