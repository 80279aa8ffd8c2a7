package com.cynovio.android.ocr.api;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.http.HttpClient;
import com.cynovio.android.ocr.utils.MetaData;

/**
 * A factory for creating OCR Apis.
 */
public class OcrApiFactory {
    private static final String KEY_SERVICE_ZONE = "com.cynovio.ocr.serviceZone";
    private static final String KEY_ENDPOINT = "com.cynovio.ocr.endpoint";

    private static final String ZONE_REAL = "real";
    private static final String ZONE_BETA = "beta";
    private static final String ZONE_ALPHA = "alpha";

    /**
     * Create a new instance of the OCR API.
     *
     * @param domain    base URL
     * @param appKey    Authentication key for tenants
     * @param secretKey Password
     * @return Instances of Document Recognition APIs
     */
    @NonNull
    public static OcrApi create(@NonNull String domain,
                                @NonNull String appKey,
                                @NonNull String secretKey) {
        // Each call builds its own HttpClient, so separate OcrApi instances do not share an
        // executor.
        return new DocumentRecognitionApiImpl(new HttpClient().getExecutor(),
                domain, appKey, secretKey);
    }

    /**
     * Create a new instance of the OCR API.
     *
     * @param context   context
     * @param appKey    Authentication key for tenants
     * @param secretKey secret key
     * @return Instances of Document Recognition APIs
     */
    @NonNull
    public static OcrApi create(@NonNull Context context,
                                @NonNull String appKey,
                                @NonNull String secretKey) {
        // The domain comes from the app's manifest meta-data rather than from the caller.
        final String domain = resolveDomain(context);
        return create(domain, appKey, secretKey);
    }

    @NonNull
    private static String resolveDomain(@NonNull Context context) {
        // A set endpoint is the domain as it stands; otherwise the service zone picks one.
        final String endpoint = getEndpoint(context);
        if (endpoint != null) {
            return endpoint;
        }
        final String serviceZone = getServiceZone(context);
        // Only "real", "beta" and "alpha" are accepted; any other configured zone throws
        // IllegalArgumentException when the API is created.
        switch (serviceZone) {
            case ZONE_REAL:
                return OcrUrls.getDomainReal();
            case ZONE_BETA:
                return OcrUrls.getDomainBeta();
            case ZONE_ALPHA:
                return OcrUrls.getDomainAlpha();
            default:
                throw new IllegalArgumentException(serviceZone + " is an invalid service zone.");
        }
    }

    @Nullable
    private static String getEndpoint(@NonNull Context context) {
        try {
            return MetaData.from(context).getString(KEY_ENDPOINT, null);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @NonNull
    private static String getServiceZone(@NonNull Context context) {
        try {
            // When the meta-data key is not set, the zone defaults to "real".
            return MetaData.from(context).getString(KEY_SERVICE_ZONE, ZONE_REAL);
        } catch (PackageManager.NameNotFoundException e) {
            return ZONE_REAL;
        }
    }
}
