/*
 * Groups the three planes of a YUV image, each a buffer with its row and pixel strides, into one
 * fixed array in Y, U, V order that the named getters index into.
 */
package com.cynovio.android.ocr.image;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * YUV 포멧 이미지의 plane 정보를 담은 클래스
 */
public class YuvPlanes {
    private final YuvPlane[] planes;

    public YuvPlanes(
            @NonNull ByteBuffer yBuffer,
            @NonNull ByteBuffer uBuffer,
            @NonNull ByteBuffer vBuffer,
            int yRowStride,
            int uRowStride,
            int vRowStride,
            int yPixelStride,
            int uPixelStride,
            int vPixelStride
    ) {
        // The index order is fixed, with 0 for Y, 1 for U and 2 for V, and getY, getU and getV
        // rely on it.
        this.planes = new YuvPlane[]{
                new YuvPlane(yBuffer, yRowStride, yPixelStride),
                new YuvPlane(uBuffer, uRowStride, uPixelStride),
                new YuvPlane(vBuffer, vRowStride, vPixelStride),
        };
    }

    @NonNull
    public YuvPlane[] getPlanes() {
        // Returns the internal array itself, so replacing an element changes what the named
        // getters return.
        return planes;
    }

    @NonNull
    public YuvPlane getU() {
        return planes[1];
    }

    @NonNull
    public YuvPlane getV() {
        return planes[2];
    }

    @NonNull
    public YuvPlane getY() {
        return planes[0];
    }

    public static class YuvPlane {
        private final ByteBuffer buffer;
        private final int rowStride;
        /**
         * Row stride is the byte distance between the starts of adjacent rows; pixel stride is the
         * distance between neighbouring samples within a row.
         */
        private final int pixelStride;

        public YuvPlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @NonNull
        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getPixelStride() {
            return pixelStride;
        }

        public int getRowStride() {
            return rowStride;
        }
    }
}
