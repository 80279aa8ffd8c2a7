/*
 * Test helpers that make a Robolectric environment look like a device with one back camera, and
 * let tests drive it. install registers that camera for both camera2 and API 1 and grants the
 * camera feature and permission; it must run before the SDK opens the camera. createSurface plays
 * the system's part in creating the preview surface, and deliver feeds frames made by frame
 * through the API 1 preview callback. The CaptureSession shadow's static fields are shared by
 * every test in the process.
 */
package com.cynovio.android.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.cynovio.android.ocr.idcard.recognizer.R;
import com.cynovio.android.ocr.idcard.view.IdCardRecognitionCameraPreview;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's camera, as Robolectric's shadows stand in for it: a back camera registered for
 * camera2 (hardware level LEGACY, so the SDK takes the Camera1 path) and for API 1, and NV21 preview
 * frames pushed through the opened camera's preview callback.
 */
public final class TestCamera {

    private TestCamera() {
    }

    /** A camera2 capture session that keeps the repeating request's callback, or fails one request. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class CaptureSession extends ShadowCameraCaptureSessionImpl {
        /**
         * Holds the callback of the latest successful setRepeatingRequest, so a test can feed
         * capture results to it; it keeps its value from one test to the next unless a test resets
         * it.
         */
        public static CameraCaptureSession.CaptureCallback repeatingCallback;
        /**
         * One-shot flag: the next setRepeatingRequest throws CAMERA_ERROR and clears the flag, so
         * the call after it succeeds.
         */
        public static boolean failNextRequest;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                Handler handler) throws CameraAccessException {
            if (failNextRequest) {
                failNextRequest = false;
                throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
            }
            repeatingCallback = callback;
            return super.setRepeatingRequest(request, callback, handler);
        }
    }

    public static void install(Context context) {
        install(context, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
    }

    /** At level LIMITED or above the SDK takes the Camera2 path, whose sizes come from this map. */
    public static void install(Context context, int hardwareLevel) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
        // Internal formats: 0x22 is the preview surfaces' (implementation defined), 0x21 JPEG's (blob).
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x22, new android.util.Size(640, 480))
                .addOutputSize(0x21, new android.util.Size(640, 480)).build());
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new android.util.Range[] {new android.util.Range<>(15, 30)});
        // Both registrations report 90 degrees, so either path sees the same sensor orientation.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // Id "0" for camera2 and index 0 for API 1 describe the same back camera.
        shadowOf(context.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("0", characteristics);

        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);

        // This makes code that checks for a camera feature or the CAMERA permission find both
        // present.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Follows private fields, as a debugger would, to the object at the end of the path. */
    public static Object field(Object target, String... path) throws ReflectiveOperationException {
        for (String name : path) {
            // Each step looks up the field on the current object's runtime class and then on its
            // superclasses. The NoSuchFieldException escapes only after Object has been searched,
            // and a null along the path throws NullPointerException on the next step.
            Class<?> type = target.getClass();
            Field field = null;
            while (field == null) {
                try {
                    field = type.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw e;
                    }
                }
            }
            field.setAccessible(true);
            target = field.get(target);
        }
        return target;
    }

    /** A uniform NV21 frame of the given luma. */
    public static byte[] frame(Size size, int luma) {
        int pixels = size.getWidth() * size.getHeight();
        // 3/2 bytes per pixel: 640x480 gives 307200 luma bytes and 153600 chroma bytes, 460800 in
        // all.
        byte[] frame = new byte[pixels * 3 / 2];
        Arrays.fill(frame, 0, pixels, (byte) luma);
        // 128 becomes zero chroma once nv21ToBitmap subtracts 128, so the frame is a flat grey at
        // the given luma.
        Arrays.fill(frame, pixels, frame.length, (byte) 128);
        return frame;
    }

    /**
     * Fills one of the camera's callback buffers with the frame, delivers it, and waits until the
     * frame has been processed and its buffer handed back to the camera.
     */
    public static void deliver(Camera camera, byte[] frame) throws InterruptedException {
        List<byte[]> buffers = shadowOf(camera).getAddedCallbackBuffers();
        int count = buffers.size();
        // Takes the last buffer the camera added; the frame must be no longer than that buffer, or
        // arraycopy throws.
        byte[] buffer = buffers.get(count - 1);
        System.arraycopy(frame, 0, buffer, 0, frame.length);
        shadowOf(camera).invokePreviewCallback(buffer);
        // The count is taken before delivery, so a size above it marks a buffer that was handed
        // back. deliver does not check await's result, so it also returns once the 20 seconds run
        // out.
        await(() -> buffers.size() > count);
    }

    /** The system creates the preview's surface once the view is shown. */
    public static void createSurface(IdCardRecognitionCameraPreview preview) {
        // The SurfaceView is taken as the first child of the preview's source container.
        SurfaceView surfaceView = (SurfaceView) ((ViewGroup) preview.findViewById(
                R.id.com_cynovio_idcard_camera_source_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms make up the 20 seconds. Each round idles the main looper so that
        // work posted to it runs, and a condition that already holds returns at once.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
