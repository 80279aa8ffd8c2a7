/*
 * Every test class extends this one, so its shadow list and its @Before step apply to all of them.
 * JUnit runs this @Before ahead of any @Before declared in a subclass.
 */
package kr.co.cysator.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynovio.android.ocr.TestCamera;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The Robolectric host of the tests and of the start harness. It does the part of the system that
 * Robolectric leaves out: before the app's code runs, the manifest's content providers are created,
 * as the system does when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.SurfaceViewWithSurface.class, TestCamera.CaptureSession.class})
public abstract class AppHost {

    /** A device's surface holder has a Surface; Robolectric's fake one has none. */
    @Implements(SurfaceView.class)
    public static class SurfaceViewWithSurface extends ShadowSurfaceView {
        /**
         * A single Surface per shadow, returned on every call to the holder's getSurface.
         */
        private final Surface surface = new Surface();
        /**
         * The same holder is returned to app code through getHolder and to Robolectric through
         * getFakeSurfaceHolder, so callbacks registered from either side reach one holder.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    @Before
    public void installProviders() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_PROVIDERS fills info.providers from the manifest. The field stays null when no
        // provider is declared, hence the early return below.
        PackageInfo info = packageManager.getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            // Each provider class must be on the test classpath; Class.forName throws for a
            // missing one and fails the test before its body runs.
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
                    provider.authority);
        }
    }
}
