/*
 * delete() drops an entry without disposing it, while remove() drops it and disposes it.
 */
package com.cynovio.android.ocr.scheduler;

public interface DisposableContainer {
    boolean add(Disposable disposable);

    boolean delete(Disposable disposable);

    boolean remove(Disposable disposable);
}
