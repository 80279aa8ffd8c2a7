/*
 * Immutable holder for a single flag telling whether the camera's autofocus is moving.
 */
package com.cynovio.android.ocr;

public class CameraAutoFocus {
    private final boolean moving;

    public CameraAutoFocus(boolean moving) {
        this.moving = moving;
    }

    public boolean isMoving() {
        return moving;
    }
}
