package com.cynovio.android.ocr.idcard.ui.scan;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory to generate {@link IdCardScanViewModel}.
 */
public class IdCardScanViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Holds the Application rather than an Activity, because the view model it creates outlives
     * configuration changes and must not retain an activity.
     */
    private final Application application;
    private final Bundle arguments;

    /**
     * Instantiates a new Id card scan view model factory.
     *
     * @param application the application
     * @param arguments   the arguments
     */
    public IdCardScanViewModelFactory(@NonNull Application application, @NonNull Bundle arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    /**
     * Ignores modelClass and always builds IdCardScanViewModel. The argument keys are read here,
     * at creation time, not when the factory is constructed.
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new IdCardScanViewModel(application, arguments);
    }
}
