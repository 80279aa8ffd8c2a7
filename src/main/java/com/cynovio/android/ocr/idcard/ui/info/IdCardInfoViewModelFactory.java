/*
 * Builds an IdCardInfoViewModel without arguments, whatever class is requested, so the unchecked
 * cast only holds when that class is asked for.
 */
package com.cynovio.android.ocr.idcard.ui.info;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory to generate {@link IdCardInfoViewModel}.
 */
public class IdCardInfoViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new IdCardInfoViewModel();
    }
}
