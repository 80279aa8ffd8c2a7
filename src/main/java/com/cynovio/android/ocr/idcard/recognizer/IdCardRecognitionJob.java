/*
 * Runs one ID card recognition for a pair of bitmaps. run hands the work to the io scheduler; the
 * result, or a failure built from the caught exception, is then posted to the main scheduler,
 * where the callback receives the job itself along with result and data. Both scheduled tasks are
 * kept in one composite, so dispose reaches whichever is still held. The disposed flag stops run
 * and notifyResult from scheduling anything afterwards.
 */
package com.cynovio.android.ocr.idcard.recognizer;

import android.graphics.Bitmap;

import androidx.annotation.WorkerThread;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.scheduler.CompositeDisposable;
import com.cynovio.android.ocr.scheduler.Disposable;
import com.cynovio.android.ocr.scheduler.Schedulers;

public class IdCardRecognitionJob implements Runnable, Disposable {

    private final IdCardRecognizer recognizer;

    private final Bitmap originBitmap;
    private final Bitmap detectedBitmap;
    private final JobCallback callback;
    private final Schedulers schedulers;
    /**
     * Holds the io task and the result post, so one dispose call covers both.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean disposed = false;

    /**
     * Implemented by the job queue, which uses the job reference to stop counting it.
     */
    interface JobCallback {

        void onJobFinished(IdCardRecognitionJob job, OcrResult result, IdCardRecognitionData data);

    }

    IdCardRecognitionJob(IdCardRecognizer recognizer,
                         Bitmap originBitmap,
                         Bitmap detectedBitmap,
                         JobCallback listener,
                         Schedulers schedulers) {
        this.recognizer = recognizer;
        this.originBitmap = originBitmap;
        this.detectedBitmap = detectedBitmap;
        this.callback = listener;
        this.schedulers = schedulers;
    }

    /**
     * No post is scheduled once disposed. A post that was already scheduled is kept in
     * disposables, so dispose can still reach it.
     */
    private void notifyResult(OcrResult result, IdCardRecognitionData data) {
        if (disposed) {
            return;
        }

        Disposable disposable = schedulers.main().schedule(() -> {
            callback.onJobFinished(this, result, data);
        });

        disposables.add(disposable);
    }

    @Override
    public void dispose() {
        disposed = true;

        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @WorkerThread
    @Override
    public void run() {
        if (disposed) {
            return;
        }

        Disposable disposable = schedulers.io().schedule(() -> {
            // An OcrException becomes a failure result with null data; so does any other runtime
            // exception, with no error code, so the finished job always leaves the queue.
            OcrResult result = OcrResults.SUCCESS;
            IdCardRecognitionData data = null;

            try {
                data = recognizer.recognize(originBitmap, detectedBitmap);
            } catch (OcrException e) {
                result = e.toResult();
            } catch (RuntimeException e) {
                result = new OcrException(e.getMessage(), e).toResult();
            }

            notifyResult(result, data);
        });

        disposables.add(disposable);
    }

}
