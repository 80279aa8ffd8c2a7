/*
 * Schedules runnables on a ScheduledExecutorService of poolSize threads that is created lazily,
 * and returns a Disposable per task that cancels the task's Future. Pool creation and shutdown are
 * synchronized on the scheduler. Both shutdown methods clear the field, so the next createWorker()
 * builds a new pool.
 */
package com.cynovio.android.ocr.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorServiceScheduler extends Scheduler {
    private ScheduledExecutorService executor;
    private final int poolSize;

    public ExecutorServiceScheduler(int poolSize) {
        this.poolSize = poolSize;
    }

    @Override
    protected synchronized Worker createWorker() {
        if (executor == null) {
            // The pool is created on first use, so a scheduler that never schedules starts no
            // threads.
            executor = Executors.newScheduledThreadPool(poolSize);
        }

        return new ExecutorWorker(executor);
    }

    @Override
    public synchronized void shutdown() {
        if (executor != null) {
            // Tasks already submitted still run to completion; shutdownNow() instead interrupts
            // running tasks and discards queued ones.
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public synchronized void shutdownNow() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private static final class ExecutorWorker implements Worker {
        private final ScheduledExecutorService executor;

        ExecutorWorker(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
            ScheduledTask scheduledTask = new ScheduledTask(runnable);
            Future<?> future;
            // A zero or negative delay submits the task for immediate execution instead of going
            // through the delay queue.
            if (delay > 0) {
                future = executor.schedule(runnable, delay, unit);
            } else {
                future = executor.submit(runnable);
            }
            scheduledTask.setFuture(future);
            return scheduledTask;
        }
    }

    private static final class ScheduledTask implements Runnable, Disposable {
        private Future<?> future;
        private final Runnable runnable;

        ScheduledTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            // Cancelling with true interrupts the thread if the task is already running; tasks
            // that have finished or were already cancelled are left alone.
            if (future != null && !future.isCancelled() && !future.isDone()) {
                future.cancel(true);
            }
        }

        @Override
        public boolean isDisposed() {
            // A Future counts completion, failure and cancellation as done, so this reports true
            // for all three.
            return future != null && (future.isCancelled() || future.isDone());
        }

        public void setFuture(Future<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
