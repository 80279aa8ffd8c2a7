package com.cynovio.android.ocr;

/**
 * The store interface of OcrService factories.
 */
public interface OcrServiceFactoryStore {

    /**
     * Put the given {@link OcrServiceFactory} into the store.
     *
     * @param serviceClass   Class object of service
     * @param serviceFactory The {@link OcrServiceFactory} instance to put
     * @param <T>            Implementation class
     */
    <T extends OcrService> void put(Class<T> serviceClass, OcrServiceFactory<T> serviceFactory);

    /**
     * Get {@link OcrServiceFactory} from the store.
     *
     * @param serviceClass Class object of service
     * @param <T>          Implementation class
     * @return The {@link OcrServiceFactory} instance
     */
    <T extends OcrService> OcrServiceFactory<T> get(Class<T> serviceClass);
}
