package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * {@link CameraSource}를 만드는 클래스
 */
public interface CameraSourceFactory {
    /**
     * {@link CameraSource} 객체 만들기
     *
     * @return {@link CameraSource}의 인스턴스
     * @throws IOException 에러
     */
    @NonNull
    CameraSource create() throws IOException;
}
