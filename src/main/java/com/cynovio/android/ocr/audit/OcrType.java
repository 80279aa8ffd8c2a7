/*
 * Source-only string annotation that limits ocrType arguments to the two OCR kinds listed. Lint
 * checks it; nothing checks it at run time.
 */
package com.cynovio.android.ocr.audit;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({OcrType.ID_CARD, OcrType.CREDIT_CARD})
public @interface OcrType {
    String ID_CARD = "id-card";
    String CREDIT_CARD = "credit-card";
}
