/*
 * A JUnit ExternalResource. Its before method runs the single-file program
 * stubs/ocr-server/OcrServer.java in a child JVM of the running Java and takes the child's first
 * line of output as the url. useAsEndpoint then writes that url into the app's meta-data, where
 * MetaData.from reads it, and after ends the child.
 */
package com.cynovio.android.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs the OCR server stand-in of stubs/ocr-server on a free loopback port for a test class (its
 * class rule), and points the app's endpoint setting at it.
 */
public final class OcrServerProcess extends ExternalResource {

    private Process process;
    public String url;

    @Override
    protected void before() throws IOException {
        // Port 0 and the data file are the child's arguments, and the child's error output goes to
        // the test's own stderr.
        process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/ocr-server/OcrServer.java", "0", "stubs/ocr-server/ocr-data.json")
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        // readLine blocks until the child prints its first line; null means the child's output
        // closed before any line arrived.
        url = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (url == null) {
            throw new IOException("The OCR server stand-in did not start.");
        }
    }

    /** Sets the app's meta-data com.cynovio.ocr.endpoint to this server. */
    public OcrServerProcess useAsEndpoint(Context context) {
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("com.cynovio.ocr.endpoint", url);
        return this;
    }

    @Override
    protected void after() {
        process.destroy();
    }
}
