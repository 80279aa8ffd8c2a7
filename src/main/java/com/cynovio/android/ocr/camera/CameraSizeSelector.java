/*
 * Picks the supported picture or preview size nearest to a requested size, and falls back to the
 * camera's current size when the device lists none. Both public methods convert the Camera.Size
 * lists to the library's Size type and pass them to one shared nearest-match search.
 */
package com.cynovio.android.ocr.camera;

import android.hardware.Camera;

import com.cynovio.android.ocr.Size;

import java.util.ArrayList;
import java.util.List;

public class CameraSizeSelector {
    public static Size getBestPictureSize(Camera.Parameters parameters, Size size) {
        return findClosestSize(getSupportedPictureSizes(parameters), size, getPictureSize(parameters));
    }

    public static Size getBestPreviewSize(Camera.Parameters parameters, Size size) {
        return findClosestSize(getSupportedPreviewSizes(parameters), size, getPreviewSize(parameters));
    }

    private static Size getPictureSize(Camera.Parameters parameters) {
        return toSize(parameters.getPictureSize());
    }

    private static Size getPreviewSize(Camera.Parameters parameters) {
        return toSize(parameters.getPreviewSize());
    }

    private static List<Size> getSupportedPictureSizes(Camera.Parameters parameters) {
        return toSizeList(parameters.getSupportedPictureSizes());
    }

    private static List<Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
        return toSizeList(parameters.getSupportedPreviewSizes());
    }

    /**
     * Distance is the sum of the width and height differences. Only a strictly smaller distance
     * replaces the current pick, so ties keep the earlier size in list order. Example: for
     * 1280x720, the list 1280x960 (distance 240) and 1024x768 (256 + 48 = 304) gives 1280x960.
     */
    private static Size findClosestSize(List<Size> sizes, Size currentSize, Size defaultSize) {
        Size closestSize = null;
        int closestDistance = Integer.MAX_VALUE;
        for (Size size : sizes) {
            int distance = Math.abs(size.getWidth() - currentSize.getWidth())
                    + Math.abs(size.getHeight() - currentSize.getHeight());
            if (distance < closestDistance) {
                closestSize = size;
                closestDistance = distance;
            }
        }

        return closestSize != null ? closestSize : defaultSize;
    }

    private static List<Size> toSizeList(List<Camera.Size> sizeList) {
        List<Size> result = new ArrayList<>();
        // A null supported list becomes an empty one, so findClosestSize returns the default size.
        if (sizeList != null) {
            for (Camera.Size size : sizeList) {
                result.add(toSize(size));
            }
        }

        return result;
    }

    private static Size toSize(Camera.Size size) {
        return new Size(size.width, size.height);
    }
}
