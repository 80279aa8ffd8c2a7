/*
 * Base for schedulers that hand each schedule() call to a freshly created Worker, which returns a
 * Disposable for the task.
 */
package com.cynovio.android.ocr.scheduler;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    protected abstract Worker createWorker();

    public static boolean isMainThread() {
        // True only when the calling thread is the thread of the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public abstract void shutdown();

    public abstract void shutdownNow();

    public Disposable schedule(Runnable runnable) {
        // A zero delay asks for the task to run as soon as possible.
        return schedule(runnable, 0, TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        Worker worker = createWorker();
        return worker.schedule(runnable, delay, unit);
    }

    public interface Worker {
        Disposable schedule(Runnable runnable, long delay, TimeUnit unit);
    }
}
