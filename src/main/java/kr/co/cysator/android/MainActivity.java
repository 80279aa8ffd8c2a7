/*
 * Hosts the app's web page. onCreate registers the notification channel, enables JavaScript and
 * exposes a WebInterface to the page, and only then loads main_url.
 */
package kr.co.cysator.android;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page of main_url, with WebInterface added as the page's "Android" object.
 */
public class MainActivity extends AppCompatActivity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // FirebaseMessagingService posts on this channel; from Android 8 a notification on a
        // channel that does not exist is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so running
            // this on every onCreate creates nothing new.
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_normal_id),
                    getString(R.string.channel_normal_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.channel_normal_desc));
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl because an injected object becomes visible to the page only on a
        // load that comes after it; scripts then call it as window.Android.
        webView.addJavascriptInterface(new WebInterface(this, this), "Android");
        webView.loadUrl(getString(R.string.main_url));
    }
}
