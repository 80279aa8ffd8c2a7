/*
 * Drives the camera source the factory returns when TestCamera.install gets no hardware level,
 * through Robolectric's shadow Camera. The first test follows one run: torch setting, start, a
 * preview frame handed to the installed PreviewFrameProcessor, a JPEG capture that leaves preview
 * running, and release. Frames and captures complete away from the test thread, so results go into
 * a thread-safe list or an array and are polled with TestCamera.await. The second test gives the
 * Camera and Camera2 FPS range selectors the same two candidate ranges.
 */
package com.cynovio.android.ocr.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.view.SurfaceView;

import com.cynovio.android.ocr.CameraAutoFocus;
import com.cynovio.android.ocr.CameraSource;
import com.cynovio.android.ocr.CaptureListener;
import com.cynovio.android.ocr.FrameMetaData;
import com.cynovio.android.ocr.OcrCameraSourceFactory;
import com.cynovio.android.ocr.PreviewFrameProcessor;
import com.cynovio.android.ocr.Range;
import com.cynovio.android.ocr.TestCamera;
import com.cynovio.android.ocr.camera2.Camera2PreviewFpsRangeSelector;
import com.cynovio.android.ocr.image.YuvPlanes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.cysator.android.AppHost;

public class OcrCameraSourceTest extends AppHost {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cameraSourceHandsPreviewFramesToItsProcessorAndTakesPictures() throws Exception {
        TestCamera.install(context);
        CameraSource source = new OcrCameraSourceFactory(context).create();
        // Filled by the processor callback while the polling lambda reads it, so a copy-on-write
        // list is used.
        List<FrameMetaData> frames = new CopyOnWriteArrayList<>();
        // Only the ByteBuffer overload records frames; the assertions below rely on it being the
        // one called for this camera.
        source.setPreviewFrameProcessor(new PreviewFrameProcessor() {
            @Override
            public void process(ByteBuffer buffer, FrameMetaData metaData, CameraAutoFocus autoFocus) {
                frames.add(metaData);
            }

            @Override
            public void process(YuvPlanes planes, FrameMetaData metaData, CameraAutoFocus autoFocus) {
            }

            @Override
            public void stop() {
            }
        });
        // Set before start, so the flash mode check below shows a pending torch setting is applied
        // once the camera opens.
        source.setTorchModeEnabled(true);

        source.start(new SurfaceView(context).getHolder());
        Camera camera = (Camera) TestCamera.field(source, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // The frame is sized from the source's own preview size, so the width in the delivered
        // metadata must equal it.
        TestCamera.deliver(camera, TestCamera.frame(source.getPreviewSize(), 200));
        assertTrue(TestCamera.await(() -> !frames.isEmpty()));
        assertEquals(source.getPreviewSize().getWidth(), frames.get(0).getWidth());
        assertEquals(90, frames.get(0).getRotation());

        // A device stops its preview to take the picture; the shadow camera leaves it running.
        camera.stopPreview();
        // A one-element array lets the anonymous listener store the JPEG bytes, since locals
        // captured by it must be effectively final.
        byte[][] picture = new byte[1][];
        source.takeJpegPicture(new CaptureListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted(byte[] bytes) {
                picture[0] = bytes;
            }

            @Override
            public void onFailed(Throwable cause) {
            }
        });
        assertTrue(TestCamera.await(() -> picture[0] != null));
        // Preview was stopped by hand above, so a running preview now shows the source restarted
        // it after the picture.
        assertTrue(shadowOf(camera).isPreviewing());

        source.release();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void theFpsRangeWithTheNearestMaximumWinsOverOneWithALowerMinimum() {
        // Legacy Camera parameters list ranges in thousandths of a frame per second, set here as
        // the raw "preview-fps-range-values" string.
        Camera.Parameters parameters = Camera.open(0).getParameters();
        parameters.set("preview-fps-range-values", "(10000,10000),(15000,30000)");
        // With a target of 30000, (15000,30000) meets the target maximum exactly while
        // (10000,10000) falls 20000 short, so it wins despite its higher minimum.
        assertEquals(new Range(15000, 30000), CameraPreviewFpsRangeSelector.getBestPreviewFpsRange(parameters, 30000));

        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new android.util.Range[] {new android.util.Range<>(10, 10), new android.util.Range<>(15, 30)});
        // Camera2 lists ranges in whole frames per second, so the same choice appears as 15..30
        // against a target of 30.
        assertEquals(new Range(15, 30), Camera2PreviewFpsRangeSelector.getBestPreviewFpsRange(characteristics, 30));
    }
}
