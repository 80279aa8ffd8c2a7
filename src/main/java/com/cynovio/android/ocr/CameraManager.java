package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * 카메라를 관리하는 클래스 인터페이스.
 */
public interface CameraManager {

    /**
     * 카메라 시작.
     *
     * @param preview {@link CameraPreview} 객체
     * @param processor {@link PreviewFrameProcessor} 객체
     * @throws IOException 에러
     * @throws CameraUnavailableException 카메라 사용 불가 에러
     */
    void start(@NonNull CameraPreview preview,
               @NonNull PreviewFrameProcessor processor) throws IOException, CameraUnavailableException;

    /**
     * Torch 모드 활성화 여부
     *
     * @return 활성화면 true, 아니면 false
     */
    boolean isTorchModeEnabled();

    /**
     * Torch 모드 설정 값 변경
     *
     * @param enabled torch enabled
     */
    void setTorchModeEnabled(boolean enabled);

    /**
     * 카메라 멈춤
     */
    void stop();

    /**
     * 카메라 해제
     */
    void release();
}
