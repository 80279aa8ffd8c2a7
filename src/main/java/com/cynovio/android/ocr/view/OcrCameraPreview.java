/*
 * Adds to CameraPreview the graphic overlay, the scan guide view and the guide's area in image
 * coordinates. Only getImageScanRect may return null; each require method is declared non-null for
 * callers that need a value.
 */
package com.cynovio.android.ocr.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.CameraPreview;
import com.cynovio.android.ocr.GraphicOverlay;

/**
 * A camera preview with a graphic overlay and a scan guide, whose area in image coordinates is the
 * region that the OCR processors scan.
 */
public interface OcrCameraPreview extends CameraPreview {

    @NonNull
    GraphicOverlay getGraphicOverlay();

    /**
     * @return the scan guide's area in image coordinates, or null before it is known
     */
    @Nullable
    Rect getImageScanRect();

    @NonNull
    View getScanGuideView();

    @NonNull
    GraphicOverlay requireGraphicOverlay();

    @NonNull
    Rect requireImageScanRect();

    @NonNull
    View requireScanGuideView();
}
