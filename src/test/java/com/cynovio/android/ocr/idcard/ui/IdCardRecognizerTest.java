/*
 * Drives the whole ID-card recognizer flow under Robolectric against a server process started for
 * the class. An app builds the SDK from keys and launches the recognizer, the scan screen gets one
 * synthetic camera frame, and the info screen shows the parsed card. The callback given to launch
 * adds each result and card to two lists, so a test reads them in delivery order.
 * TestCamera.install must run before launch; without it, launch reports a result at once and
 * starts no activity.
 */
package com.cynovio.android.ocr.idcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynovio.android.ocr.CynoVioOcr;
import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.OcrServerProcess;
import com.cynovio.android.ocr.Size;
import com.cynovio.android.ocr.TestCamera;
import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardResidentData;
import com.cynovio.android.ocr.idcard.recognizer.R;
import com.cynovio.android.ocr.idcard.ui.info.IdCardInfoFragment;
import com.cynovio.android.ocr.idcard.ui.scan.IdCardScanFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import kr.co.cysator.android.AppHost;

public class IdCardRecognizerTest extends AppHost {

    /**
     * Started once for the whole class; each test points its host at it in openHost.
     */
    @ClassRule
    public static final OcrServerProcess server = new OcrServerProcess();

    /**
     * Plays the calling app: launch uses it to build the SDK and to start the recognizer activity.
     */
    private Activity host;
    private final List<OcrResult> results = new ArrayList<>();
    private final List<IdCardData> cards = new ArrayList<>();

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before each test and ahead of launch, so the SDK built from this host uses this
        // class's server process as its endpoint.
        server.useAsEndpoint(host);
    }

    /** Launches the recognizer as an app does, and opens the activity that it starts. */
    private IdCardRecognizerActivity launch(String appKey, String secretKey) {
        // The tests pair the resident-app keys with a resident card and the driver-app keys with a
        // driver's licence, so the card the server returns depends on these keys.
        CynoVioOcr.newBuilder(host).appKey(appKey).secretKey(secretKey).build().createIdCardRecognizer()
                .launch(host, (result, card) -> {
                    results.add(result);
                    cards.add(card);
                });
        // Robolectric records the started intent instead of starting the activity, so the activity
        // is built here by hand. A null intent means launch started nothing, as happens when no
        // camera is installed.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(IdCardRecognizerActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper first so that pending fragment transactions commit; otherwise a screen
     * change that was just made would not be seen in the container yet.
     */
    private static Fragment screen(IdCardRecognizerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.com_cynovio_idcard_container);
    }

    /** Shows the scan screen's camera a card and waits for the info screen. */
    private static View scanCard(IdCardRecognizerActivity activity) throws Exception {
        IdCardScanFragment scan = (IdCardScanFragment) screen(activity);
        TestCamera.createSurface(scan.getCameraPreview());
        // Reaches the Camera through the private field chain service, cameraManager, cameraSource,
        // camera, so renaming any of these fields breaks this helper.
        Camera camera = (Camera) TestCamera.field(scan.getScanViewModel(), "service", "cameraManager", "cameraSource", "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the preview size that the camera parameters report, so its
        // dimensions match what the scan pipeline expects from this camera.
        TestCamera.deliver(camera, TestCamera.frame(new Size(size.width, size.height), 235));
        // The change to the info screen does not happen inside deliver, so the test polls until
        // the info fragment replaces the scan fragment.
        assertTrue(TestCamera.await(() -> screen(activity) instanceof IdCardInfoFragment));
        return screen(activity).requireView();
    }

    /** The text that a SecureTextView or SecureTextGroup shows. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // Secure text views hold their text in child views, so the children's text is joined in
        // order. A view that is neither a TextView nor a ViewGroup gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void aResidentCardIsScannedShownAndConfirmed() throws Exception {
        TestCamera.install(host);
        IdCardRecognizerActivity activity = launch("resident-app", "resident-secret");

        View info = scanCard(activity);
        View resident = info.findViewById(R.id.com_cynovio_idcard_resident_type_info);
        assertEquals(View.VISIBLE, resident.getVisibility());
        assertEquals("홍길동", text(resident.findViewById(R.id.com_cynovio_idcard_name)));
        assertEquals("900101-1234567", text(resident.findViewById(R.id.com_cynovio_idcard_resident_number)));
        assertEquals("2019.3.5", text(resident.findViewById(R.id.com_cynovio_idcard_issue_date)));

        // Confirm is expected to send exactly one SUCCESS result together with the card, and then
        // to finish the activity.
        info.findViewById(R.id.com_cynovio_idcard_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(OcrResults.SUCCESS), results);
        assertEquals("홍길동", new StringBuilder(((IdCardResidentData) cards.get(0)).getName()).toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDriversLicenceIsShownThenScannedAgainThenClosed() throws Exception {
        TestCamera.install(host);
        IdCardRecognizerActivity activity = launch("driver-app", "driver-secret");

        View info = scanCard(activity);
        View driver = info.findViewById(R.id.com_cynovio_idcard_driver_type_info);
        assertEquals(View.VISIBLE, driver.getVisibility());
        assertEquals("11-12-123456-78", text(driver.findViewById(R.id.com_cynovio_idcard_license_number)));
        assertEquals("1종보통", text(driver.findViewById(R.id.com_cynovio_idcard_license_type)));
        // The licence-condition row is expected to stay hidden for this card.
        assertEquals(View.GONE, driver.findViewById(R.id.com_cynovio_idcard_license_condition_layout).getVisibility());

        // Scan again returns to the scan screen without sending a result, which is why only
        // CANCELED is in the list after close.
        info.findViewById(R.id.com_cynovio_idcard_scan_again).performClick();
        assertTrue(screen(activity) instanceof IdCardScanFragment);

        screen(activity).requireView().findViewById(R.id.com_cynovio_idcard_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(OcrResults.CANCELED), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACameraTheResultIsUnavailableAndBackCancels() {
        // Without TestCamera.install, launch starts nothing and the callback gets code 2 with the
        // unavailable message straight away.
        assertNull(launch("resident-app", "resident-secret"));
        assertEquals(2, results.get(0).getCode());
        assertEquals("Service is unavailable.", results.get(0).getMessage());

        TestCamera.install(host);
        IdCardRecognizerActivity activity = launch("resident-app", "resident-secret");
        // Back on the scan screen sends CANCELED as the second result and finishes the activity.
        activity.onBackPressed();
        assertEquals(OcrResults.CANCELED, results.get(1));
        assertTrue(activity.isFinishing());
    }
}
