/*
 * Copies pixels between Android Bitmaps and native images by handle. The destination must already
 * exist; OcrDetectorImpl sizes each Bitmap to the image's width and height before copying.
 */
package com.cynovio.android.ocr.detector;

import android.graphics.Bitmap;

/**
 * An image type converter.
 */
class ImageUtils {
    static void bitmapToImage(Bitmap bitmap, Image image) {
        nativeBitmapToImage(bitmap, image.getNativePointer());
    }

    static void imageToBitmap(Image image, Bitmap bitmap) {
        nativeImageToBitmap(image.getNativePointer(), bitmap);
    }

    private static native void nativeBitmapToImage(Bitmap bitmap, long image);

    private static native void nativeImageToBitmap(long image, Bitmap bitmap);
}
