/*
 * Handle that can be cancelled or released and queried for that state.
 */
package com.cynovio.android.ocr.scheduler;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
