/*
 * Creates camera sources by delegating to a CameraSourceSelector with the application context.
 */
package com.cynovio.android.ocr;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * {@link CameraSourceFactory}의 구현체
 */
public class OcrCameraSourceFactory implements CameraSourceFactory {

    private final Context context;
    private final CameraSourceSelector cameraSourceSelector;

    /**
     * 클래스 생성자
     *
     * @param context 컨텍스트
     */
    public OcrCameraSourceFactory(@NonNull Context context) {
        // The application context is kept rather than the passed one, so the factory does not hold
        // an activity.
        this.context = context.getApplicationContext();
        this.cameraSourceSelector = new CameraSourceSelector();
    }

    @NonNull
    @Override
    public CameraSource create() throws IOException {
        return cameraSourceSelector.createCameraSource(context);
    }
}
