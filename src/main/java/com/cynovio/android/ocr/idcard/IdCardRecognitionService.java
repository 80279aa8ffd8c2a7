package com.cynovio.android.ocr.idcard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.CynoVioLog;
import com.cynovio.android.ocr.CameraUnavailableError;
import com.cynovio.android.ocr.CameraUnavailableException;
import com.cynovio.android.ocr.LensFacing;
import com.cynovio.android.ocr.OcrService;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.audit.OcrType;
import com.cynovio.android.ocr.camera2.Camera2Helper;
import com.cynovio.android.ocr.view.OcrCameraPreview;

import java.io.IOException;

/**
 * Id Card recognition service that recognizes the Korean ID card or driver's license.
 *
 */
public interface IdCardRecognitionService extends OcrService {
    /**
     * Obtains information as to whether the ID Card recognition service can be used in the Android device.
     * The service may be unavailable due to some limitations of the Android device.
     * <p>
     * ID Card recognition uses the camera device.<br>
     * Must have a declaration of the use of the camera device and confirmation of the permission of the camera device in order to check the availability.
     * <pre>
     * {@code
     * <uses-permission android:name="android.permission.CAMERA" />
     *
     * <uses-feature android:name="android.hardware.camera"/>
     * <uses-feature android:name="android.hardware.camera.autofocus"/>
     * }
     * </pre>
     *
     * @param context Application context
     *
     * @return Whether the ID Card recognition service is available.
     */
    static boolean isAvailable(@NonNull Context context) {
        // Only the back-facing camera is probed. A device without a usable back camera reports the
        // service as unavailable.
        try {
            // Check that it is available on the current device by trying to gain access to a camera with the back-facing lens direction.
            Camera2Helper.checkAvailability(context, LensFacing.BACK);
        } catch (CameraUnavailableException e) {
            // Before the user grants camera permission, a denial is an expected state, so it is
            // logged at info level only. Every other camera failure goes to the audit log.
            if (e.getError() == CameraUnavailableError.CAMERA_PERMISSION_DENIED) {
                CynoVioLog.i("IdCardRecognitionService", e.getMessage());
            } else {
                OcrAuditLogger logger = new OcrAuditLogger(context, OcrType.ID_CARD);
                logger.logError(e);
            }

            // Any CameraUnavailableException makes the result false. Other exceptions are not
            // caught here and reach the caller.
            return false;
        }

        return true;
    }

    /**
     * Indicates the torch mode is turned on.
     * Thas is, true means that the flash is lit.
     *
     * @return {@code true} if torch mode is enabled.
     */
    boolean isTorchModeEnabled();

    /**
     * Free up resources used by ID Card recognition services.
     */
    void release();

    /**
     * Sets {@link IdCardRecognitionListener}.
     *
     * @param listener Recognition result callbacks
     */
    void setIdCardRecognitionListener(@Nullable IdCardRecognitionListener listener);

    /**
     * Set the torch mode.<br>
     * If enabled, the flash is turned on.
     * Otherwise, the flash is turned off.
     *
     * @param enabled Whether to enable torch mode.
     */
    void setTorchModeEnabled(boolean enabled);

    /**
     * Start the recognition.
     *
     * @param preview Camera view area
     *
     * @throws IOException failed to start prepare camera devices
     */
    void start(@NonNull OcrCameraPreview preview) throws IOException;

    /**
     * Stop the recognition.
     */
    void stop();
}
