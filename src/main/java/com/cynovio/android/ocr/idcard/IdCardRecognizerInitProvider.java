/*
 * Registers the ID card recognizer and recognition-service factories in the shared OCR service
 * factory store when Android creates this content provider. The services can then be fetched by
 * interface class without manual setup. The provider holds no data: its query, insert, update,
 * delete and getType methods only return null or zero.
 */
package com.cynovio.android.ocr.idcard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cynovio.android.ocr.OcrServiceFactoryStore;
import com.cynovio.android.ocr.OcrServiceFactoryStoreProvider;

/**
 * Automatically registers the {@link IdCardRecognizerFactory} and {@link IdCardRecognitionServiceFactory} to the OCR service store.
 */
public class IdCardRecognizerInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Entries are keyed by interface class, so callers must ask for IdCardRecognizer.class or
        // IdCardRecognitionService.class to reach these factories.
        OcrServiceFactoryStore serviceFactoryStore = OcrServiceFactoryStoreProvider.get();
        // id card recognizer
        serviceFactoryStore.put(IdCardRecognizer.class, new IdCardRecognizerFactory());
        // id card recognition service
        serviceFactoryStore.put(IdCardRecognitionService.class, new IdCardRecognitionServiceFactory());
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
