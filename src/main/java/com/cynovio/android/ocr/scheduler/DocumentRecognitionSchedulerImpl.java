/*
 * Feeds queued blocks to one background thread that runs them in order. After each block it sleeps
 * so that waiting for a block, running it and pausing together take at least intervalMillis. add()
 * rejects work when the bounded queue is full, so callers can check isFull() first or pull a
 * pending block back with remove(). stop() interrupts the thread and drops pending blocks.
 */
package com.cynovio.android.ocr.scheduler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 문서 인식의 입력 데이터 간 최소 수집 시간과 게시하는 시간 간격을 제어한다.
 * <p>
 * 기본값으로 대기열의 크기는 1 로 설정되며, 게시하는 시간의 간격은 최소 350ms 이다.
 */
public class DocumentRecognitionSchedulerImpl implements DocumentRecognitionScheduler {
    private static final String logTag = "OcrScheduler";

    private static final int defaultCapacity = 1;
    private static final int idleTimeoutMillis = 350;

    private final BlockingQueue<Runnable> queue;
    private final long intervalMillis;
    private Thread worker;

    private static void log(String message) {
    }

    /**
     * 입력된 데이터 간 최소 수집 시간과 게시하는 시간 간격을 제어하는 인스턴스를 생성한다.
     */
    public DocumentRecognitionSchedulerImpl() {
        this(defaultCapacity, idleTimeoutMillis);
    }

    @Override
    public void add(Runnable block) {
        synchronized (queue) {
            // The capacity check and the offer happen under the queue's lock, so two add() calls
            // cannot both pass the check for the last free slot.
            if (queue.remainingCapacity() == 0) {
                throw new IllegalStateException("Queue is full.");
            }

            queue.offer(block);
        }
    }

    @Override
    public boolean isFull() {
        return queue.remainingCapacity() == 0;
    }

    @Override
    public Runnable remove() {
        // Returns null when no block is pending.
        return queue.poll();
    }

    @Override
    public void start() {
        // A worker that is already running is kept.
        if (worker == null) {
            worker = new Thread(new SchedulerLoop());
            worker.start();
        }
    }

    @Override
    public void stop() {
        if (worker != null) {
            // The interrupt ends the loop through take() or wait(); clearing the field lets a
            // later start() create a new thread.
            worker.interrupt();
            worker = null;
        }
        queue.clear();
    }

    /**
     * ArrayBlockingQueue requires a positive capacity; the second argument becomes the pacing
     * interval.
     */
    DocumentRecognitionSchedulerImpl(int capacity, long idleTimeoutMillis) {
        this.queue = new ArrayBlockingQueue<>(capacity);
        this.intervalMillis = idleTimeoutMillis;
    }

    private final class SchedulerLoop implements Runnable {
        private final Object lock = new Object();

        private long computeWaitMillis(long beginAtMillis) {
            if (beginAtMillis == 0) {
                return intervalMillis;
            }

            long currentMillis = System.currentTimeMillis();
            return beginAtMillis + intervalMillis - currentMillis;
        }

        @Override
        public void run() {
            long beginAtMillis = System.currentTimeMillis();

            try {
                while (true) {
                    // Blocks until a block arrives, and frees its queue slot here, before the
                    // block runs.
                    Runnable block = queue.take();
                    log("Run (" + (System.currentTimeMillis() - beginAtMillis) + " ms)");
                    block.run();

                    // Example with intervalMillis 350: if waiting for and running the block took
                    // 120 ms since beginAtMillis, the thread waits 230 ms; if it took 400 ms, it
                    // does not wait at all.
                    long waitMillis = computeWaitMillis(beginAtMillis);
                    if (waitMillis > 0) {
                        log("Wait (" + waitMillis + " ms)");
                        synchronized (lock) {
                            // Nothing notifies this private lock, so the wait acts as a timed
                            // sleep that still ends on interrupt.
                            lock.wait(waitMillis);
                        }
                    }

                    beginAtMillis = System.currentTimeMillis();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
