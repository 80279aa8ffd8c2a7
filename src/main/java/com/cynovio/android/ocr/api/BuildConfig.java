package com.cynovio.android.ocr.api;

/**
 * Builds a build configuration to access information created in the library module.
 */
public final class BuildConfig {
/**
 * true if generated from debug build type, false otherwise.
 */
public static final boolean DEBUG = false;
/**
 * Library module name
 */
public static final String LIBRARY_PACKAGE_NAME = "com.cynovio.android.ocr.api";
/**
 * Library build type
 */
public static final String BUILD_TYPE = "release";
/**
 * Library version
 */
public static final String VERSION_NAME = "1.9.3";
}
