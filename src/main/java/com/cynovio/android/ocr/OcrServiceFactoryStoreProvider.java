package com.cynovio.android.ocr;

/**
 * The provider of OcrServiceFactory store.
 */
public class OcrServiceFactoryStoreProvider {

    /**
     * Not instantiable. The store is reached only through get().
     */
    private OcrServiceFactoryStoreProvider() {
    }

    /**
     * Return the singleton {@link OcrServiceFactoryStore} instance for the application.
     *
     * @return {@link OcrServiceFactoryStore} instance
     */
    public static OcrServiceFactoryStore get() {
        return StoreHolder.instance;
    }

    /**
     * The holder loads on the first get() call, so the store is created lazily and once, under
     * class-initialization locking.
     */
    private static final class StoreHolder {
        private static final OcrServiceFactoryStore instance = new HashMapOcrServiceFactoryStore();
    }
}
