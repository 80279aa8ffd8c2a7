/*
 * Runs the camera scan screen and ties the recognition service to the fragment's lifecycle through
 * IdCardScanViewModel. The service starts on resume, stops on pause and is released when the view
 * is destroyed. When the scan view model publishes an accepted result, the fragment vibrates,
 * stores the result in the activity-scoped RecognitionViewModel and asks NavigationViewModel to
 * show the info screen, which reads that same result. The fragment must carry arguments, since the
 * scan view model is built from the keys in them.
 */
package com.cynovio.android.ocr.idcard.ui.scan;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrResultCodes;
import com.cynovio.android.ocr.OcrResultMessages;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.recognizer.R;
import com.cynovio.android.ocr.idcard.ui.ResultViewModel;
import com.cynovio.android.ocr.idcard.ui.ResultViewModelFactory;
import com.cynovio.android.ocr.idcard.ui.RecognitionViewModel;
import com.cynovio.android.ocr.idcard.ui.RecognitionViewModelFactory;
import com.cynovio.android.ocr.idcard.ui.NavigationViewModel;
import com.cynovio.android.ocr.idcard.ui.NavigationViewModelFactory;
import com.cynovio.android.ocr.idcard.view.IdCardRecognitionCameraPreview;

import java.io.IOException;

/**
 * Authentication scan screen fragment for scanning id cards.
 */
public class IdCardScanFragment extends Fragment {
    /**
     * Waveform timings in milliseconds, alternating off and on and starting with off: 0 off, 70
     * on, 10 off, 40 on, about 120 ms in total. The repeat index passed with it is -1, so it plays
     * once.
     */
    private static final long[] VIBRATION_PATTERN = {0, 70, 10, 40,};

    /**
     * Assigned in onCreateView; getCameraPreview throws if it is read before then.
     */
    private IdCardRecognitionCameraPreview cameraPreview;
    private RecognitionViewModel recognitionViewModel;
    private IdCardScanViewModel scanViewModel;
    private NavigationViewModel navigationViewModel;
    private ResultViewModel resultViewModel;
    /**
     * Assigned in onCreateView; getGuideView throws if it is read before then.
     */
    private View guideView;

    /**
     * Below Android S (API 31) the vibrator comes straight from VIBRATOR_SERVICE. From S on it
     * comes from VibratorManager's default vibrator, which replaces that service.
     */
    private void vibrate() {
        Vibrator vibrator;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) { //noinspection deprecation
            vibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            VibratorManager vibratorManager = (VibratorManager) requireActivity().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        }

        vibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, -1));
    }

    /**
     * Gets {@link IdCardScanViewModel} for this fragment.
     *
     * @return {@link IdCardScanViewModel}
     */
    @NonNull
    public IdCardScanViewModel getScanViewModel() {
        // Created on first use. Without arguments it throws, because the keys the service needs
        // come from them. The provider is scoped to this fragment, so a stored instance is reused
        // and the factory runs only when none exists yet.
        if (scanViewModel == null) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
            }

            Application application = requireActivity().getApplication();
            // The factory captures the application and arguments and passes them to the scan view
            // model's public constructor.
            IdCardScanViewModelFactory factory = new IdCardScanViewModelFactory(application, arguments);
            scanViewModel = new ViewModelProvider(this, factory).get(IdCardScanViewModel.class);
        }
        return scanViewModel;
    }

    /**
     * Gets {@link NavigationViewModel} for this fragment.
     *
     * @return {@link NavigationViewModel}
     */
    @NonNull
    public NavigationViewModel getNavigationViewModel() {
        if (navigationViewModel == null) {
            NavigationViewModelFactory factory = new NavigationViewModelFactory();
            // Activity-scoped, so the navigation request made after a scan reaches the shared
            // instance the activity uses.
            navigationViewModel = new ViewModelProvider(requireActivity(), factory).get(NavigationViewModel.class);
        }
        return navigationViewModel;
    }

    /**
     * Gets {@link ResultViewModel} for this fragment.
     *
     * @return {@link ResultViewModel}
     */
    @NonNull
    public ResultViewModel getResultViewModel() {
        if (resultViewModel == null) {
            ResultViewModelFactory factory = new ResultViewModelFactory();
            // Activity-scoped, shared with the info screen for cancel, success and error
            // reporting.
            resultViewModel = new ViewModelProvider(requireActivity(), factory).get(ResultViewModel.class);
        }
        return resultViewModel;
    }

    /**
     * Gets shared {@link RecognitionViewModel}.
     *
     * @return shared {@link RecognitionViewModel}
     */
    @NonNull
    public RecognitionViewModel getRecognitionViewModel() {
        if (recognitionViewModel == null) {
            RecognitionViewModelFactory factory = new RecognitionViewModelFactory();
            // Activity-scoped, so the result stored here is what IdCardInfoFragment later reads.
            recognitionViewModel = new ViewModelProvider(requireActivity(), factory).get(RecognitionViewModel.class);
        }
        return recognitionViewModel;
    }

    /**
     * Gets {@link IdCardRecognitionCameraPreview} used in this fragment.
     *
     * @return {@link IdCardRecognitionCameraPreview}
     */
    @NonNull
    public IdCardRecognitionCameraPreview getCameraPreview() {
        if (cameraPreview == null) {
            throw new IllegalStateException("CameraPreview is null.");
        }

        return cameraPreview;
    }

    /**
     * Gets {@link View} for displaying ID card guide lines
     *
     * @return {@link #guideView}
     */
    @NonNull
    public View getGuideView() {
        if (guideView == null) {
            throw new IllegalStateException("GuideView is null.");
        }
        return guideView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.com_cynovio_idcard_scan_fragment, container, false);

        cameraPreview = view.findViewById(R.id.com_cynovio_idcard_camera_preview);
        view.findViewById(R.id.com_cynovio_idcard_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports cancellation through the shared result view model instead of
                // navigating.
                getResultViewModel().cancel();
            }
        });
        guideView = view.findViewById(R.id.com_cynovio_idcard_guide_view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The service is released together with the view. Android calls onPause before
        // onDestroyView, so the service has already been stopped when it is released.
        getScanViewModel().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops recognition whenever the screen leaves the foreground; onResume starts it again.
        getScanViewModel().pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including after a successful scan stopped the service. An
        // IOException is reported through the result view model as a SERVICE_UNAVAILABLE
        // OcrException instead of crashing.
        try {
            getScanViewModel().start(getCameraPreview());
        } catch (IOException e) {
            // The IOException is kept as the cause of the OcrException.
            OcrException error = new OcrException(OcrResultCodes.SERVICE_UNAVAILABLE, OcrResultMessages.SERVICE_UNAVAILABLE, e);
            getResultViewModel().onError(error);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Observed with the view lifecycle owner, so the observer ends with the view; null values
        // are ignored.
        getScanViewModel().recognizedData.observe(getViewLifecycleOwner(), new Observer<IdCardRecognitionData>() {
            @Override
            public void onChanged(@Nullable IdCardRecognitionData idCardRecognitionData) {
                if (idCardRecognitionData != null) {
                    // The result is stored in the shared view model before navigation is
                    // requested, so the info screen finds it when its observer attaches.
                    vibrate();
                    getRecognitionViewModel().setResult(idCardRecognitionData);
                    getNavigationViewModel().navigateToInfo();
                }
            }
        });
    }

    /**
     * The new instance has no arguments; the caller must set them before the scan view model is
     * first requested, or getScanViewModel throws.
     */
    @NonNull
    public static IdCardScanFragment newInstance() {
        return new IdCardScanFragment();
    }
}
