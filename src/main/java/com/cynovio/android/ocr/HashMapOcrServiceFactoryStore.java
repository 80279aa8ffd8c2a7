/*
 * Keeps one OcrServiceFactory per OcrService class in a map keyed by the class's canonical name.
 * put registers or replaces a factory, and get looks it up, returning null when none was
 * registered.
 */
package com.cynovio.android.ocr;

import androidx.annotation.NonNull;

import java.util.HashMap;

class HashMapOcrServiceFactoryStore implements OcrServiceFactoryStore {
    @NonNull
    private final HashMap<String, OcrServiceFactory<?>> factories = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T extends OcrService> OcrServiceFactory<T> get(@NonNull Class<T> ocrServiceClass) {
        // Local and anonymous classes have no canonical name, so both get and put reject them with
        // IllegalArgumentException.
        final String key = ocrServiceClass.getCanonicalName();
        if (key != null) {
            // The unchecked cast matches because put only stores a factory typed for the class
            // whose name is its key.
            return (OcrServiceFactory<T>) factories.get(key);
        } else {
            throw new IllegalArgumentException("Local and anonymous classes can not be OcrService");
        }
    }

    @Override
    public <T extends OcrService> void put(@NonNull Class<T> ocrServiceClass,
                                           @NonNull OcrServiceFactory<T> factory) {
        final String key = ocrServiceClass.getCanonicalName();
        if (key != null) {
            factories.put(key, factory);
        } else {
            throw new IllegalArgumentException("Local and anonymous classes can not be OcrService");
        }
    }
}
