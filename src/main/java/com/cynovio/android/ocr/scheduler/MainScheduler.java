/*
 * Runs tasks on the Android main thread by posting them as messages to a Handler bound to the main
 * Looper. Each task gets a MainTask that removes its pending message when disposed. shutdown() and
 * shutdownNow() do nothing.
 */
package com.cynovio.android.ocr.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public class MainScheduler extends Scheduler {
    private final Handler handler;

    public MainScheduler() {
        this(new Handler(Looper.getMainLooper()));
    }

    @Override
    protected Worker createWorker() {
        return new MainWorker(handler);
    }

    private MainScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void shutdownNow() {
    }

    private static final class MainWorker implements Worker {
        private final Handler handler;

        MainWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
            MainTask mainTask = new MainTask(handler, runnable);
            // The message's callback is the MainTask itself, so the Handler runs it directly and
            // dispose() can find it through removeCallbacks.
            Message message = Message.obtain(handler, mainTask);
            message.obj = this;
            // The delay is truncated to whole milliseconds, so 500 microseconds becomes 0 and the
            // message goes straight into the queue.
            handler.sendMessageDelayed(message, unit.toMillis(delay));
            return mainTask;
        }
    }

    private static final class MainTask implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable runnable;
        private volatile boolean disposed;

        MainTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            // This cancels only a message not yet handled; a task that is already running
            // completes, although isDisposed() still turns true.
            handler.removeCallbacks(this);
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
