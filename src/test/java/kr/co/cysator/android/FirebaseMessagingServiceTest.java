/*
 * Checks that a data message becomes a notification on the normal channel, and that tapping it
 * opens MainActivity with the message's title and content as extras.
 */
package kr.co.cysator.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FirebaseMessagingServiceTest extends AppHost {

    @Test
    public void messagePostsANotificationOnTheChannelThatOpensMainActivity() {
        // Setting up MainActivity first creates the normal channel, as MainActivityTest checks,
        // before the service posts a notification to it.
        Robolectric.buildActivity(MainActivity.class).setup();
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("sender")
                .addData("title", "Hello").addData("content", "World").build());

        NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.channel_normal_id), notification.getChannelId());
        assertEquals("Hello", shadowOf(notification).getContentTitle());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Hello", intent.getStringExtra("_TITLE_"));
        assertEquals("World", intent.getStringExtra("_CONTENT_"));
        // The message carries no data field, and the extra comes out as an empty string, not null.
        assertEquals("", intent.getStringExtra("_DATA_"));
    }
}
