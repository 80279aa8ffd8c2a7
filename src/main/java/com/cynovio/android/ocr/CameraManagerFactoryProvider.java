package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

/**
 * {@link CameraManagerFactory}를 만드는 클래스
 */
public class CameraManagerFactoryProvider {

    /**
     * {@link CameraSourceFactory} 객체를 입력해서 원하는 {@link CameraManagerFactory} 객체를 생성.
     *
     * @param cameraSourceFactory {@link CameraSourceFactory} 객체
     * @return {@link CameraManagerFactory}의 인스턴스
     */
    @NonNull
    public static CameraManagerFactory get(@NonNull CameraSourceFactory cameraSourceFactory) {
        // Builds a new factory on every call; nothing is cached or shared between calls.
        return new CameraManagerFactoryImpl(cameraSourceFactory);
    }
}
