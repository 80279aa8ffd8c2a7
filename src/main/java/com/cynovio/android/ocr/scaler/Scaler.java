package com.cynovio.android.ocr.scaler;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.SizeF;

/**
 * 좌표 변환을 위한 클래스
 */
public class Scaler {
    /**
     * 크기 변환 스케일
     */
    private final float scale;

    /**
     * 좌표 변환 transform matrix
     */
    private final Matrix transformationMatrix;

    /**
     * x축 translation 변환 값
     */
    private final float translationX;

    /**
     * y축 translation 변환 값
     */
    private final float translationY;

    /**
     * 생성자
     *
     * @param scale        크기 변환 배율
     * @param translationX x축 translation 변환 값
     * @param translationY y축 translation 변환 값
     */
    public Scaler(float scale, float translationX, float translationY) {
        this.scale = scale;
        this.translationX = translationX;
        this.translationY = translationY;

        transformationMatrix = new Matrix();
        // Scale first, then translation, so the matrix maps p to scale * p + translation, matching
        // translateX and translateY.
        transformationMatrix.setScale(scale, scale);
        transformationMatrix.postTranslate(translationX, translationY);
    }

    /**
     * 변환 matrix를 반환한다.
     *
     * @return 변환 matrix
     */
    @NonNull
    public Matrix getTransformationMatrix() {
        // The matrix itself is returned; changing it does not affect the float fields the other
        // methods use.
        return transformationMatrix;
    }

    /**
     * 반대로 변환하는 {@link Scaler}를 반환한다.
     *
     * @return 반대로 변환하는 {@link Scaler}
     */
    @NonNull
    public Scaler reverse() {
        // Inverse of x' = s*x + t is x = x'/s - t/s. Example: s = 2, t = 10 maps 30 to 70, and the
        // reverse maps 70 back to 30. A scale of 0 gives infinite values.
        return new Scaler(1f / scale, -translationX / scale, -translationY / scale);
    }

    /**
     * 크기를 변환한다.
     *
     * @param size 변환 전 크기
     * @return 변환 후 크기
     */
    public float scale(float size) {
        // For lengths only; translation is not applied.
        return scale * size;
    }

    /**
     * x 좌표를 변환한다.
     *
     * @param x 변환 전 x 좌표
     * @return 변환 후 x 좌표
     */
    public float translateX(float x) {
        return scale(x) + translationX;
    }

    /**
     * y 좌표를 변환한다.
     *
     * @param y 변환 전 y 좌표
     * @return 변환 후 y 좌표
     */
    public float translateY(float y) {
        return scale(y) + translationY;
    }

    /**
     * {@link SizeF} 객체를 변환한다.
     *
     * @param size 변환 전 size
     * @return 변환 후 size
     */
    @NonNull
    public SizeF scale(@NonNull SizeF size) {
        return new SizeF(scale(size.getWidth()), scale(size.getHeight()));
    }

    /**
     * {@link RectF} 객체를 변환한다.
     *
     * @param rect 변환 전 rect
     * @return 변환 후 rect
     */
    @NonNull
    public RectF scale(@NonNull RectF rect) {
        return new RectF(
                translateX(rect.left),
                translateY(rect.top),
                translateX(rect.right),
                translateY(rect.bottom)
        );
    }
}
