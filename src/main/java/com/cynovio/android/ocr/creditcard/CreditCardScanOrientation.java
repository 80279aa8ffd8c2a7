/*
 * Source-retained int constants for the credit card scan orientation, HORIZONTAL 0 and VERTICAL 1,
 * taken by setScanOrientation on the camera preview and the recognition service.
 */
package com.cynovio.android.ocr.creditcard;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        CreditCardScanOrientation.HORIZONTAL,
        CreditCardScanOrientation.VERTICAL
})
public @interface CreditCardScanOrientation {
    /**
     * Horizontal scan orientation.
     */
    int HORIZONTAL = 0x00;

    /**
     * Vertical scan orientation.
     */
    int VERTICAL = 0x01;
}
