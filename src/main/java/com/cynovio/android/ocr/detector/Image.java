/*
 * Holds a handle to an image in native memory and forwards size queries, byte writes, crops and
 * construction to native functions by that handle. The native image is freed in finalize, so each
 * handle must be owned by exactly one Image. Other classes in the package pass getNativePointer to
 * their own native calls while the Image is still reachable.
 */
package com.cynovio.android.ocr.detector;

import android.graphics.Rect;

import java.nio.ByteBuffer;

/**
 * A wrapper of a native image.
 */
class Image {
    private final long nativePointer;

    Image(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    @Override
    protected void finalize() throws Throwable {
        nativeDelete(nativePointer);
        super.finalize();
    }

    int getHeight() {
        return nativeGetHeight(nativePointer);
    }


    long getNativePointer() {
        return nativePointer;
    }

    int getWidth() {
        return nativeGetWidth(nativePointer);
    }

    void putBytes(byte[] bytes) {
        nativePut(nativePointer, bytes, bytes.length);
    }

    Image() {
        this(nativeImage0());
    }

    Image(int width, int height, int type) {
        this(nativeImage1(width, height, type));
    }

    Image(int width, int height, int type, ByteBuffer buffer) {
        this(nativeImage2(width, height, type, buffer));
    }

    /**
     * Crops by turning the Rect into an origin plus a size: Rect(10, 20, 110, 70) gives x 10, y
     * 20, width 100 and height 50.
     */
    Image(Image src, Rect rect) {
        this(nativeImage3(src.nativePointer, rect.left, rect.top, rect.width(), rect.height()));
    }

    private static native void nativeDelete(long nativePointer);

    private static native int nativeGetHeight(long nativePointer);

    private static native int nativeGetWidth(long nativePointer);

    private static native void nativePut(long nativePointer, byte[] bytes, int size);

    private static native long nativeImage0();

    private static native long nativeImage1(int width, int height, int type);

    private static native long nativeImage2(int width, int height, int type, ByteBuffer buffer);

    private static native long nativeImage3(long src, int x, int y, int width, int height);
}
