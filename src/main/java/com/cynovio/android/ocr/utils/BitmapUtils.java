/*
 * Static conversions that chain from camera planes to a JPEG: yuv_420_888toNv21 writes the NV21
 * layout that nv21ToBitmap reads, and bitmapToByteArray compresses the resulting bitmap at quality
 * 90.
 */
package com.cynovio.android.ocr.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Conversions between camera frames, bitmaps and JPEG bytes.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Packs YUV_420_888 planes into one NV21 array: the Y rows, then interleaved V and U.
     */
    public static byte[] yuv_420_888toNv21(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer,
                                           int yRowStride, int uRowStride, int vRowStride,
                                           int uPixelStride, int vPixelStride, int width, int height) {
        // There is one V,U pair per 2x2 block, with odd sizes rounded up: a 5x3 frame needs 15
        // luma bytes plus 2·3·2 = 12 chroma bytes, 27 in all.
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int index = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // The row stride skips any padding after each row; the Y pixel stride is taken as
                // 1.
                nv21[index++] = yBuffer.get(row * yRowStride + col);
            }
        }
        for (int row = 0; row < (height + 1) / 2; row++) {
            for (int col = 0; col < (width + 1) / 2; col++) {
                // V before U is the NV21 order; the pixel strides let this loop read separate
                // planes (stride 1) and interleaved ones (stride 2) alike.
                nv21[index++] = vBuffer.get(row * vRowStride + col * vPixelStride);
                nv21[index++] = uBuffer.get(row * uRowStride + col * uPixelStride);
            }
        }
        return nv21;
    }

    /**
     * Decodes an NV21 frame of the given size into an ARGB_8888 bitmap.
     */
    public static Bitmap nv21ToBitmap(ByteBuffer buffer, int width, int height) {
        int[] colors = new int[width * height];
        int chromaStart = width * height;
        // Bytes per chroma row, for example 6 for width 5, matching the rounding used when
        // packing.
        int chromaRow = ((width + 1) / 2) * 2;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = buffer.get(row * width + col) & 0xff;
                int chroma = chromaStart + (row / 2) * chromaRow + (col / 2) * 2;
                int v = (buffer.get(chroma) & 0xff) - 128;
                int u = (buffer.get(chroma + 1) & 0xff) - 128;
                // Chroma is centred on 128; for y 100 and v 20, red is 100 + 28.04, which rounds
                // to 128.
                int r = clamp(y + 1.402f * v);
                int g = clamp(y - 0.344f * u - 0.714f * v);
                int b = clamp(y + 1.772f * u);
                colors[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        // Rounds, then limits the result to one byte: 270.4 gives 255 and -3.2 gives 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * @return the bitmap as JPEG bytes
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) throws IOException {
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("Failed to compress the bitmap.");
            }
            return stream.toByteArray();
        }
    }
}
