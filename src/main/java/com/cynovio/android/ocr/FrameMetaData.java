package com.cynovio.android.ocr;

/**
 * 카메라로부터 가져온 frame metadata.
 */
public class FrameMetaData {
    /**
     * Values are stored as given, with no range or sign checks; the object cannot change after
     * construction.
     */
    private final int width;

    private final int height;

    private final int rotation;

    /**
     * 생성자
     *
     * @param width 가로 길이
     * @param height 세로 길이
     * @param rotation 회전값
     */
    public FrameMetaData(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /**
     * 이미지 세로 길이를 반환
     *
     * @return 이미지 세로 길이
     */
    public int getHeight() {
        return height;
    }

    /**
     * 이미지 회전 값.
     *
     * @return 이미지 회전 값.
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * 이미지 가로 길이 반환.
     *
     * @return 이미지 가로 길이
     */
    public int getWidth() {
        return width;
    }
}
