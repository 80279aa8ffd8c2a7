/*
 * Checks that MainActivity's WebView loads main_url with JavaScript enabled and exposes a bridge
 * named Android. The bridge's getToken follows the token the messaging service stores, and the
 * activity also creates the normal notification channel.
 */
package kr.co.cysator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppHost {

    @Test
    public void showsMainUrlWithTheBridgeThatReturnsTheStoredPushToken() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        assertEquals(activity.getString(R.string.main_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        WebInterface bridge = (WebInterface) shadowOf(webView).getJavascriptInterface("Android");
        // Before any token has been stored, getToken gives an empty string.
        assertEquals("", bridge.getToken());

        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("token-1");
        // A separate service instance received the new token, yet the bridge built earlier now
        // returns it on this next call.
        assertEquals("token-1", bridge.getToken());

        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        assertNotNull(notificationManager.getNotificationChannel(activity.getString(R.string.channel_normal_id)));
    }
}
