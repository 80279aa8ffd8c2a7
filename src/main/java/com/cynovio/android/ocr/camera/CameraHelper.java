/*
 * Static helpers over the legacy android.hardware.Camera API. They pick a camera id by lens
 * facing, open a camera with any failure turned into IOException, and switch the torch. They also
 * work out preview rotation and display orientation from the display rotation and the sensor's
 * mounting orientation.
 */
package com.cynovio.android.ocr.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;

import com.cynovio.android.ocr.LensFacing;
import com.cynovio.android.ocr.utils.SystemService;

import java.io.IOException;
import java.util.List;

public class CameraHelper {
    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns the first camera id whose facing matches. Any LensFacing other than FRONT counts as
     * back-facing. When nothing matches the result is -1, which openCamera turns into an
     * IOException.
     */
    public static int getIdForRequestedCamera(LensFacing lensFacing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == toCameraFacing(lensFacing)) {
                return i;
            }
        }

        return -1;
    }

    static Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo;
    }

    static List<Camera.Size> getSupportedPreviewSizes(Camera camera) {
        return camera.getParameters().getSupportedPreviewSizes();
    }

    /**
     * Camera.open throws a RuntimeException when the camera is busy or missing. Wrapping it lets
     * callers handle every open failure as an IOException, with the cause kept.
     */
    public static Camera openCamera(int cameraId) throws IOException {
        if (cameraId == -1) {
            throw new IOException("Could not found requested camera.");
        }

        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            throw new IOException("Camera is not available (in use or does not exist): " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Reads, changes and writes back the parameters in one step. The overload that takes
     * Parameters only edits the object, so the change can be applied together with other settings.
     */
    public static void setTorchMode(Camera camera, boolean enable) {
        Camera.Parameters parameters = camera.getParameters();
        if (enable) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(parameters);
    }

    static int getPreviewRotation(Context context, Camera.CameraInfo cameraInfo) {
        // Any rotation value not listed in the switch leaves the rotation at 0.
        int rotationDegrees = 0;
        switch (SystemService.getDisplayRotation(context)) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;
        }

        // Example: a back camera mounted at 90 with the display at 90 gives (90 - 90 + 360) % 360
        // = 0. A front camera at 270 with the display at 90 gives (270 + 90) % 360 = 0. Adding 360
        // keeps the back-camera result non-negative.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraInfo.orientation + rotationDegrees) % 360;
        } else {
            return (cameraInfo.orientation - rotationDegrees + 360) % 360;
        }
    }

    public static void setTorchMode(Camera.Parameters parameters, boolean enable) {
        if (enable) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    /**
     * A front camera's preview is mirrored, so the angle is reversed: 90 gives 270, and the modulo
     * maps 0 to 0 instead of 360.
     */
    static int getDisplayOrientation(Camera.CameraInfo cameraInfo, int screenOrientationDegrees) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front-facing camera.
            return (360 - screenOrientationDegrees) % 360;
        } else {
            // Back-facing camera.
            return screenOrientationDegrees;
        }
    }

    static List<Camera.Size> getSupportedPictureSizes(Camera camera) {
        return camera.getParameters().getSupportedPictureSizes();
    }

    private static int toCameraFacing(LensFacing lensFacing) {
        if (lensFacing == LensFacing.FRONT) {
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            return Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }
}
