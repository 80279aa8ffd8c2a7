package com.cynovio.android.ocr.idcard.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 신분증 인식 인텐트
 */
public class IdCardRecognizerIntent extends Intent {

    /**
     * 앱키
     */
    public static final String EXTRA_APP_KEY = "com.cynovio.intent.extra.APP_KEY";

    /**
     * 보안키
     */
    public static final String EXTRA_SECRET_KEY = "com.cynovio.intent.extra.SECRET_KEY";

    /**
     * 신분증 인식 인텐트
     *
     * @param context 컨텍스트
     * @param appKey 앱키
     * @param secretKey 보안키
     */
    public IdCardRecognizerIntent(Context context, String appKey, String secretKey) {
        // This is an explicit intent for the activity. The activity passes these extras to the
        // scan screen.
        super(context, IdCardRecognizerActivity.class);

        // Null keys are stored as null extras.
        putExtra(EXTRA_APP_KEY, appKey);
        putExtra(EXTRA_SECRET_KEY, secretKey);
    }
}
