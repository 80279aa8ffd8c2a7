/*
 * Builds a RecognitionViewModel for ViewModelProvider and ignores the requested class.
 */
package com.cynovio.android.ocr.idcard.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 신분증 인식 뷰모델 팩토리
 */
public class RecognitionViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public @NonNull <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new RecognitionViewModel();
    }
}
