package com.cynovio.android.ocr;

import android.content.Context;

/**
 * The base interface of OcrService factories.
 *
 * @param <T> Implementation class
 */
public interface OcrServiceFactory<T extends OcrService> {

    /**
     * Create an OcrService instance with the given context and configuration.
     *
     * @param context       context
     * @param configuration OCR service configuration
     * @return OCR service instance
     */
    T create(Context context, OcrConfiguration configuration);
}
