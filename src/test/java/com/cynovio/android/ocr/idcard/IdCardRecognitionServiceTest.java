/*
 * Runs the whole recognition flow inside a Robolectric activity: availability follows an installed
 * camera, the service starts on an IdCardRecognitionCameraPreview, frames are pushed into the
 * shadow camera, and the guide views and the listener show the outcome. Order matters: the camera
 * is installed before availability is checked, the endpoint is set before the builder, and the
 * surface is created only after start. Private state is reached through TestCamera.field,
 * following cameraManager and then cameraSource.
 */
package com.cynovio.android.ocr.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.cynovio.android.ocr.CameraSource;
import com.cynovio.android.ocr.CynoVioOcrServices;
import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.OcrServerProcess;
import com.cynovio.android.ocr.TestCamera;
import com.cynovio.android.ocr.idcard.recognizer.R;
import com.cynovio.android.ocr.idcard.view.IdCardRecognitionCameraPreview;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.cysator.android.AppHost;

public class IdCardRecognitionServiceTest extends AppHost {

    @ClassRule
    public static final OcrServerProcess server = new OcrServerProcess();

    @Test
    public void serviceRecognizesTheCardInTheGuideOfAnAppsOwnScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(IdCardRecognitionService.isAvailable(activity));
        TestCamera.install(activity);
        assertTrue(IdCardRecognitionService.isAvailable(activity));

        IdCardRecognitionCameraPreview preview = new IdCardRecognitionCameraPreview(activity,
                Robolectric.buildAttributeSet().build());
        activity.setContentView(preview);
        // The listener adds result then data, so index 0 is the OcrResult and index 1 the
        // recognition data.
        List<Object> results = new CopyOnWriteArrayList<>();
        server.useAsEndpoint(activity);
        IdCardRecognitionService service = CynoVioOcrServices.newBuilder(activity)
                .appKey("resident-app").secretKey("resident-secret").createIdCardRecognitionService();
        service.setIdCardRecognitionListener((OcrResult result, IdCardRecognitionData data) -> {
            results.add(result);
            results.add(data);
        });
        // Set before start; the check below reads the flash mode from the opened camera's
        // parameters.
        service.setTorchModeEnabled(true);
        service.start(preview);
        TestCamera.createSurface(preview);

        // Walks two private fields to the camera source and then to its camera, so the torch can
        // be checked on the hardware parameters.
        CameraSource source = (CameraSource) TestCamera.field(service, "cameraManager", "cameraSource");
        Camera camera = (Camera) TestCamera.field(source, "camera");
        assertTrue(service.isTorchModeEnabled());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        View detected = preview.findViewById(R.id.com_cynovio_idcard_border_detected);
        View undetected = preview.findViewById(R.id.com_cynovio_idcard_border_undetected);

        // A dark frame holds no card: nothing is sent, and the guide shows undetected.
        TestCamera.deliver(camera, TestCamera.frame(source.getPreviewSize(), 20));
        assertEquals(View.VISIBLE, undetected.getVisibility());
        assertEquals(View.GONE, detected.getVisibility());
        assertTrue(results.isEmpty());

        // A bright card fills the guide.
        TestCamera.deliver(camera, TestCamera.frame(source.getPreviewSize(), 235));
        // Recognition answers asynchronously from the server, so the test polls until the listener
        // has added its pair.
        assertTrue(TestCamera.await(() -> !results.isEmpty()));
        assertEquals(View.VISIBLE, detected.getVisibility());
        assertEquals(OcrResults.SUCCESS, results.get(0));
        IdCardResidentRecognitionData data = (IdCardResidentRecognitionData) results.get(1);
        // The value is copied through a StringBuilder so equals compares text rather than the
        // returned object.
        assertEquals("홍길동", new StringBuilder(data.getName().getValue()).toString());
        assertEquals("900101-1234567", new StringBuilder(data.getResidentNumber().getValue()).toString());
        assertNotNull(data.getDetectedBitmap());

        // stop alone releases the camera; release afterwards ends the service itself.
        service.stop();
        assertTrue(shadowOf(camera).isReleased());
        service.release();
    }
}
