package com.cynovio.android.ocr.camera;

import android.hardware.Camera;

import com.cynovio.android.ocr.Range;

import java.util.List;

public class CameraPreviewFpsRangeSelector {
    /**
     * Picks the supported range whose maximum is nearest the desired fps, preferring a lower
     * minimum. A candidate replaces the current pick if it is nearer, or equally near with a minimum
     * no higher. Example: desired 30 with [15,30] and [30,30] gives [15,30] in either order.
     */
    public static Range getBestPreviewFpsRange(Camera.Parameters parameters, int desiredPreviewFps) {
        List<int[]> previewFpsRangeList = parameters.getSupportedPreviewFpsRange();
        int[] range = null;
        int rangeDistance = Integer.MAX_VALUE;
        int rangeMinimum = Integer.MAX_VALUE;
        for (int[] candidateRange : previewFpsRangeList) {
            int distance = Math.abs(desiredPreviewFps - candidateRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (distance < rangeDistance
                    || (distance == rangeDistance && candidateRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] <= rangeMinimum)) {
                range = candidateRange;
                rangeDistance = distance;
                rangeMinimum = candidateRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            }
        }
        // The range is null only when the device reports no supported ranges.
        if (range != null) {
            // Found the best range.
            return toRange(range);
        } else {
            // Could not find optimal range.  Use default.
            range = new int[2];
            parameters.getPreviewFpsRange(range);
            return toRange(range);
        }
    }

    private static Range toRange(int[] range) {
        return new Range(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
    }
}
