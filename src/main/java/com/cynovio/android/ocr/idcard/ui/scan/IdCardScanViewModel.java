/*
 * Connects an IdCardRecognitionService to the scan screen. It builds the service from the app and
 * secret keys in the fragment arguments and registers itself as the service's listener. The
 * fragment drives start, pause and release. Every recognition callback is checked for success and
 * then by isValid. The first accepted result stops the service and is published on recognizedData.
 */
package com.cynovio.android.ocr.idcard.ui.scan;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cynovio.android.ocr.LiveEvent;
import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.idcard.IdCardDriverRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionListener;
import com.cynovio.android.ocr.idcard.IdCardRecognitionService;
import com.cynovio.android.ocr.idcard.IdCardRecognitionServiceFactory;
import com.cynovio.android.ocr.idcard.IdCardResidentRecognitionData;
import com.cynovio.android.ocr.idcard.ui.IdCardRecognizerIntent;
import com.cynovio.android.ocr.idcard.view.IdCardRecognitionCameraPreview;
import com.cynovio.android.ocr.security.SecureString;
import com.cynovio.android.ocr.utils.BundleUtils;

import java.io.IOException;

/**
 * {@link ViewModel} used in authentication scan screen.
 */
public class IdCardScanViewModel extends ViewModel implements IdCardRecognitionListener {
    /**
     * Backed by a LiveEvent rather than a plain MutableLiveData, and exposed read-only through
     * recognizedData.
     */
    private final MutableLiveData<IdCardRecognitionData> mutableRecognizedData = new LiveEvent<>();
    private final IdCardRecognitionService service;

    /**
     * The recognized data
     */
    public final LiveData<IdCardRecognitionData> recognizedData = mutableRecognizedData;

    /**
     * Instantiates a new Id card scan view model.
     *
     * @param application the application
     * @param arguments   the arguments
     */
    public IdCardScanViewModel(@NonNull Application application, @NonNull Bundle arguments) {
        // Reads both keys from the arguments with BundleUtils.requireString, builds the service,
        // and delegates to the constructor that registers this object as the listener.
        this(createService(application,
                BundleUtils.requireString(arguments, IdCardRecognizerIntent.EXTRA_APP_KEY),
                BundleUtils.requireString(arguments, IdCardRecognizerIntent.EXTRA_SECRET_KEY)));
    }

    @SuppressWarnings("deprecation")
    private static IdCardRecognitionService createService(Context context, String appKey, String secretKey) {
        IdCardRecognitionServiceFactory factory = new IdCardRecognitionServiceFactory();
        return factory.createServiceFromKeys(context, appKey, secretKey);
    }

    @MainThread
    void pause() {
        // Only stops recognition; the service is kept, so start can resume it on the next
        // onResume.
        service.stop();
    }

    @Override
    public void onIdCardRecognized(@NonNull OcrResult result, @Nullable IdCardRecognitionData recognitionData) {
        // Failed results, null data and data that fails isValid are dropped silently, and the
        // service keeps scanning.
        if (!result.isSuccess() || recognitionData == null || !isValid(recognitionData)) {
            return;
        }

        // Scanning is stopped before the result is published. It only resumes when start is called
        // again.
        service.stop();
        // setValue must run on the main thread, so this callback has to arrive there.
        mutableRecognizedData.setValue(recognitionData);
    }

    @MainThread
    void start(@NonNull IdCardRecognitionCameraPreview scanCameraPreview) throws IOException {
        // Propagates the IOException from the service; the fragment turns it into a
        // SERVICE_UNAVAILABLE error.
        service.start(scanCameraPreview);
    }

    @MainThread
    void release() {
        // Called when the fragment's view is destroyed; afterwards only a fresh view model gets a
        // fresh service.
        service.release();
    }

    @VisibleForTesting
    IdCardScanViewModel(@NonNull IdCardRecognitionService service) {
        this.service = service;
        service.setIdCardRecognitionListener(this);
    }

    @VisibleForTesting
    boolean isValid(@NonNull IdCardRecognitionData data) {
        if (data instanceof IdCardResidentRecognitionData) {
            IdCardResidentRecognitionData residentData = (IdCardResidentRecognitionData) data;
            SecureString[] residentNumberArray = residentData.getResidentNumber().getValue().split('-');
            if (residentNumberArray.length != 2 || residentNumberArray[0].length() != 6 || residentNumberArray[1].length() != 7) {
                return false;
            }

            SecureString[] issueDateArray = residentData.getIssueDate().getValue().split('.');
            if (issueDateArray.length != 3 && issueDateArray.length != 4) {
                return false;
            }

            // false if confidence is less than 0.4.
            return residentData.getName().getConfidence() >= 0.40d &&
                    residentData.getResidentNumber().getConfidence() >= 0.40d &&
                    residentData.getIssueDate().getConfidence() >= 0.40d &&
                    residentData.getIssuer().getConfidence() >= 0.40d;
        }

        // Driver data gets the same resident number rule as resident data.
        IdCardDriverRecognitionData driverData = (IdCardDriverRecognitionData) data;
        SecureString[] residentNumberArray = driverData.getResidentNumber().getValue().split('-');
        if (residentNumberArray.length != 2 || residentNumberArray[0].length() != 6 || residentNumberArray[1].length() != 7) {
            return false;
        }

        SecureString[] driverLicenseNumberArray = driverData.getDriverLicenseNumber().getValue().split('-');
        // The licence number must split at '-' into four pieces of 2, 2, 6 and 2 characters; any
        // other count or length rejects the result.
        if (driverLicenseNumberArray.length != 4 || driverLicenseNumberArray[0].length() != 2 || driverLicenseNumberArray[1].length() != 2 ||
                driverLicenseNumberArray[2].length() != 6 || driverLicenseNumberArray[3].length() != 2) {
            return false;
        }

        // The issue date rule matches the resident branch. Later, seven fields need confidence of
        // at least 0.40, and the condition is not among them.
        SecureString[] issueDateArray = driverData.getIssueDate().getValue().split('.');
        if (issueDateArray.length != 3 && issueDateArray.length != 4) {
            return false;
        }

        // false if confidence is less than 0.4.
        return driverData.getName().getConfidence() >= 0.40d &&
                driverData.getResidentNumber().getConfidence() >= 0.40d &&
                driverData.getIssueDate().getConfidence() >= 0.40d &&
                driverData.getIssuer().getConfidence() >= 0.40d &&

                driverData.getDriverLicenseNumber().getConfidence() >= 0.40d &&
                driverData.getSerialNumber().getConfidence() >= 0.40d &&
                driverData.getLicenseType().getConfidence() >= 0.40d;
    }
}
