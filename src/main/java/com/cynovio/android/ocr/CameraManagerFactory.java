package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

/**
 * {@link CameraManager} 객체를 만드는 Factory 인터페이스.
 */
public interface CameraManagerFactory {

    /**
     * {@link CameraManager} 객체 생성.
     *
     * @return {@link CameraManager}의 인스턴스
     */
    @NonNull
    CameraManager create();
}
