package com.cynovio.android.ocr.creditcard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.CynoVioLog;
import com.cynovio.android.ocr.CameraUnavailableError;
import com.cynovio.android.ocr.CameraUnavailableException;
import com.cynovio.android.ocr.LensFacing;
import com.cynovio.android.ocr.OcrService;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.audit.OcrType;
import com.cynovio.android.ocr.camera2.Camera2Helper;

import java.io.IOException;

/**
 * Camera-driven card scanning: start with a preview, stop, then release.
 */
public interface CreditCardRecognitionService extends OcrService {

    /**
     * Check the service availability.
     *
     * @param context Application context
     * @return true if the service is available.
     */
    static boolean isAvailable(Context context) {
        // Availability is judged on the back camera only.
        try {
            Camera2Helper.checkAvailability(context, LensFacing.BACK);
            return true;
        } catch (CameraUnavailableException e) {
            // A denied permission is only logged at info level. Every other camera failure goes to
            // the audit logger under "credit-card".
            if (e.getError() == CameraUnavailableError.CAMERA_PERMISSION_DENIED) {
                CynoVioLog.i("CreditCardRecognitionService", e.getMessage());
            } else {
                OcrAuditLogger logger = new OcrAuditLogger(context, OcrType.CREDIT_CARD);
                logger.logError(e);
            }

            // Any CameraUnavailableException gives false. Other exceptions propagate to the
            // caller.
            return false;
        }
    }

    /**
     * Credit card scan orientation
     *
     * @param scanOrientation scan orientation
     */
    void setScanOrientation(@CreditCardScanOrientation int scanOrientation);

    /**
     * Get credit card scan orientation.
     *
     * @return scan orientation
     */
    int getScanOrientation();

    /**
     * Credit card recognition callback.
     *
     * @param listener Credit card recognition listener
     * @see CreditCardRecognitionListener
     */
    void setCreditCardRecognitionListener(CreditCardRecognitionListener listener);

    /**
     * Check if the torch mode is enabled.
     *
     * @return true if the torch mode is enabled.
     */
    boolean isTorchModeEnabled();

    /**
     * Set to torch on/off.
     *
     * @param enable true to turn torch on.
     * @see #isTorchModeEnabled()
     */
    void setTorchModeEnabled(boolean enable);

    /**
     * Start OCR
     *
     * @param cameraPreview OCR camera preview
     * @throws IOException if there's an error
     */
    void start(@NonNull CreditCardCameraPreview cameraPreview) throws IOException;

    /**
     * Stop OCR
     */
    void stop();

    /**
     * Release OCR.
     */
    void release();
}
