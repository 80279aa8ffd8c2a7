package com.cynovio.android.ocr.scaler;

import androidx.annotation.NonNull;

/**
 * 원본 영상 크기와 레이아웃 크기간 변환을 지원하는 Scaler 인터페이스
 */
public interface ImageLayoutScaler {
    /**
     * 원본 영상을 레이아웃 크기로 변환하는 {@link Scaler}를 반환한다.
     *
     * @return 원본 영상을 레이아웃 크기로 변환하는 {@link Scaler}
     */
    @NonNull
    Scaler getImageToLayoutScaler();

    /**
     * 레이아웃 크기를 원본 영상 크기로 변환하는 {@link Scaler}를 반환한다.
     *
     * @return 레이아웃 크기를 원본 영상 크기로 변환하는 {@link Scaler}
     */
    @NonNull
    Scaler getLayoutToImageScaler();
}
