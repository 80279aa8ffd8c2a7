/*
 * Wraps the manifest's application meta-data Bundle, which from reads once; from throws
 * NameNotFoundException when the package manager has no entry for this package.
 */
package com.cynovio.android.ocr.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The meta-data of the app's manifest.
 */
public final class MetaData {

    private final Bundle bundle;

    private MetaData(Bundle bundle) {
        // ApplicationInfo.metaData is null when the manifest declares none, so an empty Bundle
        // lets getString return the default.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public static MetaData from(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return new MetaData(info.metaData);
    }

    public String getString(String key, String defaultValue) {
        return bundle.getString(key, defaultValue);
    }
}
