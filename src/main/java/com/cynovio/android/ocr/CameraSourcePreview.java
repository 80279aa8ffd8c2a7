/*
 * Hosts a SurfaceView that shows a CameraSource preview and sizes it to fill the view. The camera
 * starts only when three conditions hold: a source was given through start, a start is still
 * requested, and the surface exists. Both start and the surface callback try, so whichever comes
 * last starts the camera. onLayout swaps the preview size to match the screen orientation and maps
 * it onto the view through an image-to-layout scaler. stop and release end or free the source.
 */
package com.cynovio.android.ocr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.cynovio.android.ocr.camera2.Camera2Helper;
import com.cynovio.android.ocr.scaler.ImageLayoutScalers;
import com.cynovio.android.ocr.scaler.Scaler;
import com.cynovio.android.ocr.utils.ResourcesUtils;

import java.io.IOException;

/**
 * {@link CameraSource} 미리보기를 보여주는 클래스.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private CameraSource cameraSource;
    private final SurfaceView surfaceView;
    /**
     * Set by start and cleared by stop or once the camera starts, so a later surfaceCreated does
     * not start it again.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;

    /**
     * CameraSourcePreview 생성자
     *
     * @param context 컨텍스트
     * @param attrs 속성
     */
    public CameraSourcePreview(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    @SuppressLint("MissingPermission")
    private void startIfReady() throws SecurityException, IOException {
        if (cameraSource != null && startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            // Asks for a new layout so onLayout uses the real preview size instead of the
            // fallback.
            requestLayout();

            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback size used until a camera source is set.
        int width = 320;
        int height = 240;

        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            width = size.getWidth();
            height = size.getHeight();
        }

        // The preview size is swapped in landscape, and centerCrop then takes height as the image
        // width. So a 640x480 preview in portrait is treated as an image 480 wide and 640 tall.
        if (!isPortrait()) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        Scaler imageToLayoutScaler = ImageLayoutScalers.centerCrop(height, width, right - left, bottom - top)
                .getImageToLayoutScaler();

        surfaceView.layout(
                Math.round(imageToLayoutScaler.translateX(0)),
                Math.round(imageToLayoutScaler.translateY(0)),
                Math.round(imageToLayoutScaler.translateX(height)),
                Math.round(imageToLayoutScaler.translateY(width)));
    }

    /**
     * 카메라 해제
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        
        surfaceView.getHolder().getSurface().release();
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(@NonNull CameraSource cs) throws IOException, CameraUnavailableException {
        // Checked before the source is stored, so a failure leaves the previous source in place.
        Camera2Helper.checkAvailability(getContext(), cs.getLensFacing());

        cameraSource = cs;

        Size size = cameraSource.getPreviewSize();
        surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());

        startRequested = true;
        startIfReady();
    }

    /**
     * 카메라 멈춤
     */
    public void stop() {
        // Cleared first so a surface created later does not restart the camera.
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private boolean isPortrait() {
        return ResourcesUtils.isPortrait(getContext());
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();

            } catch (IOException | SecurityException e) {
                // Errors are logged here because the surface callback cannot throw them.
                Logger.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }
    }
}
