/*
 * Holds the base domains for the real, beta and alpha service zones. Each is built once at class
 * load by StringMerger.mergeStrings from two fixed string parts and returned unchanged by its
 * getter.
 */
package com.cynovio.android.ocr.api;

import androidx.annotation.NonNull;

import com.cynovio.android.util.StringMerger;

public class OcrUrls {
    private static final String domainReal = StringMerger.mergeStrings("hts/orainnlusriecm",
            "tp:/c.p.hcodevc.o");
    private static final String domainBeta = StringMerger.mergeStrings("hts/orbt.p.hcodevc.o",
            "tp:/c-eaainnlusriecm");
    private static final String domainAlpha = StringMerger.mergeStrings("hts/orapaainnlusriecm",
            "tp:/c-lh.p.hcodevc.o");

    @NonNull
    public static String getDomainBeta() {
        return domainBeta;
    }

    @NonNull
    public static String getDomainAlpha() {
        return domainAlpha;
    }

    @NonNull
    public static String getDomainReal() {
        return domainReal;
    }
}
