package com.cynovio.android.ocr.camera2;

import android.hardware.camera2.CameraCharacteristics;

import com.cynovio.android.ocr.Range;

public final class Camera2PreviewFpsRangeSelector {

    private Camera2PreviewFpsRangeSelector() {
    }

    /**
     * Picks the supported auto-exposure target FPS range whose upper bound is nearest to
     * sharpness. Returns null only when the camera lists no range.
     */
    public static Range getBestPreviewFpsRange(CameraCharacteristics characteristics, int sharpness) {
        android.util.Range<Integer>[] availableFpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        int diffUpper = Integer.MAX_VALUE;
        int minLower = Integer.MAX_VALUE;
        android.util.Range<Integer> bestRange = null;
        for (android.util.Range<Integer> availableFpsRange : availableFpsRanges) {
            int curUpper = availableFpsRange.getUpper();
            int curLower = availableFpsRange.getLower();
            int curSub = Math.abs(sharpness - curUpper);
            // A nearer range always wins; the lower bound only breaks ties. With sharpness 30,
            // ranges [15,30] then [30,30]: the second ties on distance, but its lower bound 30
            // exceeds 15, so [15,30] is kept.
            if (curSub < diffUpper || (curSub == diffUpper && curLower <= minLower)) {
                diffUpper = curSub;
                minLower = curLower;
                bestRange = availableFpsRange;
            }
        }

        return bestRange != null ? new Range(bestRange.getLower(), bestRange.getUpper()) : null;
    }

}
