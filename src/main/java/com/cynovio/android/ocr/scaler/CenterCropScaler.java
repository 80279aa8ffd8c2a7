package com.cynovio.android.ocr.scaler;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.Size;

class CenterCropScaler implements ImageLayoutScaler {
    private final Scaler imageToLayoutScaler;
    private final Scaler layoutToImageScaler;

    CenterCropScaler(
            @NonNull Size imageSize,
            @NonNull Size layoutSize
    ) {
        this(imageSize.getWidth(), imageSize.getHeight(), layoutSize.getWidth(), layoutSize.getHeight());
    }

    CenterCropScaler(
            int imageWidth,
            int imageHeight,
            int layoutWidth,
            int layoutHeight
    ) {
        float scale;
        float translationX = 0f;
        float translationY = 0f;

        // A zero height yields an infinite or NaN ratio.
        float imageRatio = (float) imageWidth / imageHeight;
        float layoutRatio = (float) layoutWidth / layoutHeight;

        if (layoutRatio > imageRatio) {
            // 레이아웃이 image보다 상대적으로 가로가 더 길면 width를 맞추고, 넘치는 세로 부분은 center 기준으로 잘려진다.
            // 따라서, 레이아웃 가로 길이를 기준으로 scale 한다.
            scale = layoutWidth / (float) imageWidth;
            // Half the overflow. Example: image 1080 x 1920, layout 1080 x 1600: scale 1, scaled
            // height 1920, translationY (1920 - 1600) / 2 = 160, so image y 160 maps to layout y
            // 0.
            translationY = ((layoutWidth / imageRatio) - layoutHeight) / 2f;
        } else {
            // 레이아웃이 image보다 상대적으로 세로가 더 길면 height를 맞추고, 넘치는 가로 부분은 center 기준으로 잘려진다.
            // 따라서, 레이아웃 세로 길이를 기준으로 scale 한다.
            scale = layoutHeight / (float) imageHeight;
            translationX = (layoutHeight * imageRatio - layoutWidth) / 2f;
        }

        this.imageToLayoutScaler = new Scaler(scale, -translationX, -translationY);
        // Exact inverse of imageToLayoutScaler, equal to what its reverse() returns.
        this.layoutToImageScaler = new Scaler(1f / scale, translationX / scale, translationY / scale);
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
