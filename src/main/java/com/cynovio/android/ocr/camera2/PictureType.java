/*
 * Source-retained int constants naming the picture formats that Camera2SizeSelector maps to
 * ImageFormat; only JPEG exists.
 */
package com.cynovio.android.ocr.camera2;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        PictureType.JPEG
})
public @interface PictureType {
    /**
     * JPEG format
     */
    int JPEG = 0x0000;
}
