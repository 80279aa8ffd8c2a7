/*
 * Extends MutableLiveData so each observer gets only values set after it subscribed, each at most
 * once. Every observer is wrapped in a PendingObserver. setValue marks all wrappers pending before
 * dispatching, and a wrapper forwards a value only while pending, then clears the flag. This drops
 * the current value LiveData replays to a newly active observer.
 */
package com.cynovio.android.ocr;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;

public class LiveEvent<T> extends MutableLiveData<T> {

    private final ArrayList<PendingObserver<T>> observers = new ArrayList<>();

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Registering the same observer again is ignored; the check compares by identity.
        for (PendingObserver<T> o : observers) {
            if (o.delegate == observer) {
                return;
            }
        }
        final PendingObserver<T> wrapper = new PendingObserver<>(observer);
        observers.add(wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        for (PendingObserver<T> o : observers) {
            if (o.delegate == observer) {
                return;
            }
        }
        final PendingObserver<T> wrapper = new PendingObserver<>(observer);
        observers.add(wrapper);
        super.observeForever(wrapper);
    }

    @Override
    public void removeObserver(final Observer<? super T> observer) {
        // Accepts either a wrapper or the original observer, which is matched against each
        // wrapper's delegate.
        if (observer instanceof PendingObserver) {
            if (observers.remove(observer)) {
                super.removeObserver(observer);
                return;
            }
        }

        Iterator<PendingObserver<T>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            PendingObserver<T> wrapper = iterator.next();
            if (wrapper.delegate == observer) {
                iterator.remove();
                super.removeObserver(wrapper);
                break;
            }
        }
    }

    @MainThread
    @Override
    public void setValue(T t) {
        for (PendingObserver<T> observer : observers) {
            observer.markPending();
        }
        super.setValue(t);
    }

    private static class PendingObserver<T> implements Observer<T> {

        private boolean pending = false;
        private final Observer<? super T> delegate;

        public PendingObserver(Observer<? super T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onChanged(T t) {
            // An observer that was inactive when setValue ran keeps its flag and gets the value
            // once it becomes active.
            if (pending) {
                pending = false;
                delegate.onChanged(t);
            }
        }

        void markPending() {
            pending = true;
        }
    }

}
