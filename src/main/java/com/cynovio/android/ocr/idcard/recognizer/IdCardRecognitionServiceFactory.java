package com.cynovio.android.ocr.idcard.recognizer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.scheduler.Schedulers;

/**
 * A factory to create {@link IdCardRecognitionService}.
 */
public class IdCardRecognitionServiceFactory {

    private final IdCardRecognizerFactory recognizerFactory;
    /**
     * Shared by every service created here.
     */
    private final Schedulers schedulers;

    /**
     * Constructor.
     *
     * @param context    Android context
     * @param appKey     application key
     * @param secretKey  secret key
     * @param schedulers schedulers
     */
    public IdCardRecognitionServiceFactory(@NonNull Context context,
                                           @NonNull String appKey,
                                           @NonNull String secretKey,
                                           @NonNull Schedulers schedulers) {
        // Credentials stay in the recognizer factory; each create builds a fresh recognizer, so
        // services do not share one.
        this.recognizerFactory = new IdCardRecognizerFactory(context, appKey, secretKey);
        this.schedulers = schedulers;
    }

    /**
     * Creates an {@link IdCardRecognitionService}.
     *
     * @return an {@link IdCardRecognitionService}
     */
    @NonNull
    public IdCardRecognitionService create() {
        return new IdCardRecognitionServiceImpl(recognizerFactory.create(), schedulers);
    }

}
