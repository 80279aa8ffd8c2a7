/*
 * Source-retained int constants naming the preview output targets that Camera2SizeSelector maps to
 * a class; only SurfaceHolder exists.
 */
package com.cynovio.android.ocr.camera2;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        PreviewType.SURFACE_HOLDER,
})
public @interface PreviewType {
    /**
     * Preview surface holder
     */
    int SURFACE_HOLDER = 0x0000;
}
