/*
 * Collects disposables so one dispose() call releases all of them. Every method that changes the
 * set synchronizes on the instance. After disposal the set is dropped and the container accepts
 * nothing more.
 */
package com.cynovio.android.ocr.scheduler;

import java.util.HashSet;

public class CompositeDisposable implements Disposable, DisposableContainer {
    private HashSet<Disposable> disposables;
    private volatile boolean disposed;

    private static void disposeAll(HashSet<Disposable> disposables) {
        if (disposables == null) {
            return;
        }

        for (Disposable d : disposables) {
            d.dispose();
        }
    }

    @Override
    public synchronized boolean add(Disposable disposable) {
        // A late add is disposed immediately and reports false, so the caller's resource is not
        // kept alive inside a finished container.
        if (disposed) {
            disposable.dispose();
            return false;
        }

        if (disposables == null) {
            disposables = new HashSet<>();
        }

        // The set is a HashSet, so adding the same instance twice keeps only one entry.
        disposables.add(disposable);

        return true;
    }

    @Override
    public synchronized boolean delete(Disposable disposable) {
        if (disposed) {
            return false;
        }

        if (disposables == null) {
            return false;
        }

        // Removes the entry without disposing it; remove() builds on this and disposes only when
        // an entry was actually removed.
        return disposables.remove(disposable);
    }

    @Override
    public synchronized void dispose() {
        if (disposed) {
            return;
        }

        disposed = true;

        disposeAll(disposables);
        disposables = null;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public boolean remove(Disposable disposable) {
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }

        return false;
    }

    public int size() {
        return disposables != null ? disposables.size() : 0;
    }
}
