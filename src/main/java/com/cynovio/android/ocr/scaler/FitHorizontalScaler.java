/*
 * Maps sizes between image and layout with a single uniform scale and no translation, along with
 * its inverse.
 */
package com.cynovio.android.ocr.scaler;

import androidx.annotation.NonNull;

class FitHorizontalScaler implements ImageLayoutScaler {
    private final Scaler imageToLayoutScaler;
    private final Scaler layoutToImageScaler;

    FitHorizontalScaler(int imageSize, int layoutSize) {
        // Example: an image of 1920 and a layout of 1080 give a scale of 0.5625, and the inverse
        // is about 1.778.
        float scale = (float) layoutSize / imageSize;
        this.imageToLayoutScaler = new Scaler(scale, 0, 0);
        this.layoutToImageScaler = new Scaler(1f / scale, 0, 0);
    }

    @NonNull
    @Override
    public Scaler getImageToLayoutScaler() {
        return imageToLayoutScaler;
    }

    @NonNull
    @Override
    public Scaler getLayoutToImageScaler() {
        return layoutToImageScaler;
    }
}
