/*
 * Exposes a getToken call to JavaScript in a WebView, returning the stored FCM token from the
 * package-named preferences file.
 */
package kr.co.cysator.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class WebInterface {

    private static final String TAG = "WebInterface";

    public final Handler mHandler = new Handler();
    private Context mContext;
    private MainActivity mMainActivity;

    /** Instantiate the interface and set the context */
    public WebInterface(Context context, MainActivity mainActivity){
        mContext = context;
        mMainActivity = mainActivity;
    }

    /**
     * Returns an empty string until onNewToken has stored a token. It runs on the WebView's
     * JavaScript bridge thread, not the main thread.
     */
    @JavascriptInterface
    public String getToken(){
        SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        return settings.getString(Constants.SPF_FCM_DEVICE_TOKEN, "");
    }

}
