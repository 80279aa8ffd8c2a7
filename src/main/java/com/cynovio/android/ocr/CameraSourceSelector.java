/*
 * Builds a camera source for the back lens, using the camera2 path when Camera2Helper reports
 * support and the older Camera API otherwise. Before building, it probes the camera once for a
 * picture size, a preview size and a preview frame-rate range close to fixed targets. The three
 * chosen values are cached in fields, so later calls on the same instance skip the probe and build
 * from the cached values. Only values still null are filled in, and both paths share the same
 * cache.
 */
package com.cynovio.android.ocr;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.view.Display;
import android.view.WindowManager;

import com.cynovio.android.ocr.camera.CameraHelper;
import com.cynovio.android.ocr.camera.CameraPreviewFpsRangeSelector;
import com.cynovio.android.ocr.camera.CameraSizeSelector;
import com.cynovio.android.ocr.camera.CameraSourceImpl;
import com.cynovio.android.ocr.camera2.Camera2Helper;
import com.cynovio.android.ocr.camera2.Camera2PreviewFpsRangeSelector;
import com.cynovio.android.ocr.camera2.Camera2SizeSelector;
import com.cynovio.android.ocr.camera2.Camera2SourceImpl;
import com.cynovio.android.ocr.camera2.PictureType;
import com.cynovio.android.ocr.camera2.PreviewType;

import java.io.IOException;

class CameraSourceSelector {

    private static final int PICTURE_WIDTH = 1920;
    /**
     * Target picture size: 1920 wide with a 16:9 height, so 1920 * 9 / 16 = 1080.
     */
    private static final int PICTURE_HEIGHT = PICTURE_WIDTH * 9 / 16;

    private static final int PREVIEW_WIDTH = 1920;
    /**
     * Same 1920 x 1080 target for the preview; the selectors return the nearest supported size,
     * not necessarily this one.
     */
    private static final int PREVIEW_HEIGHT = PREVIEW_WIDTH * 9 / 16;

    /**
     * Passed unchanged as the target to both preview frame-rate range selectors.
     */
    private static final int PREVIEW_FPS_TARGET = 30000;

    private static final LensFacing lensFacing = LensFacing.BACK;

    /**
     * Null until the first probe chooses it; a value found by one camera path is reused as is by
     * the other.
     */
    private Size pictureSize;
    private Size previewSize;
    private Range previewFpsRange;

    private CameraSource createCamera1Source(Context context) throws IOException {
        // The camera is opened only while some value is still missing, so a fully cached instance
        // never touches the hardware here.
        if (pictureSize == null || previewSize == null || previewFpsRange == null) {
            Camera camera = null;
            try {
                camera = CameraHelper.openCamera(CameraHelper.getIdForRequestedCamera(lensFacing));
                Camera.Parameters parameters = camera.getParameters();
                if (pictureSize == null) {
                    pictureSize = CameraSizeSelector.getBestPictureSize(parameters, new Size(PICTURE_WIDTH,
                            PICTURE_HEIGHT));
                }
                if (previewSize == null) {
                    previewSize = CameraSizeSelector.getBestPreviewSize(parameters, new Size(PREVIEW_WIDTH,
                            PREVIEW_HEIGHT));
                }
                if (previewFpsRange == null) {
                    previewFpsRange = CameraPreviewFpsRangeSelector
                            .getBestPreviewFpsRange(parameters, PREVIEW_FPS_TARGET);
                }
            } finally {
                // The probing camera is released even when a selector throws; the null check
                // covers the case where openCamera itself failed.
                if (camera != null) {
                    camera.release();
                }
            }
        }
        return new CameraSourceImpl(context, pictureSize, previewSize, previewFpsRange, lensFacing);
    }

    private CameraSource createCamera2Source(Context context) throws IOException {
        if (pictureSize == null || previewSize == null || previewFpsRange == null) {
            android.hardware.camera2.CameraManager manager = Camera2Helper.getCameraManager(context);
            String cameraId = null;
            try {
                cameraId = Camera2Helper.getAvailableCameraId(manager, lensFacing);
            } catch (CameraAccessException e) {
                // Camera access failures are wrapped in IOException so callers get the same
                // checked exception as on the older path.
                throw new IOException(e);
            }
            CameraCharacteristics characteristics = null;
            try {
                characteristics = manager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                throw new IOException(e);
            }

            // The default display is handed to both size selectors together with the camera
            // characteristics.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (pictureSize == null) {
                pictureSize = Camera2SizeSelector.getBestPictureSize(display, characteristics,
                        new Size(PICTURE_WIDTH, PICTURE_HEIGHT), PictureType.JPEG);
            }
            if (previewSize == null) {
                previewSize = Camera2SizeSelector.getBestPreviewSize(display, characteristics,
                        new Size(PREVIEW_WIDTH, PREVIEW_HEIGHT), PreviewType.SURFACE_HOLDER);
            }
            if (previewFpsRange == null) {
                previewFpsRange = Camera2PreviewFpsRangeSelector.getBestPreviewFpsRange(characteristics,
                        PREVIEW_FPS_TARGET);
            }
        }
        return new Camera2SourceImpl(context, pictureSize, previewSize, previewFpsRange, lensFacing);
    }

    CameraSource createCameraSource(Context context) throws IOException {
        if (Camera2Helper.isSupportCamera2(context, lensFacing)) {
            return createCamera2Source(context);
        }
        return createCamera1Source(context);
    }
}
