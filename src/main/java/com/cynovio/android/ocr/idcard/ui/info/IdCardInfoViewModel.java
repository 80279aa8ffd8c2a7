/*
 * Keeps one recognition result as two observable values: the source bitmap and an IdCardData
 * holding plain field values. setRecognitionData is the single entry point. It converts the input
 * with toIdCardData, then publishes the bitmap and then the data through private MutableLiveData
 * fields that are exposed read-only. The setters use setValue, so calls must come from the main
 * thread.
 */
package com.cynovio.android.ocr.idcard.ui.info;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardDriverData;
import com.cynovio.android.ocr.idcard.IdCardDriverRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardResidentData;
import com.cynovio.android.ocr.idcard.IdCardResidentRecognitionData;

/**
 * {@link ViewModel} for authentication information
 */
public class IdCardInfoViewModel extends ViewModel {
    /**
     * Private backing fields, so only this class can publish; the public fields expose the same
     * objects as read-only LiveData.
     */
    private final MutableLiveData<Bitmap> mutableBitmap = new MutableLiveData<>();
    private final MutableLiveData<IdCardData> mutableIdCardData = new MutableLiveData<>();

    /**
     * The Bitmap from which id card was recognized
     */
    public final LiveData<Bitmap> bitmap = mutableBitmap;

    /**
     * Recognized data
     */
    public final LiveData<IdCardData> idCardData = mutableIdCardData;

    private void setBitmap(@Nullable Bitmap bitmap) {
        mutableBitmap.setValue(bitmap);
    }

    @SuppressWarnings("deprecation")
    void setRecognitionData(@Nullable IdCardRecognitionData data) {
        // Null input leaves both locals null, so both values are cleared instead of keeping the
        // previous card.
        Bitmap bitmap = null;
        IdCardData idCardData = null;
        if (data != null) {
            bitmap = data.getOriginBitmap();
            idCardData = toIdCardData(data);
        }

        // The bitmap is published before the data, so an observer reacting to the data can count
        // on the image already being set.
        setBitmap(bitmap);
        setIdCardData(idCardData);
    }

    private void setIdCardData(@Nullable IdCardData data) {
        mutableIdCardData.setValue(data);
    }

    @VisibleForTesting
    @NonNull
    IdCardData toIdCardData(@NonNull IdCardRecognitionData data) {
        if (data instanceof IdCardResidentRecognitionData) {
            IdCardResidentRecognitionData residentRecognitionData = (IdCardResidentRecognitionData) data;
            return new IdCardResidentData(residentRecognitionData.getRequestKey(),
                    residentRecognitionData.getIdType(),
                    residentRecognitionData.getName().getValue(),
                    residentRecognitionData.getResidentNumber().getValue(),
                    residentRecognitionData.getIssueDate().getValue(),
                    residentRecognitionData.getIssuer().getValue());
        }

        // The driver result adds licence number, licence type, condition and serial number to the
        // four fields the resident result has.
        IdCardDriverRecognitionData driverRecognitionData = (IdCardDriverRecognitionData) data;
        return new IdCardDriverData(driverRecognitionData.getRequestKey(),
                driverRecognitionData.getIdType(),
                driverRecognitionData.getName().getValue(),
                driverRecognitionData.getResidentNumber().getValue(),
                driverRecognitionData.getIssueDate().getValue(),
                driverRecognitionData.getIssuer().getValue(),
                driverRecognitionData.getDriverLicenseNumber().getValue(),
                driverRecognitionData.getLicenseType().getValue(),
                driverRecognitionData.getCondition().getValue(),
                driverRecognitionData.getSerialNumber().getValue());
    }
}
