package com.cynovio.android.ocr.scaler;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.Size;

/**
 * 영상과 레이아웃간 크기 차이를 맞추기 위한 유틸리티 클래스
 */
public class ImageLayoutScalers {
    /**
     * 중앙 기준 매칭
     */
    public static int CENTER = 0;

    /**
     * 영상 비율 유지 + 화면을 꽉 채우기 위해 넘치는 부분 Crop
     */
    public static int CENTER_CROP = 1;

    /**
     * 수평 방향 기준 영상 매칭
     */
    public static int FIT_HORIZONTAL = 2;

    /**
     * 수직 방향 기준 영상 매칭
     */
    public static int FIT_VERTICAL = 3;

    /**
     * Only static factories; never instantiated.
     */
    private ImageLayoutScalers() {
        // hidden
    }

    /**
     * 중앙 기준 CenterCrop 전략에 따라 원본 영상 크기를 레이아웃 크기에 매핑할 수 있는 {@link ImageLayoutScaler}를 생성한다.
     *
     * @param imageSize  이미지 크기
     * @param layoutSize 레이아웃 크기
     * @return 중앙 기준 CenterCrop 전략에 따라 원본 영상 크기를 레이아웃 크기에 매핑할 수 있는 {@link ImageLayoutScaler}
     */
    @NonNull
    public static ImageLayoutScaler centerCrop(@NonNull Size imageSize, @NonNull Size layoutSize) {
        // Same as the int overload, using the widths and heights of both sizes.
        return new CenterCropScaler(imageSize, layoutSize);
    }

    /**
     * 수평 기준 매칭 전략에 따라 원본 영상 크기를 레이아웃 크기에 매핑할 수 있는 {@link ImageLayoutScaler}를 생성한다.
     *
     * @param imageSize  이미지 크기
     * @param layoutSize 레이아웃 크기
     * @return 수평 기준 매칭 전략에 따라 원본 영상 크기를 레이아웃 크기에 매핑할 수 있는 {@link ImageLayoutScaler}
     */
    @NonNull
    public static ImageLayoutScaler fitHorizontal(int imageSize, int layoutSize) {
        // Maps one dimension only: scale = layoutSize / imageSize, no translation. Example: 1080
        // to 720 gives 0.667. An imageSize of 0 gives an infinite scale.
        return new FitHorizontalScaler(imageSize, layoutSize);
    }

    /**
     * 중앙 기준 CenterCrop 전략에 따라 원본 영상 크기를 레이아웃 크기에 매핑할 수 있는 {@link ImageLayoutScaler}를 생성한다.
     *
     * @param imageWidth   이미지 너비
     * @param imageHeight  이미지 높이
     * @param layoutWidth  레이아웃 너비
     * @param layoutHeight 레이아웃 높이
     * @return 중앙 기준 CenterCrop 전략에 따라 원본 영상 크기를 레이아웃 크기에 매핑할 수 있는 {@link ImageLayoutScaler}
     */
    @NonNull
    public static ImageLayoutScaler centerCrop(int imageWidth, int imageHeight, int layoutWidth, int layoutHeight) {
        return new CenterCropScaler(imageWidth, imageHeight, layoutWidth, layoutHeight);
    }
}
