/*
 * Restricts String parameters to the two public key types; the SOURCE retention means lint checks
 * it and nothing is checked at runtime.
 */
package com.cynovio.android.ocr.api;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({PublicKeyType.ID_CARD, PublicKeyType.CREDIT_CARD})
@Retention(RetentionPolicy.SOURCE)
public @interface PublicKeyType {
    String ID_CARD = "id-card";
    String CREDIT_CARD = "credit-card";
}
