package com.cynovio.android.ocr.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.cynovio.android.ocr.CameraAutoFocus;
import com.cynovio.android.ocr.CameraSource;
import com.cynovio.android.ocr.CaptureListener;
import com.cynovio.android.ocr.FrameMetaData;
import com.cynovio.android.ocr.OcrCameraSourceFactory;
import com.cynovio.android.ocr.PreviewFrameProcessor;
import com.cynovio.android.ocr.TestCamera;
import com.cynovio.android.ocr.image.YuvPlanes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        List<FrameMetaData> frames = new CopyOnWriteArrayList<>();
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
        source.setTorchModeEnabled(true);

        source.start(new SurfaceView(context).getHolder());
        Camera camera = (Camera) TestCamera.field(source, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        TestCamera.deliver(camera, TestCamera.frame(source.getPreviewSize(), 200));
        assertTrue(TestCamera.await(() -> !frames.isEmpty()));
        assertEquals(source.getPreviewSize().getWidth(), frames.get(0).getWidth());
        assertEquals(90, frames.get(0).getRotation());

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

        source.release();
        assertTrue(shadowOf(camera).isReleased());
    }
}
