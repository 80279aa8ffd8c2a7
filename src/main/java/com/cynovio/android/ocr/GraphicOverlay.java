package com.cynovio.android.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.scaler.ImageLayoutScalers;
import com.cynovio.android.ocr.scaler.Scaler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 여러 Graphic들을 하나로 겹쳐 보여줄 수 있는 클래스.
 */
public class GraphicOverlay extends View {

    private final List<Graphic> graphics = new ArrayList<>();

    /**
     * Guards the graphics list, the image size and flip flag, and the scaler and matrix. onDraw
     * holds it while drawing, so add and remove from other threads wait.
     */
    private final Object lock = new Object();
    private int imageWidth;
    private int imageHeight;

    // 카메라 앞면, 뒷면 따라 좌우 반전 여부
    private boolean isFlipped;

    // 카메라에서 캡쳐된 이미지를 뷰에 그리기 위한 객체
    private Scaler scaler;
    private Matrix transformationMatrix;

    /**
     * 생성자
     *
     * @param context 컨텍스트
     * @param attrs 속성
     */
    public GraphicOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A change in view size changes the scale, so the matrix is recomputed on every layout
        // change.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTransformationMatrix();
            }
        });
    }

    /**
     * 새 {@link Graphic}을 추가.
     *
     * @param graphic 추가할 graphic(낱말에 동그라미, 테두리 등 사각형) 객체
     */
    public void add(Graphic graphic) {
        synchronized (lock) {
            // No invalidate here, unlike clear() and remove(); the new graphic shows on the next
            // redraw.
            graphics.add(graphic);
        }
    }

    /**
     * 추가 된 모든 {@link Graphic} 객체를 삭제.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // Uses postInvalidate, so this may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 이미지 height 반환
     *
     * @return 이미지 height
     */
    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * 이미지 width 반환
     *
     * @return 이미지 width
     */
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * 스케일러 반환
     *
     * @return the scaler
     */
    public Scaler getScaler() {
        // Null until setImageSourceInfo has been called with a positive width and height.
        return scaler;
    }

    public Matrix getTransformationMatrix() {
        return transformationMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // thread-safe 방식으로 graphic 객체들을 다 그림.
        synchronized (lock) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    /**
     * 존재 하는 graphic 객체를 삭제.
     *
     * @param graphic 삭제할 graphic 객체
     */
    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @NonNull
    public Scaler requireScaler() {
        // Throws NullPointerException until a positive image size has been set, so Graphic.scale
        // and translate fail before that.
        return Objects.requireNonNull(scaler);
    }

    @NonNull
    public Matrix requireTransformationMatrix() {
        return Objects.requireNonNull(transformationMatrix);
    }

    /**
     * graphic 객체들이 그려질 이미지 source 의 정보를 설정.
     * 만약 카메라의 경우, 카메라 센서에서 이미지 캡쳐가 됨. 이미지 크기는 {@code UI의 rendering frame 크기}가 아님.
     *
     * @param width      스트림 이미지 가로 길이.
     * @param height     스트림 이미지 세로 길이.
     * @param isFlipped 이미지가 뒤집어 졌는지 여부(카메라 전면, 후면에 따라)
     */
    public void setImageSourceInfo(int width, int height, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = width;
            this.imageHeight = height;
            this.isFlipped = isFlipped;
        }
        updateTransformationMatrix();
    }

    private void updateTransformationMatrix() {
        synchronized (lock) {
            // Until a positive image size is known, the scaler and matrix keep their previous
            // values, null at first.
            if (imageWidth <= 0 || imageHeight <= 0) {
                return;
            }

            // Unlike CameraSourcePreview, there is no portrait swap: width and height are used
            // exactly as passed in.
            Scaler scaler = ImageLayoutScalers.centerCrop(imageWidth, imageHeight, getWidth(), getHeight())
                    .getImageToLayoutScaler();
            this.scaler = scaler;
            Matrix matrix = scaler.getTransformationMatrix();

            // Mirrors about the view's vertical center line, so x becomes width - x: on a 1000 px
            // wide view, 200 maps to 800.
            if (isFlipped) {
                // 카메라 전면에 적용되도록 scale flip
                matrix.postScale(-1.0f, 1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
            }
            transformationMatrix = matrix;
        }
    }

    /**
     * 개별 그래픽 항목을 나타내는 Base class입니다 .
     * 각 개체에는 나중에 렌더링 할 사용자 정의 그리기 기능이 포함되어 있습니다.
     */
    public static abstract class Graphic {
        private final GraphicOverlay overlay;

        /**
         * Keeps the overlay only to read its current scaler and flip state at draw time.
         */
        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        private Scaler scaler() {
            return overlay.requireScaler();
        }

        public Matrix getTransformationMatrix() {
            return overlay.requireTransformationMatrix();
        }

        /**
         * canvas에 graphic을 drawing.
         *
         * @param canvas 그림을 그리는 an object
         */
        public abstract void draw(Canvas canvas);

        /**
         * 이미지 배율 신호를 뷰의 배율 신호로 조정합니다.
         */
        public float scale(float imagePixel) {
            return scaler().scale(imagePixel);
        }

        /**
         * {@code x}를 필요에 따라 view coordinate로 전환한다.
         * <p>
         * 반드시 {@link #scale(float)}를 쓰지 않고 lens facing에 따라 자동으로 scale를 적용해야 할 경우에 사용
         */
        public float translateX(float x) {
            // The flip is applied by hand because the scaler gives the unmirrored mapping. The
            // result matches the matrix: with view width 1000, a scaled x of 200 gives 800.
            if (overlay.isFlipped) {
                return overlay.getWidth() - scaler().translateX(x);
            }
            return scaler().translateX(x);
        }

        /**
         * {@code y}를 필요에 따라 view coordinate로 전환한다.
         */
        public float translateY(float y) {
            return scaler().translateY(y);
        }
    }
}
