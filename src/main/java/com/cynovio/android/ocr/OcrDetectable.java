package com.cynovio.android.ocr;

/**
 * Detect 여부를 판별하는 인터페이스.
 */
public interface OcrDetectable {

    /**
     * Detect 여부 설정.
     *
     * @param detected detected boolean
     */
    void setDetected(boolean detected);
}
