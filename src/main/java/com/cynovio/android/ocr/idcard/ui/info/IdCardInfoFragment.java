/*
 * Shows the outcome of one ID card scan and lets the user confirm it, cancel, or scan again.
 * Recognition data arrives through the activity-scoped RecognitionViewModel, which
 * IdCardScanFragment fills before it navigates here. The fragment-scoped IdCardInfoViewModel turns
 * that data into a bitmap and an IdCardData, and this fragment renders both. The buttons report
 * back through the activity-scoped NavigationViewModel and ResultViewModel. Views are looked up in
 * onCreateView and observers are registered in onViewCreated, so the image view and panels exist
 * before any value is delivered.
 */
package com.cynovio.android.ocr.idcard.ui.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cynovio.android.ocr.SecureTextGroup;
import com.cynovio.android.ocr.SecureTextView;
import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardDriverData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardResidentData;
import com.cynovio.android.ocr.idcard.recognizer.R;
import com.cynovio.android.ocr.idcard.ui.ResultViewModel;
import com.cynovio.android.ocr.idcard.ui.ResultViewModelFactory;
import com.cynovio.android.ocr.idcard.ui.RecognitionViewModel;
import com.cynovio.android.ocr.idcard.ui.RecognitionViewModelFactory;
import com.cynovio.android.ocr.idcard.ui.NavigationViewModel;
import com.cynovio.android.ocr.idcard.ui.NavigationViewModelFactory;

/**
 * Fragment displaying the recognized ID card information.
 */
public class IdCardInfoFragment extends Fragment {
    /**
     * Assigned in onCreateView; reading it earlier through getIdCardImageView throws rather than
     * returning null.
     */
    private ImageView idCardImageView;
    /**
     * Lazily filled by its getter. It is activity-scoped, so it is the same instance the scan
     * screen writes its result into.
     */
    private RecognitionViewModel recognitionViewModel;
    /**
     * Lazily filled by its getter and scoped to this fragment, so other fragments never see its
     * state.
     */
    private IdCardInfoViewModel infoViewModel;
    private NavigationViewModel navigationViewModel;
    private ResultViewModel resultViewModel;

    /**
     * Gets shared {@link RecognitionViewModel}
     *
     * @return Shared {@link RecognitionViewModel}
     */
    @NonNull
    public RecognitionViewModel getRecognitionViewModel() {
        // The provider hands back the instance already stored for the activity if there is one, so
        // the factory only takes effect the first time in that activity. requireActivity throws if
        // the fragment is not attached.
        if (recognitionViewModel == null) {
            RecognitionViewModelFactory factory = new RecognitionViewModelFactory();
            recognitionViewModel = new ViewModelProvider(requireActivity(), factory).get(RecognitionViewModel.class);
        }
        return recognitionViewModel;
    }

    /**
     * Gets id card image {@link ImageView}.
     *
     * @return id card image {@link ImageView}
     */
    @NonNull
    public ImageView getIdCardImageView() {
        // Fails loudly when called before onCreateView has inflated the layout.
        if (idCardImageView == null) {
            throw new IllegalStateException("IdCardImageView is null.");
        }
        return idCardImageView;
    }

    /**
     * Gets {@link IdCardInfoViewModel} for this fragment.
     *
     * @return {@link IdCardInfoViewModel}
     */
    @NonNull
    public IdCardInfoViewModel getInfoViewModel() {
        if (infoViewModel == null) {
            IdCardInfoViewModelFactory factory = new IdCardInfoViewModelFactory();
            // Scoped to this fragment rather than the activity, so the converted bitmap and data
            // belong to this screen only.
            infoViewModel = new ViewModelProvider(this, factory).get(IdCardInfoViewModel.class);
        }
        return infoViewModel;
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
            // Activity-scoped, so navigation requests reach whatever in the activity observes this
            // shared instance.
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
            // Activity-scoped, so cancel, success and error from either screen go to one shared
            // result holder.
            resultViewModel = new ViewModelProvider(requireActivity(), factory).get(ResultViewModel.class);
        }
        return resultViewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.com_cynovio_idcard_info_fragment, container, false);

        idCardImageView = view.findViewById(R.id.com_cynovio_idcard_image);
        // Scan again only requests navigation; the shown data and the shared recognition result
        // are left as they are.
        view.findViewById(R.id.com_cynovio_idcard_scan_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationViewModel().navigateToScan();
            }
        });
        view.findViewById(R.id.com_cynovio_idcard_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResultViewModel().cancel();
            }
        });
        view.findViewById(R.id.com_cynovio_idcard_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm hands over whatever data is currently shown. The value is null when
                // nothing was converted yet or null recognition data was received, and that case
                // throws instead of reporting an empty success.
                IdCardData data = getInfoViewModel().idCardData.getValue();
                if (data == null) {
                    throw new IllegalStateException("IdCardData is null.");
                }
                getResultViewModel().onSuccess(data);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // Observers use the view lifecycle owner, so they are dropped when the view is destroyed
        // and added again with the next view. A new observer receives the latest stored value, so
        // a recreated view is filled again from the shared result.
        getRecognitionViewModel().result.observe(getViewLifecycleOwner(), new Observer<IdCardRecognitionData>() {
            @Override
            public void onChanged(@Nullable IdCardRecognitionData idCardRecognitionData) {
                // Forwarding null as well lets the info view model clear both its bitmap and its
                // data.
                getInfoViewModel().setRecognitionData(idCardRecognitionData);
            }
        });

        // A null bitmap is passed on as is and clears the image view.
        getInfoViewModel().bitmap.observe(getViewLifecycleOwner(), new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
                showBitmap(bitmap);
            }
        });

        getInfoViewModel().idCardData.observe(getViewLifecycleOwner(), new Observer<IdCardData>() {
            @Override
            public void onChanged(@Nullable IdCardData data) {
                // Null data is skipped, so the panels keep whatever they showed before.
                if (data != null) {
                    showIdCardData(view, data);
                }
            }
        });
    }

    /**
     * Takes no arguments; all input comes from the shared view models.
     */
    @NonNull
    public static IdCardInfoFragment newInstance() {
        return new IdCardInfoFragment();
    }

    /**
     * Relies on onCreateView having run, since getIdCardImageView throws otherwise.
     */
    private void showBitmap(@Nullable Bitmap bitmap) {
        getIdCardImageView().setImageBitmap(bitmap);
    }

    /**
     * Chooses the panel by runtime type: resident data goes to the resident panel, and every other
     * value is cast to IdCardDriverData. Any other subtype makes the cast throw
     * ClassCastException. Only the chosen panel is made visible here; the other keeps its layout
     * visibility.
     */
    @VisibleForTesting
    void showIdCardData(@NonNull View view, @NonNull IdCardData data) {
        View typeView;
        if (data instanceof IdCardResidentData) {
            typeView = view.findViewById(R.id.com_cynovio_idcard_resident_type_info);
            showResidentData(typeView, (IdCardResidentData) data);
        } else {
            typeView = view.findViewById(R.id.com_cynovio_idcard_driver_type_info);
            showDriverData(typeView, (IdCardDriverData) data);
        }
        typeView.setVisibility(View.VISIBLE);
    }

    /**
     * Lookups run inside the chosen panel, so ids shared by both panels, such as name and resident
     * number, resolve to this panel's own views.
     */
    private void showResidentData(@NonNull View view, @NonNull IdCardResidentData data) {
        SecureTextView nameTextView = view.findViewById(R.id.com_cynovio_idcard_name);
        nameTextView.setText(data.getName());

        SecureTextView residentTextView = view.findViewById(R.id.com_cynovio_idcard_resident_number);
        residentTextView.setText(data.getResidentNumber());

        SecureTextView issueDateTextView = view.findViewById(R.id.com_cynovio_idcard_issue_date);
        issueDateTextView.setText(data.getIssueDate());

        SecureTextView issuerTextView = view.findViewById(R.id.com_cynovio_idcard_issuer);
        issuerTextView.setText(data.getIssuer());
    }

    /**
     * Fills the driver panel the same way as the resident one, plus licence number, serial number,
     * licence types and an optional condition row.
     */
    private void showDriverData(@NonNull View view, @NonNull IdCardDriverData data) {
        SecureTextView driverLicenseNumberTextView = view.findViewById(R.id.com_cynovio_idcard_license_number);
        driverLicenseNumberTextView.setText(data.getDriverLicenseNumber());

        SecureTextView nameTextView = view.findViewById(R.id.com_cynovio_idcard_name);
        nameTextView.setText(data.getName());

        SecureTextView residentTextView = view.findViewById(R.id.com_cynovio_idcard_resident_number);
        residentTextView.setText(data.getResidentNumber());

        SecureTextView serialNumberTextView = view.findViewById(R.id.com_cynovio_idcard_serial_number);
        serialNumberTextView.setText(data.getSerialNumber());

        SecureTextGroup licenseTypeTextGroup = view.findViewById(R.id.com_cynovio_idcard_license_type);
        // The licence type is cut at every '/' and the pieces are passed to the group, so a value
        // holding one '/' yields two pieces.
        licenseTypeTextGroup.addTextViews(data.getLicenseType().split('/'));

        // An empty condition hides the whole condition layout, label included, rather than showing
        // a blank value.
        if (data.getCondition().isEmpty()) {
            ViewGroup conditionLayoutView = view.findViewById(R.id.com_cynovio_idcard_license_condition_layout);
            conditionLayoutView.setVisibility(View.GONE);
        } else {
            SecureTextView conditionTextView = view.findViewById(R.id.com_cynovio_idcard_license_condition);
            conditionTextView.setText(data.getCondition());
        }

        SecureTextView issueDateTextView = view.findViewById(R.id.com_cynovio_idcard_issue_date);
        issueDateTextView.setText(data.getIssueDate());

        SecureTextView issuerTextView = view.findViewById(R.id.com_cynovio_idcard_issuer);
        issuerTextView.setText(data.getIssuer());

        // Asks for a new layout pass after text and visibility inside the panel have changed.
        view.requestLayout();
    }
}
