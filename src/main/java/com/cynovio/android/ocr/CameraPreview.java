package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * CameraSource로부터 카메라 preview를 만드는 클래스 인터페이스.
 */
public interface CameraPreview {

    /**
     * 카메라 사용 시작.
     *
     * @param cameraSource {@link CameraSource} 객체
     * @throws IOException 입출력 에러
     * @throws CameraUnavailableException 카메라 사용 불가 에러 발생
     */
    void start(@NonNull CameraSource cameraSource) throws IOException, CameraUnavailableException;

    /**
     * 카메라 사용 종료.
     */
    void stop();

    /**
     * 카메라 종료.
     */
    void release();
}
