/*
 * Switches a scan guide box between two border styles: onAttachedToWindow looks up a detected
 * border and an undetected border among its children, and setDetected shows one and sets the other
 * to GONE.
 */
package com.cynovio.android.ocr.idcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynovio.android.ocr.OcrDetectable;
import com.cynovio.android.ocr.idcard.recognizer.R;

/**
 * 신분증 스캔 가이드 박스
 */
public class IdCardScanGuideView extends ConstraintLayout implements OcrDetectable {
    private View undetectedBorderView;
    private View detectedBorderView;

    public IdCardScanGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    private View requireDetectedBorderView() {
        if (detectedBorderView == null) {
            throw new IllegalStateException("DetectedBorderView is null.");
        }
        return detectedBorderView;
    }

    @NonNull
    private View requireUndetectedBorderView() {
        if (undetectedBorderView == null) {
            throw new IllegalStateException("UndetectedBorderView is null.");
        }
        return undetectedBorderView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookups run on attach rather than in the constructor because children inflated from
        // XML are added only after construction; a field stays null if its id is missing.
        undetectedBorderView = findViewById(R.id.com_cynovio_idcard_border_undetected);
        detectedBorderView = findViewById(R.id.com_cynovio_idcard_border_detected);
    }

    @Override
    public void setDetected(boolean detected) {
        // Calling this before attach, or when a border id is missing, throws IllegalStateException
        // from the require helpers.
        if (detected) {
            requireDetectedBorderView().setVisibility(VISIBLE);
            requireUndetectedBorderView().setVisibility(GONE);
        } else {
            requireDetectedBorderView().setVisibility(GONE);
            requireUndetectedBorderView().setVisibility(VISIBLE);
        }
    }
}
