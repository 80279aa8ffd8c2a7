/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is stored in the package-named
 * preferences file, where WebInterface.getToken reads it. Each data message becomes a notification
 * that opens MainActivity with its title, content and data as extras. The static counter mPushId
 * gives both the PendingIntent request code and the notification id, so successive notifications
 * get distinct ids and intents until the counter wraps.
 */
package kr.co.cysator.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";
    /**
     * Static, so numbering carries across service instances in the same process and restarts only
     * at the wrap in sendNotification or on a process restart.
     */
    private static int mPushId = 0;


    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "Refreshed token: " + token);

        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(Constants.SPF_FCM_DEVICE_TOKEN, token);
        ed.apply();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived");
        // Handle data payload of FCM messages.
        Map<String,String> msg = remoteMessage.getData();
        String title = msg.get("title");
        String content = msg.get("content");
        String data = msg.get("data");

        // Only data gets a default; a missing title or content stays null and reaches both the
        // notification text and the extras as null.
        if(data == null) data = "";

        sendNotification(title, content, data);
    }

    public void sendNotification(String title, String msg, String data) {

        Intent intent = new Intent(this, MainActivity.class);
        String channelId = getString(R.string.channel_normal_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("_TITLE_", title);
        intent.putExtra("_CONTENT_", msg);
        intent.putExtra("_DATA_", data);

        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
        // request code, so the per-notification code keeps each tap's title, content and data
        // apart.
        PendingIntent contentIntent = PendingIntent.getActivity(this, mPushId, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setContentIntent(contentIntent);

        notificationBuilder = notificationBuilder.setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher);

        // Notifications are posted with ids 0 to 999,999: the counter is reset before use and then
        // post-incremented by notify.
        if(mPushId >= 1000000) mPushId = 0;
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mPushId++, notificationBuilder.build());
    }

}
