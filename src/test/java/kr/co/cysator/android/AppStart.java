/*
 * Runs the app's first two screens as a single test. It resolves the launcher activity from the
 * manifest and builds it, grants the permissions, clicks agree, then builds whichever activity was
 * started next. print walks each window's visible view tree and lists WebView URLs and TextView
 * text.
 */
package kr.co.cysator.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric: launches the manifest's launcher activity as the
 * system would, agrees on the intro with every permission granted, and prints what each screen
 * shows. Run it with the README's start command; the test run leaves it out.
 */
public class AppStart extends AppHost {

    @Test
    public void start() throws Exception {
        // Limiting the query to this package keeps it to the app's own launcher activities; get(0)
        // takes the first one and throws if none is declared.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // The intent is made explicit, so the built activity receives the same launcher intent
        // that the system would deliver.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        Activity intro = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        print(intro);

        System.out.println("-- the user grants every permission and taps " + "\"동의\"");
        // The permissions are granted before the click, so the agree path finds them all granted
        // and moves on to the next activity without a request round.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        intro.findViewById(R.id.buttonAgree).performClick();

        // If agree started nothing, this is null and getComponent throws.
        Intent next = shadowOf(intro).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is itself a ViewGroup, so it is checked before the ViewGroup branch; only its
        // URL is printed, never its children.
        if (view instanceof WebView) {
            System.out.println(indent + "WebView " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
