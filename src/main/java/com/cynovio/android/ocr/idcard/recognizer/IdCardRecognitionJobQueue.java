/*
 * Tracks the recognition jobs in flight, admitting at most MAX_JOB_COUNT at a time, and relays
 * each finished job's result to the listener. A job counts from createJob until onJobFinished,
 * remove or dispose. The service checks isFull before calling createJob, and each job calls
 * onJobFinished back through the main scheduler.
 */
package com.cynovio.android.ocr.idcard.recognizer;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionListener;
import com.cynovio.android.ocr.scheduler.CompositeDisposable;
import com.cynovio.android.ocr.scheduler.Disposable;
import com.cynovio.android.ocr.scheduler.Schedulers;

public class IdCardRecognitionJobQueue implements Disposable, IdCardRecognitionJob.JobCallback {

    /**
     * With a limit of one, isFull turns true as soon as a single job is pending, so new frames are
     * skipped until it finishes.
     */
    private static final int MAX_JOB_COUNT = 1;

    private final IdCardRecognizer recognizer;
    private final Schedulers schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private IdCardRecognitionListener listener;

    IdCardRecognitionJobQueue(IdCardRecognizer recognizer, Schedulers schedulers) {
        this(recognizer, null, schedulers);
    }

    IdCardRecognitionJobQueue(IdCardRecognizer recognizer, IdCardRecognitionListener listener, Schedulers schedulers) {
        this.recognizer = recognizer;
        this.listener = listener;
        this.schedulers = schedulers;
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }

    void setListener(IdCardRecognitionListener listener) {
        this.listener = listener;
    }

    boolean isFull() {
        return size() >= MAX_JOB_COUNT;
    }

    Runnable createJob(Bitmap originBitmap, Bitmap detectedBitmap) {
        IdCardRecognitionJob job = new IdCardRecognitionJob(recognizer, originBitmap, detectedBitmap, this, schedulers);
        // Callers are expected to check isFull first; reaching the limit here throws.
        if (isFull()) {
            throw new IllegalStateException("Job is full.");
        }

        disposables.add(job);
        return job;
    }

    int size() {
        return disposables.size();
    }

    /**
     * Lets the service drop a job the scheduler gave up, so it no longer counts toward the limit.
     * A Runnable that is not a Disposable is ignored.
     */
    public void remove(@NonNull Runnable job) {
        if (job instanceof Disposable) {
            disposables.remove((Disposable) job);
        }
    }

    @Override
    public void onJobFinished(IdCardRecognitionJob job, OcrResult result, IdCardRecognitionData data) {
        disposables.remove(job);

        // Read once into a local, so a setListener running meanwhile cannot swap it between the
        // null check and the call.
        IdCardRecognitionListener listener = this.listener;
        if (listener != null) {
            listener.onIdCardRecognized(result, data);
        }
    }

}
