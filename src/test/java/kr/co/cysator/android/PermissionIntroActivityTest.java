/*
 * Checks the permission intro screen. Agreeing with all five permissions granted stores a flag in
 * shared preferences and starts MainActivity, and later launches skip the intro. Refusing opens an
 * exit dialog, and denied permissions are asked for again in further request rounds. answer plays
 * the system's side of each round: it reads the recorded request and feeds a result back to the
 * activity.
 */
package kr.co.cysator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PermissionIntroActivityTest extends AppHost {

    /**
     * The tests compare each requested array with this list as it stands, so the order here must
     * match the order in which the intro asks.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the flag that the intro writes on agreement; if the flag is absent, the result is
     * false.
     */
    private boolean agreementStored() {
        return app.getSharedPreferences("_CYSATOR_SHARED_PREFERENCES_", Context.MODE_PRIVATE)
                .getBoolean("_CYSATOR_AGREE_PERMISSION_", false);
    }

    @Test
    public void agreeWithAllGrantedStoresAgreementAndLaterLaunchesSkipTheIntro() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        PermissionIntroActivity intro = Robolectric.buildActivity(PermissionIntroActivity.class).setup().get();

        intro.findViewById(R.id.buttonAgree).performClick();

        assertTrue(agreementStored());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // With the flag stored, a new intro starts MainActivity and finishes during setup, with no
        // click needed.
        PermissionIntroActivity again = Robolectric.buildActivity(PermissionIntroActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void noAgreeShowsTheExitDialogWhoseBackButtonStaysAndExitButtonFinishes() {
        PermissionIntroActivity intro = Robolectric.buildActivity(PermissionIntroActivity.class).setup().get();

        intro.findViewById(R.id.buttonNoAgree).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("접근 권한 미동의시 서비스 이용이 제한됩니다.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The negative button dismisses the dialog and leaves the intro open; the positive button
        // finishes the intro without storing agreement.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(intro.isFinishing());

        intro.findViewById(R.id.buttonNoAgree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        assertFalse(agreementStored());
    }

    /** Answers the pending permission request as the system does, denying all but the granted ones. */
    private static String[] answer(PermissionIntroActivity intro, String... granted) {
        // Robolectric records requestPermissions as a started activity with the names in an extra,
        // so the pending request is read from there.
        Intent request = shadowOf(intro).getNextStartedActivity();
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Each asked permission is granted only if it is listed in granted, and the results
            // array follows the order of asked.
            results[i] = Arrays.asList(granted).contains(asked[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Returns the answer in the shape the system's permission activity uses: the names and
        // their results as extras.
        shadowOf(intro).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return asked;
    }

    @Test
    public void deniedRoundsAskAgainForTheDeniedOnesThenOnlyShowAToast() {
        PermissionIntroActivity intro = Robolectric.buildActivity(PermissionIntroActivity.class).setup().get();

        intro.findViewById(R.id.buttonAgree).performClick();
        // After a denial the system calls for a rationale, so the denied ones are asked for again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Round one asks for all five, since none is granted yet. Only network state is granted
        // back, which leaves four denied.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(answer(intro, Manifest.permission.ACCESS_NETWORK_STATE)));

        // Round two asks for the four still denied, subList(1, 5). Denying them all again ends the
        // rounds with a toast instead of a third request.
        assertEquals(Arrays.asList(PERMISSIONS).subList(1, PERMISSIONS.length), Arrays.asList(answer(intro)));

        assertEquals("앱을 실행하기 위해서는 권한이 필요합니다. 권한 설정에서 권한을 변경하십시요.",
                ShadowToast.getTextOfLatestToast());
        // Nothing is started after the toast: neither another request nor MainActivity.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(agreementStored());
    }

    @Test
    public void aNewIntroAsksAgainForAPermissionThatWasDeniedBefore() {
        // Camera was denied once in an earlier intro, so the system now calls for a rationale.
        String[] others = {PERMISSIONS[0], PERMISSIONS[2], PERMISSIONS[3], PERMISSIONS[4]};
        shadowOf(app).grantPermissions(others);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionIntroActivity intro = Robolectric.buildActivity(PermissionIntroActivity.class).setup().get();

        intro.findViewById(R.id.buttonAgree).performClick();
        // Round one still asks for all five, including the four already granted. Answering with
        // those four granted leaves camera denied.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(answer(intro, others)));
        // Round two asks only for camera, the one permission still denied.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(answer(intro)));
        // Camera is still denied after the last round, so the agreement flag is not stored.
        assertFalse(agreementStored());
    }
}
