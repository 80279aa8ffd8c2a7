package com.cynovio.android.ocr.idcard.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.detector.OcrDetectorFactory;
import com.cynovio.android.ocr.idcard.recognizer.IdCardRecognitionServiceFactory;
import com.cynovio.android.ocr.scheduler.ProcessorSchedulers;
import com.cynovio.android.ocr.scheduler.Schedulers;

/**
 * A factory to create {@link IdCardProcessor}.
 */
public class IdCardProcessorFactory {

    private final OcrDetectorFactory detectorFactory;
    private final IdCardRecognitionServiceFactory recognitionServiceFactory;
    private final Schedulers schedulers;

    /**
     * Constructor.
     *
     * @param context   Android context
     * @param appKey    application key
     * @param secretKey secret key
     */
    public IdCardProcessorFactory(@NonNull Context context,
                                  @NonNull String appKey,
                                  @NonNull String secretKey) {
        // Falls back to a new ProcessorSchedulers when the caller supplies none.
        this(context, appKey, secretKey, new ProcessorSchedulers());
    }

    /**
     * Constructor.
     *
     * @param context    Android context
     * @param appKey     application key
     * @param secretKey  secret key
     * @param schedulers schedulers
     */
    public IdCardProcessorFactory(@NonNull Context context,
                                  @NonNull String appKey,
                                  @NonNull String secretKey,
                                  @NonNull Schedulers schedulers) {
        // The same schedulers instance is shared by the recognition service factory and by every
        // processor created here.
        this(new OcrDetectorFactory(),
                new IdCardRecognitionServiceFactory(context, appKey, secretKey, schedulers),
                schedulers);
    }

    /**
     * Constructor.
     *
     * @param detectorFactory detector factory
     * @param serviceFactory  recognition service factory
     * @param schedulers      schedulers
     */
    public IdCardProcessorFactory(@NonNull OcrDetectorFactory detectorFactory,
                                  @NonNull IdCardRecognitionServiceFactory serviceFactory,
                                  @NonNull Schedulers schedulers) {
        this.detectorFactory = detectorFactory;
        this.recognitionServiceFactory = serviceFactory;
        this.schedulers = schedulers;
    }

    /**
     * Creates an {@link IdCardProcessor}.
     *
     * @return an {@link IdCardProcessor}
     */
    @NonNull
    public IdCardProcessor create() {
        // Each call builds a new detector and a new recognition service, so processors from one
        // factory share no running flag, detection state or job queue.
        return new IdCardRecognitionProcessor(detectorFactory.create(),
                recognitionServiceFactory.create(),
                schedulers);
    }

}
