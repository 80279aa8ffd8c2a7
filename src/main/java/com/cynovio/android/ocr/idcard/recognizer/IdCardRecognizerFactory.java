/*
 * Builds ID card recognizers backed by IdCardDocumentRecognizer. From the app and secret keys it
 * wires an OCR API client, a check-key generator and an audit logger typed as ID_CARD.
 */
package com.cynovio.android.ocr.idcard.recognizer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.api.OcrApi;
import com.cynovio.android.ocr.api.OcrApiFactory;
import com.cynovio.android.ocr.api.SdkCheckKeyGenerator;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.audit.OcrType;

/**
 * A factory to create {@link IdCardRecognizer}.
 */
public class IdCardRecognizerFactory {

    /**
     * Stored so the instance create can build a new recognizer, with its own API client and
     * logger, on each call.
     */
    private final Context context;
    private final String appKey;
    private final String secretKey;

    /**
     * Constructor.
     *
     * @param context   Android context
     * @param appKey    application key
     * @param secretKey secret key
     */
    public IdCardRecognizerFactory(Context context, String appKey, String secretKey) {
        this.context = context;
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    public static IdCardRecognizer create(Context context,
                                          String appKey,
                                          String secretKey) {
        // All three dependencies are built from the same key pair.
        return create(OcrApiFactory.create(context, appKey, secretKey),
                new SdkCheckKeyGenerator(appKey, secretKey),
                new OcrAuditLogger(context, OcrType.ID_CARD, appKey, secretKey));
    }

    /**
     * Takes ready-made dependencies, so callers can supply their own API client, key generator and
     * audit logger.
     */
    public static IdCardRecognizer create(OcrApi api,
                                          SdkCheckKeyGenerator keyGenerator,
                                          OcrAuditLogger auditLogger) {
        return new IdCardDocumentRecognizer(api, keyGenerator, auditLogger);
    }

    /**
     * Creates an {@link IdCardRecognizer}.
     *
     * @return an {@link IdCardRecognizer}
     */
    @NonNull
    public IdCardRecognizer create() {
        return create(context, appKey, secretKey);
    }

}
