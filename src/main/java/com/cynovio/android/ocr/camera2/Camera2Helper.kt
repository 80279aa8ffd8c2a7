package com.cynovio.android.ocr.camera2

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.text.TextUtils
import android.util.Range
import android.view.Surface

import androidx.core.content.ContextCompat

import com.cynovio.android.ocr.CameraUnavailableError
import com.cynovio.android.ocr.CameraUnavailableException
import com.cynovio.android.ocr.LensFacing
import com.cynovio.android.ocr.utils.SystemService

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Camera2 helper class.
 */
object Camera2Helper {
    /**
     * Check the availability of the camera.
     *
     * @param context Context
     * @param lensFacing Lens facing direction.
     * @throws CameraUnavailableException By camera import availability(hardware, cameraId, and permission), a CameraUnavailableException is thrown.
     */
    @JvmStatic
    @Throws(CameraUnavailableException::class)
    fun checkAvailability(context: Context, lensFacing: LensFacing) {
        // Checks run in a fixed order and the first failure decides the error, so a missing camera
        // is reported before a denied permission.
        if (!checkCameraHardware(context.applicationContext)) {
            throw CameraUnavailableException(CameraUnavailableError.HARDWARE_NOT_SUPPORTED)
        }
        if (!checkCameraIdAvailability(context, lensFacing)) {
            throw CameraUnavailableException(CameraUnavailableError.CAMERA_ID_NOT_AVAILABLE)
        }
        if (!checkCameraPermission(context.applicationContext)) {
            throw CameraUnavailableException(CameraUnavailableError.CAMERA_PERMISSION_DENIED)
        }
    }

    /**
     * Camera hardware check.
     *
     * @param context Context
     * @return True if the device has a camera.
     */
    @JvmStatic
    fun checkCameraHardware(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }

    /**
     * Camera ID check.
     *
     * @param context Context
     * @param lensFacing Lens facing direction.
     * @return True if the device camera ID and the requested lens facing direction are available.
     */
    @JvmStatic
    fun checkCameraIdAvailability(context: Context, lensFacing: LensFacing): Boolean {
        var available = false
        // A lens with no matching camera normally ends in the catch below, because
        // getAvailableCameraId throws rather than returning an empty ID.
        try {
            val cameraId = getAvailableCameraId(getCameraManager(context), lensFacing)
            if (!TextUtils.isEmpty(cameraId)) {
                available = true
            }
        } catch (e: CameraAccessException) {
            // No matching camera; report as unavailable.
        }
        return available
    }

    /**
     * Camera permission check.
     *
     * @param context Context
     * @return True if the camera permission is granted.
     */
    @JvmStatic
    fun checkCameraPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Get an available camera ID compatible with the requested lens facing direction.
     *
     * @param cameraManager CameraManager object.
     * @param lensFacing Lens facing direction.
     * @return Available camera ID.
     * @throws CameraAccessException A CameraAccessException is thrown if no camera is available with the requested lens facing.
     */
    @JvmStatic
    @Throws(CameraAccessException::class)
    fun getAvailableCameraId(cameraManager: CameraManager, lensFacing: LensFacing): String {
        // The first ID in cameraIdList order that is backward compatible and faces the requested
        // way wins. Cameras without that capability, or with no facing value, are skipped.
        cameraManager.cameraIdList.forEach { cameraId ->
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)

            val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
            if (capabilities != null && capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)) {
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing != null) {
                    if (facing == toCameraValue(
                            lensFacing
                        )
                    ) {
                        return cameraId
                    }
                }
            }
        }
        // Reached when the ID list is empty or nothing matched.
        throw CameraAccessException(CameraAccessException.CAMERA_ERROR, "No camera available.")
    }

    /**
     * Get CameraManager object.
     *
     * @return CameraManager object.
     */
    @JvmStatic
    fun getCameraManager(context: Context): CameraManager {
        // Uses the application context so the returned manager does not hold on to an Activity.
        return context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * Check if the device supports the Camera2 package.
     *
     * @param context Context
     * @param lensFacing Lens facing direction.
     * @return True if the device supports the Camera2 package.
     * @throws IOException
     */
    @JvmStatic
    @Throws(IOException::class)
    fun isSupportCamera2(context: Context, lensFacing: LensFacing): Boolean {

        val cameraManager = getCameraManager(context)
        // Camera2 access errors are rewrapped as IOException, so callers only handle one checked
        // type here.
        val cameraId: String = try {
            getAvailableCameraId(cameraManager, lensFacing)
        } catch (e: CameraAccessException) {
            throw IOException(e)
        }
        val characteristics: CameraCharacteristics = try {
            cameraManager.getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw IOException(e)
        }
        val level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
        // Any other level, such as LEGACY, or a missing value yields false.
        return level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED ||          // support
                level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ||           // support
                level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3      // support
    }

    /**
     * Every value other than FRONT maps to the back lens.
     */
    private fun toCameraValue(lensFacing: LensFacing): Int {
        return if (lensFacing == LensFacing.FRONT) {
            CameraCharacteristics.LENS_FACING_FRONT
        } else CameraCharacteristics.LENS_FACING_BACK
    }

    @Throws(CameraAccessException::class)
    internal suspend fun createCaptureSession(
        cameraDevice: CameraDevice,
        surfaces: List<Surface>,
        backgroundHandler: Handler
    ): CameraCaptureSession {
        // Suspends until the session is configured. On success the caller owns the session and
        // must close it. On failure the session is closed here.
        return suspendCancellableCoroutine { cont ->
            cameraDevice.createCaptureSession(
                surfaces,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        cont.resume(session)
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        session.close()
                        cont.resumeWithException(
                            CameraAccessException(
                                CameraAccessException.CAMERA_ERROR,
                                "Failed to create capture session."
                            )
                        )
                    }
                },
                backgroundHandler
            )
        }
    }

    /**
     * Set CONTROL_AF_MODE_CONTINUOUS_PICTURE mode.
     *
     * @param request CaptureRequest.Builder
     */
    fun enableAutoFocus(request: CaptureRequest.Builder) {
        request.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
        )
    }

    /**
     * Get auto focus state.
     *
     * @param result CaptureResult
     * @return True if the auto focus is not in the passive focused state.
     */
    fun getAutoFocusState(result: CaptureResult): Boolean {
        val afState: Int? = result.get(CaptureResult.CONTROL_AF_STATE)
        // True means focus is still pending. A result without an AF state counts as not focused,
        // so a caller waiting on this keeps waiting.
        return afState == null || CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED != afState
    }

    /**
     * Preview availability callback flow.
     *
     * @param imageReader ImageReader.
     * @param backgroundHandler Handler.
     * @return Image Flow.
     */
    internal fun getAvailableImageFlow(imageReader: ImageReader, backgroundHandler: Handler): Flow<ImageReader> {
        return callbackFlow<ImageReader> {
            // Emits the reader, not an Image, so the collector must acquire and close images
            // itself. trySend never suspends, and a notification is dropped if the buffer is full.
            imageReader.setOnImageAvailableListener({ reader -> trySend(reader) }, backgroundHandler)
            awaitClose {
                // Detaches the listener when collection stops, so the callback never sends into a
                // closed channel.
                imageReader.setOnImageAvailableListener(null, null)
            }
        }
    }

    /**
     * Get rotation angle.
     *
     * @param context Context
     * @param characteristics CameraCharacteristics
     * @return Rotation angle.
     */
    fun getRotationDegree(context: Context, characteristics: CameraCharacteristics): Int {
        val rotation = SystemService.getDisplayRotation(context)
        // A rotation value outside the four constants leaves the angle at 0.
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        // Both keys are read with !!, so a missing value throws NullPointerException.
        val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)!!
        val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

        val result: Int
        // Front lenses add the display angle and back lenses subtract it. Front, sensor 270,
        // display 90: (270+90)%360 = 0. Back, sensor 90, display 270: (90-270+360)%360 = 180. The
        // +360 keeps the back-lens result non-negative.
        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            result = (sensorOrientation + degrees) % 360
        } else {
            result = (sensorOrientation - degrees + 360) % 360
        }
        return result
    }

    internal fun Image.jpegImageToByteArray(): ByteArray {
        // Each check throws IllegalStateException with the given message.
        check(this.format == ImageFormat.JPEG) {
            "This image is not JPEG format."
        }
        check(!(planes == null || planes[0] == null || planes[0].buffer == null)) {
            "Planes or buffer is null."
        }
        return with(planes[0].buffer) {
            // Rewinds so the copy starts at 0 even if the buffer was read before. The array length
            // is the buffer's capacity, so the whole buffer is copied.
            rewind()
            ByteArray(capacity()).also {
                get(it)
            }
        }
    }

    @Throws(CameraAccessException::class)
    internal suspend fun openCamera(
        cameraManager: CameraManager,
        cameraId: String,
        backgroundHandler: Handler
    ): CameraDevice {
        // Suspends until the device opens. On error or disconnect the device is always closed, and
        // the continuation fails only while it is still waiting.
        return suspendCancellableCoroutine { cont ->
            cameraManager.openCamera(
                cameraId,
                object : CameraDevice.StateCallback() {
                    override fun onOpened(device: CameraDevice) {
                        cont.resume(device)
                    }

                    override fun onError(device: CameraDevice, error: Int) {
                        device.close()
                        // After onOpened has resumed the continuation, a later error must not
                        // resume it again, which would throw.
                        if (!cont.isActive) return
                        cont.resumeWithException(CameraAccessException(error))
                    }

                    override fun onDisconnected(device: CameraDevice) {
                        device.close()
                        if (!cont.isActive) return
                        cont.resumeWithException(CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED))
                    }
                },
                backgroundHandler
            )
        }
    }

    /**
     * Set target FPS range.
     *
     * @param request CaptureRequest.Builder
     * @param fpsRange FPS range.
     */
    fun setFpsRange(request: CaptureRequest.Builder, fpsRange: Range<Int>) {
        request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange)
    }

    /**
     * Set FlashMode. Turn on or off the torch.
     *
     * @param request CaptureRequest.Builder
     * @param enabled True to turn on the torch.
     */
    fun setTorchMode(request: CaptureRequest.Builder, enabled: Boolean) {
        request.set(
            CaptureRequest.FLASH_MODE,
            if (enabled) CameraCharacteristics.FLASH_MODE_TORCH else CameraCharacteristics.FLASH_MODE_OFF
        )
    }
}
