/*
 * Feeds cropped ID card images into recognition. recognize wraps each pair in a job from the job
 * queue and hands it to the document recognition scheduler, which runs it; results reach the
 * listener through the queue. The queue exists only between start and stop, so recognize does
 * nothing outside that window, and each start after a stop gets a fresh, empty queue.
 */
package com.cynovio.android.ocr.idcard.recognizer;

import android.graphics.Bitmap;

import com.cynovio.android.ocr.idcard.IdCardRecognitionListener;
import com.cynovio.android.ocr.scheduler.DocumentRecognitionScheduler;
import com.cynovio.android.ocr.scheduler.DocumentRecognitionSchedulerImpl;
import com.cynovio.android.ocr.scheduler.Schedulers;

class IdCardRecognitionServiceImpl implements IdCardRecognitionService {

    private static final String TAG = "IdCardDocumentRecognitionService";

    private final IdCardRecognizer recognizer;
    private final DocumentRecognitionScheduler scheduler;
    private final Schedulers schedulers;

    private IdCardRecognitionJobQueue jobQueue;
    private IdCardRecognitionListener listener;

    IdCardRecognitionServiceImpl(IdCardRecognizer recognizer, Schedulers schedulers) {
        this(recognizer, new DocumentRecognitionSchedulerImpl(), schedulers);
    }

    IdCardRecognitionServiceImpl(IdCardRecognizer recognizer,
                                 DocumentRecognitionScheduler scheduler,
                                 Schedulers schedulers) {
        this.recognizer = recognizer;
        this.scheduler = scheduler;
        this.schedulers = schedulers;
    }

    // Logging is disabled.
    private static void log(String message) {
    }

    @Override
    public void setListener(IdCardRecognitionListener listener) {
        // Also kept here, so a queue created by a later start picks it up.
        if (jobQueue != null) {
            jobQueue.setListener(listener);
        }

        this.listener = listener;
    }

    @Override
    public void start() {
        if (jobQueue == null) {
            jobQueue = new IdCardRecognitionJobQueue(recognizer, listener, schedulers);
        }

        scheduler.start();
    }

    @Override
    public void stop() {
        if (jobQueue != null) {
            jobQueue.dispose();
            jobQueue = null;
        }

        scheduler.stop();
    }

    @Override
    public void recognize(Bitmap originBitmap, Bitmap detectedBitmap) {
        // Pairs arriving while a job is pending are dropped, not queued.
        if (jobQueue == null || jobQueue.isFull()) {
            log("Skip job.");
            return;
        }

        Runnable job = jobQueue.createJob(originBitmap, detectedBitmap);

        // When the scheduler has no room, the Runnable it gives up is also removed from the job
        // queue, so both agree on what is pending.
        if (scheduler.isFull()) {
            log("Scheduler is full.");

            Runnable removed = scheduler.remove();
            if (removed != null) {
                jobQueue.remove(removed);
            }
        }

        scheduler.add(job);
    }

}
