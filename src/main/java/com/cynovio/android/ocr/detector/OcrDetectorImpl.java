package com.cynovio.android.ocr.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cynovio.android.ocr.image.YuvPlanes;
import com.cynovio.android.ocr.utils.BitmapUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class OcrDetectorImpl implements OcrDetector {
    static {
        // Loads the native library once, before any native method of this class can run.
        NativeLoader.loadLibrary();
    }

    /**
     * Rotate image.
     *
     * @param src      The source image.
     * @param dst      The destination image.
     * @param rotation The rotation in degree.
     */
    private static void rotateImage(Image src, Image dst, int rotation) {
        ImageProc.rotate(src, dst, rotationToCode(rotation));
    }

    /**
     * Run detection algorithm with images.
     *
     * @param src - the image to detect.
     * @param dst - the image for debugging, or null.
     * @return true - if document was found, false - otherwise.
     */
    private static boolean runDetection(Image src, Image dst) {
        // Without a debug image only detection runs. With one, the native side also draws into
        // dst.
        if (dst == null) {
            return nativeDetect0(src.getNativePointer());
        } else {
            return nativeDetect1(src.getNativePointer(), dst.getNativePointer());
        }
    }

    /**
     * Convert a rotation int value(degree) to rotation code.
     *
     * @param rotation The rotation in degree.
     * @return The converted rotation code.
     */
    private static int rotationToCode(int rotation) {
        switch (rotation) {
            case 90:
                return ImageProc.ROTATION_90;

            case 180:
                return ImageProc.ROTATION_180;

            case 270:
                return ImageProc.ROTATION_270;

            // Only 90, 180 and 270 map to codes. Callers skip 0, and any other value, such as -90
            // or 360, throws.
            default:
                throw new IllegalArgumentException("Rotation " + rotation + " degree not supported.");
        }
    }

    private static native boolean nativeDetect0(long src);

    private static native boolean nativeDetect1(long src, long dst);

    /**
     * Crop image.
     *
     * @param src     The source image.
     * @param rect    The crop information.
     * @return The cropped image.
     */
    private static Image cropImage(Image src, Rect rect) {
        return new Image(src, rect);
    }

    /**
     * Create OCR detection result with images.
     *
     * @param origin  The original image.
     * @param cropped The cropped image.
     * @param debug   The debug image, or null.
     */
    private static OcrDetectionResult createResult(Image origin, Image cropped, Image debug) {
        // Detection sees only the cropped region, not the whole frame.
        boolean foundDocument = runDetection(cropped, debug);
        Bitmap originBitmap = null;
        Bitmap croppedBitmap = null;

        // create origin Bitmap and cropped Bitmap only when the document was found.
        if (foundDocument) {
            // RGB_565 uses two bytes per pixel and drops alpha.
            originBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.RGB_565);
            ImageUtils.imageToBitmap(origin, originBitmap);
            croppedBitmap = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.RGB_565);
            ImageUtils.imageToBitmap(cropped, croppedBitmap);
        }

        // create debug Bitmap scaled to the cropped size.
        Bitmap debugBitmap = null;
        if (debug != null) {
            Bitmap debugView = Bitmap.createBitmap(debug.getWidth(), debug.getHeight(), Bitmap.Config.RGB_565);
            ImageUtils.imageToBitmap(debug, debugView);
            // Scaled without filtering to match the cropped bitmap's size, even when detection
            // failed.
            debugBitmap = Bitmap.createScaledBitmap(debugView, cropped.getWidth(), cropped.getHeight(), false);
        }

        // return OCR detection result.
        return new OcrDetectionResult(foundDocument, originBitmap, croppedBitmap, debugBitmap);
    }

    @Override
    public OcrDetectionResult detect(Bitmap original, int rotation, Rect roi, boolean debugModeEnabled) {
        Image image = new Image();
        ImageUtils.bitmapToImage(original, image);

        // Rotates in place, with source and destination being the same image. The crop below
        // therefore takes roi in rotated coordinates.
        if (rotation != 0) {
            rotateImage(image, image, rotation);
        }
        Image cropped = cropImage(image, roi);

        Image debug = null;
        if (debugModeEnabled) {
            // Starts empty, and the native detection fills it.
            debug = new Image();
        }
        return createResult(image, cropped, debug);
    }

    @Override
    public OcrDetectionResult detect(YuvPlanes planes, int width, int height, int rotation, Rect roi, boolean debugModeEnabled) throws IOException {
        YuvPlanes.YuvPlane srcY = planes.getY();
        YuvPlanes.YuvPlane srcU = planes.getU();
        YuvPlanes.YuvPlane srcV = planes.getV();

        // Packs camera YUV_420_888 planes into one NV21 array, honouring their row and pixel
        // strides, before building a bitmap.
        byte[] nv21 = BitmapUtils.yuv_420_888toNv21(
                srcY.getBuffer(),
                srcU.getBuffer(),
                srcV.getBuffer(),
                srcY.getRowStride(),
                srcU.getRowStride(),
                srcV.getRowStride(),
                srcU.getPixelStride(),
                srcV.getPixelStride(),
                width,
                height
        );

        ByteBuffer buffer = ByteBuffer.wrap(nv21);
        Bitmap bitmap = BitmapUtils.nv21ToBitmap(buffer, width, height);

        return detect(bitmap, rotation, roi, debugModeEnabled);
    }

    @Override
    public OcrDetectionResult detect(ByteBuffer buffer, int width, int height, int rotation, Rect roi, boolean debugModeEnabled) throws IOException {
        // The buffer must hold NV21 data of width by height pixels.
        Bitmap bitmap = BitmapUtils.nv21ToBitmap(buffer, width, height);
        return detect(bitmap, rotation, roi, debugModeEnabled);
    }
}
