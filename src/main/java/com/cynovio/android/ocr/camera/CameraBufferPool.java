/*
 * Allocates byte arrays sized for camera preview frames and pairs each one with a ByteBuffer that
 * wraps it. A frame array handed back by the camera can then be matched to its own buffer. Arrays
 * that were not created here are reported as absent.
 */
package com.cynovio.android.ocr.camera;

import android.graphics.ImageFormat;

import com.cynovio.android.ocr.Size;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;

class CameraBufferPool {
    private final IdentityHashMap<byte[], ByteBuffer> bufferMap = new IdentityHashMap<>();

    public CameraBufferPool() {
    }

    byte[] createCallbackBuffer(Size previewSize, int imageFormat) {
        byte[] buffer = createByteArray(previewSize.getWidth(), previewSize.getHeight(), imageFormat);
        bufferMap.put(buffer, wrapBuffer(buffer));
        return buffer;
    }

    boolean contains(byte[] buffer) {
        return bufferMap.containsKey(buffer);
    }

    ByteBuffer getByteBuffer(byte[] buffer) {
        return bufferMap.get(buffer);
    }

    void clear() {
        bufferMap.clear();
    }

    private static byte[] createByteArray(int width, int height, int imageFormat) {
        // The product is widened to long before multiplying so it cannot overflow int. Example:
        // 1920x1080 in NV21 at 12 bits per pixel gives 24883200 bits, which is 3110400 bytes.
        long sizeInBits = (long) width * height * ImageFormat.getBitsPerPixel(imageFormat);

        // Note that we allocate one additional byte beyond what is needed.
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0) + 1;
        return new byte[bufferSize];
    }

    private static ByteBuffer wrapBuffer(byte[] buffer) {
        ByteBuffer preview = ByteBuffer.wrap(buffer);
        // Checks that the wrapper is backed by this exact array, because later code recovers the
        // array with array() when it gives the buffer back to the camera.
        if (!preview.hasArray() || preview.array() != buffer) {
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        }
        return preview;
    }
}
