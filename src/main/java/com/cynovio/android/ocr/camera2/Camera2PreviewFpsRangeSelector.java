package com.cynovio.android.ocr.camera2;

import android.hardware.camera2.CameraCharacteristics;

import com.cynovio.android.ocr.Range;

public final class Camera2PreviewFpsRangeSelector {

    private Camera2PreviewFpsRangeSelector() {
    }

    /**
     * Picks the supported auto-exposure target FPS range whose upper bound is nearest to
     * desiredPreviewFps. Returns null only when the camera lists no range.
     */
    public static Range getBestPreviewFpsRange(CameraCharacteristics characteristics, int desiredPreviewFps) {
        android.util.Range<Integer>[] availableFpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        int diffUpper = Integer.MAX_VALUE;
        int minLower = Integer.MAX_VALUE;
        android.util.Range<Integer> bestRange = null;
        for (android.util.Range<Integer> availableFpsRange : availableFpsRanges) {
            int curUpper = availableFpsRange.getUpper();
            int curLower = availableFpsRange.getLower();
            int distance = Math.abs(desiredPreviewFps - curUpper);
            // A nearer range always wins; the lower bound only breaks ties. With desired FPS 30,
            // ranges [15,30] then [30,30]: the second ties on distance, but its lower bound 30
            // exceeds 15, so [15,30] is kept.
            if (distance < diffUpper || (distance == diffUpper && curLower <= minLower)) {
                diffUpper = distance;
                minLower = curLower;
                bestRange = availableFpsRange;
            }
        }

        return bestRange != null ? new Range(bestRange.getLower(), bestRange.getUpper()) : null;
    }

}
