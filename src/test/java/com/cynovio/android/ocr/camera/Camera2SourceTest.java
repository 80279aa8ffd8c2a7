/*
 * Checks that a camera reporting the FULL hardware level gets the Camera2 implementation from
 * OcrCameraSourceFactory, then walks it through start, torch, stop, a failed start and a restart.
 * State is read by TestCamera.field on private fields, so renaming captureSession,
 * previewImageReader, captureCallback or cameraDevice breaks this test.
 */
package com.cynovio.android.ocr.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.hardware.camera2.CameraMetadata;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynovio.android.ocr.CameraSource;
import com.cynovio.android.ocr.OcrCameraSourceFactory;
import com.cynovio.android.ocr.TestCamera;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import kr.co.cysator.android.AppHost;

public class Camera2SourceTest extends AppHost {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFullCameraRunsThroughCamera2() throws Exception {
        // The hardware level installed here decides which implementation the factory returns; only
        // the class's simple name is compared.
        TestCamera.install(context, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        CameraSource source = new OcrCameraSourceFactory(context).create();
        assertEquals("Camera2SourceImpl", source.getClass().getSimpleName());

        SurfaceHolder holder = new SurfaceView(context).getHolder();
        source.start(holder);
        assertNotNull(TestCamera.field(source, "captureSession"));
        assertNotNull(TestCamera.field(source, "previewImageReader"));
        // The preview's capture results carry the autofocus state to the preview reader.
        assertSame(TestCamera.field(source, "captureCallback"), TestCamera.CaptureSession.repeatingCallback);
        source.setTorchModeEnabled(true);
        source.stop();
        // A null device after stop is the state the failed start below must also leave behind.
        assertNull(TestCamera.field(source, "cameraDevice"));

        // A start that fails after the camera opened closes it again, so the next start opens it.
        TestCamera.CaptureSession.failNextRequest = true;
        // The failing request surfaces from start as IOException, not as a callback or a silent
        // failure.
        assertThrows(IOException.class, () -> source.start(holder));
        assertNull(TestCamera.field(source, "cameraDevice"));
        // The retry on the same holder must open the camera afresh and build a new capture
        // session.
        source.start(holder);
        assertNotNull(TestCamera.field(source, "captureSession"));
        source.release();
    }
}
