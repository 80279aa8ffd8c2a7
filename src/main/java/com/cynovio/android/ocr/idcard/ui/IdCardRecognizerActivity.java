/*
 * Hosts the scan and info screens in one container view, with the window marked secure. Two
 * activity-scoped view models drive it. Navigation events swap the fragment, and a finished value
 * of true closes the activity. Back press with an empty back stack, or destruction, sends a cancel
 * through ResultViewModel, which ignores it once a result has been sent. The launching intent's
 * extras go to the scan fragment.
 */
package com.cynovio.android.ocr.idcard.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cynovio.android.ocr.idcard.recognizer.R;
import com.cynovio.android.ocr.idcard.ui.info.IdCardInfoFragment;
import com.cynovio.android.ocr.idcard.ui.scan.IdCardScanFragment;

/**
 * 신분증 인식 액티비티
 */
public class IdCardRecognizerActivity extends AppCompatActivity {

    private NavigationViewModel navigationViewModel;
    private ResultViewModel resultViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the content view. FLAG_SECURE keeps the window's contents out of screenshots
        // and off non-secure displays.
        getWindowOrThrow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.com_cynovio_idcard_recognizer_activity);

        // Runs after setContentView because the insets setup looks up the container view.
        setupWindow();

        getNavigationViewModel().navigation.observe(this, new Observer<NavigationEvent>() {
            @Override
            public void onChanged(NavigationEvent event) {
                if (event == null) {
                    return;
                }

                handleNavigation(event);
            }
        });

        getResultViewModel().finished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // The value may be null, and only true closes the activity.
                if (finished != null && finished) {
                    finish();
                }
            }
        });

        // Runs on every onCreate, including a recreate, and replaces whatever fragment is in the
        // container.
        showScanFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destroy; it has no effect if a success, error or cancel was already sent.
        getResultViewModel().cancel();
    }

    /**
     * The status bar is made transparent. On API 30 and up, the layout draws behind the system
     * bars and the container is lifted by the navigation bar height. Older versions use the
     * layout-fullscreen flags instead.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false);

            applyNavigationBarInsets();
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private void applyNavigationBarInsets() {
        final View content = findViewById(R.id.com_cynovio_idcard_container);

        // The bottom margin is recomputed each time insets change. The insets are returned
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, windowInsets) -> {
            ViewGroup.MarginLayoutParams margin =
                    (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            margin.bottomMargin = insets.bottom;
            content.setLayoutParams(margin);

            return windowInsets;
        });
    }

    /**
     * Created lazily. ViewModelProvider with this activity as owner returns the same instance to
     * later calls and to anything else using this activity as the owner.
     */
    public NavigationViewModel getNavigationViewModel() {
        if (navigationViewModel == null) {
            NavigationViewModelFactory factory = new NavigationViewModelFactory();
            navigationViewModel = new ViewModelProvider(this, factory)
                    .get(NavigationViewModel.class);
        }

        return navigationViewModel;
    }

    public ResultViewModel getResultViewModel() {
        if (resultViewModel == null) {
            ResultViewModelFactory factory = new ResultViewModelFactory();
            resultViewModel = new ViewModelProvider(this, factory)
                    .get(ResultViewModel.class);
        }

        return resultViewModel;
    }

    /**
     * 창을 반환한다. 만약 창이 null 이면, 예외를 발생시킨다.
     *
     * @return 창
     */
    public @NonNull Window getWindowOrThrow() {
        Window window = getWindow();
        if (window == null) {
            throw new IllegalStateException("Window is null.");
        }

        return window;
    }

    private void handleNavigation(@NonNull NavigationEvent event) {
        // Maps NavigationDestination values to fragments, and any other value throws.
        switch (event.getDestination()) {
            case NavigationDestination.SCAN:
                showScanFragment();
                break;
            case NavigationDestination.INFO:
                showInfoFragment();
                break;
            default:
                throw new IllegalStateException("Invalid navigation id.");
        }
    }

    private void showScanFragment() {
        Fragment scanFragment = IdCardScanFragment.newInstance();
        // Passes the launching intent's extras, such as the app key and secret key, to the scan
        // fragment.
        scanFragment.setArguments(getIntent().getExtras());

        replaceFragment(scanFragment);
    }

    private void showInfoFragment() {
        replaceFragment(IdCardInfoFragment.newInstance());
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // No addToBackStack is used, so these replacements never add back stack entries.
        transaction.replace(R.id.com_cynovio_idcard_container, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Pops a back stack entry when one exists, and no result is sent in that case.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }

        // The cancel is sent before super.onBackPressed finishes the activity.
        getResultViewModel().cancel();

        super.onBackPressed();
    }
}
