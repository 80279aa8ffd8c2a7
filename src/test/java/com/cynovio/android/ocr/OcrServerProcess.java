package com.cynovio.android.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs the OCR server stand-in of stubs/ocr-server on a free loopback port, and points the app's
 * endpoint setting at it.
 */
public final class OcrServerProcess implements AutoCloseable {

    private final Process process;
    public final String url;

    private OcrServerProcess(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    public static OcrServerProcess start() throws IOException {
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/ocr-server/OcrServer.java", "0", "stubs/ocr-server/ocr-data.json")
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        String url = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (url == null) {
            throw new IOException("The OCR server stand-in did not start.");
        }
        return new OcrServerProcess(process, url);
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
    public void close() {
        process.destroy();
    }
}
