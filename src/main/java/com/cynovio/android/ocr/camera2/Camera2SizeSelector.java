/*
 * Chooses camera output sizes for preview and still pictures by matching them against the device
 * display. Each public method reads the camera's stream configuration map, lists the output sizes
 * for the requested preview class or picture format, and normalizes the display's real size to
 * landscape. It then returns the listed size nearest to that display size. The caller's size is
 * returned only when the list is empty. An unmapped or unsupported type fails with
 * IllegalArgumentException before any size is compared.
 */
package com.cynovio.android.ocr.camera2;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.view.Display;
import android.view.SurfaceHolder;

import com.cynovio.android.ocr.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Camera2SizeSelector {
    private Camera2SizeSelector() {
    }

    /**
     * The target is the display size, not previewSize, so the chosen picture size need not match
     * the preview; previewSize is only the fallback for an empty list.
     */
    public static Size getBestPictureSize(Display display, CameraCharacteristics cameraCharacteristics, Size previewSize, @PictureType int pictureType) {
        List<Size> sizes = getPictureSizes(cameraCharacteristics, pictureType);
        Size displaySize = getDisplaySize(display);
        return findClosestSize(sizes, displaySize, previewSize);
    }

    public static Size getBestPreviewSize(Display display, CameraCharacteristics cameraCharacteristics, Size previewSize, @PreviewType int previewType) {
        List<Size> sizes = getPreviewSizes(cameraCharacteristics, previewType);
        Size displaySize = getDisplaySize(display);
        return findClosestSize(sizes, displaySize, previewSize);
    }

    /**
     * Only PreviewType.SURFACE_HOLDER maps to a class. Any other value leaves clz null and throws,
     * and so does a mapped class that StreamConfigurationMap does not support as an output.
     */
    private static Class<?> toPreviewClass(@PreviewType int previewType) {
        Class<?> clz = null;
        switch (previewType) {
            case PreviewType.SURFACE_HOLDER:
                clz = SurfaceHolder.class;
                break;
        }

        // Check whether the class is supported.
        if (clz != null && StreamConfigurationMap.isOutputSupportedFor(clz)) {
            return clz;
        }

        throw new IllegalArgumentException("Not supported preview class.");
    }

    private static List<Size> getPreviewSizes(CameraCharacteristics cameraCharacteristics, @PreviewType int previewType) {
        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        android.util.Size[] availableSizes = streamConfigurationMap.getOutputSizes(toPreviewClass(previewType));
        List<Size> allSizeList = new ArrayList<>();

        for (android.util.Size size : availableSizes) {
            allSizeList.add(new Size(size.getWidth(), size.getHeight()));
        }

        return Collections.unmodifiableList(allSizeList);
    }

    /**
     * Integer.MIN_VALUE marks a picture type with no mapping, so only JPEG can pass. It must also
     * be an output format the camera's map supports, or this throws.
     */
    private static int toImageFormat(StreamConfigurationMap streamConfigurationMap, int pictureType) {
        int imageFormat = Integer.MIN_VALUE;
        switch (pictureType) {
            case PictureType.JPEG:
                imageFormat = ImageFormat.JPEG;
                break;
        }

        // Check whether the format is supported.
        if (imageFormat != Integer.MIN_VALUE && streamConfigurationMap.isOutputSupportedFor(imageFormat)) {
            return imageFormat;
        }

        throw new IllegalArgumentException("Not supported picture format.");
    }

    /**
     * The longer side becomes the width, so a portrait 1080x2340 screen and a landscape one both
     * yield 2340x1080, whichever way the device is held.
     */
    @SuppressLint("NewApi")
    private static Size getDisplaySize(Display display) {
        Point displayPoint = new Point();
        display.getRealSize(displayPoint);
        return new Size(Math.max(displayPoint.x, displayPoint.y), Math.min(displayPoint.x, displayPoint.y));
    }

    /**
     * Distance is the sum of the width and height differences. Against a 2340x1080 display,
     * 1920x1080 scores 420+0=420 and 2560x1440 scores 220+360=580, so 1920x1080 is chosen.
     */
    private static Size findClosestSize(List<Size> sizes, Size displaySize, Size defaultSize) {
        Size closestSize = null;
        int minDiff = Integer.MAX_VALUE;
        for (Size size : sizes) {
            int diff = Math.abs(size.getWidth() - displaySize.getWidth()) + Math.abs(size.getHeight() - displaySize.getHeight());
            // The comparison is strict, so among sizes at equal distance the first one in the
            // camera's list is kept.
            if (diff < minDiff) {
                closestSize = size;
                minDiff = diff;
            }
        }

        return (closestSize != null ? closestSize : defaultSize);
    }

    /**
     * The format check in toImageFormat runs before getOutputSizes. The framework sizes are copied
     * into the library's Size type and returned as a read-only list.
     */
    private static List<Size> getPictureSizes(CameraCharacteristics cameraCharacteristics, @PictureType int pictureType) {
        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        android.util.Size[] availableSizes = streamConfigurationMap.getOutputSizes(toImageFormat(streamConfigurationMap, pictureType));
        List<Size> allSizeList = new ArrayList<>();

        for (android.util.Size size : availableSizes) {
            allSizeList.add(new Size(size.getWidth(), size.getHeight()));
        }

        return Collections.unmodifiableList(allSizeList);
    }
}
