package com.cynovio.android.ocr.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.hardware.camera2.CameraMetadata;
import android.view.SurfaceView;

import com.cynovio.android.ocr.CameraSource;
import com.cynovio.android.ocr.OcrCameraSourceFactory;
import com.cynovio.android.ocr.TestCamera;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.cysator.android.AppHost;

public class Camera2SourceTest extends AppHost {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFullCameraRunsThroughCamera2() throws Exception {
        TestCamera.install(context, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        CameraSource source = new OcrCameraSourceFactory(context).create();
        assertEquals("Camera2SourceImpl", source.getClass().getSimpleName());

        source.start(new SurfaceView(context).getHolder());
        assertNotNull(TestCamera.field(source, "captureSession"));
        assertNotNull(TestCamera.field(source, "previewImageReader"));
        source.setTorchModeEnabled(true);
        source.stop();
        assertNull(TestCamera.field(source, "cameraDevice"));
        source.release();
    }
}
