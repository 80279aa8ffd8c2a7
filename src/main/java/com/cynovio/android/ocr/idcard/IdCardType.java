package com.cynovio.android.ocr.idcard;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Id card type constants.
 *
 */
@StringDef({IdCardType.DRIVER, IdCardType.RESIDENT})
@Retention(RetentionPolicy.SOURCE)
public @interface IdCardType {
    /**
     * Korean driver's license constants.
     */
    String DRIVER = "driver";
    
    /**
     * Korean resident registration card constants.
     */
    String RESIDENT = "resident";
}
