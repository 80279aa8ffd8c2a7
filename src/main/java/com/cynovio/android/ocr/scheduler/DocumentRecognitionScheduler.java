/*
 * Queue of work blocks with a capacity check, started and stopped by its owner.
 */
package com.cynovio.android.ocr.scheduler;

public interface DocumentRecognitionScheduler {
    void add(Runnable block);

    boolean isFull();

    Runnable remove();

    void start();

    void stop();
}
