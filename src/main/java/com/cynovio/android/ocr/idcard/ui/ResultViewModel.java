/*
 * Reports one outcome of the flow (success, error or cancel) to the shared callback holder, then
 * sets finished to true, which the activity observes to close. Each entry checks isFinished first,
 * so only the first outcome is sent. For example, onSuccess followed by the cancel from onDestroy
 * dispatches SUCCESS only.
 */
package com.cynovio.android.ocr.idcard.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cynovio.android.ocr.LiveEvent;
import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionCallbackHolder;

/**
 * 결과 뷰모델
 */
public class ResultViewModel extends ViewModel {

    private final IdCardRecognitionCallbackHolder resultSender;
    private final MutableLiveData<Boolean> finishedData = new LiveEvent<>();

    /**
     * 종료 데이터
     */
    public final LiveData<Boolean> finished;

    /**
     * 생성자
     */
    public ResultViewModel() {
        // Uses the singleton callback holder.
        this(IdCardRecognitionCallbackHolder.getInstance());
    }

    /**
     * 생성자
     *
     * @param resultSender 결과 전송자
     */
    public ResultViewModel(IdCardRecognitionCallbackHolder resultSender) {
        this.resultSender = resultSender;
        this.finished = finishedData;
    }

    /**
     * 성공 처리 후 결과를 송신한다.
     *
     * @param data 결과 데이터
     */
    public void onSuccess(IdCardData data) {
        if (isFinished()) {
            return;
        }

        // The result is dispatched before finished is set.
        resultSender.dispatchResult(OcrResults.SUCCESS, data);
        finishedData.setValue(true);
    }

    /**
     * 실패 정보와 함께 결과를 송신한다.
     *
     * @param error 에러
     */
    public void onError(OcrException error) {
        if (isFinished()) {
            return;
        }

        // The exception is converted by toResult, and no data is sent with it.
        resultSender.dispatchResult(error.toResult(), null);
        finishedData.setValue(true);
    }

    /**
     * 취소 결과를 송신한다.
     */
    public void cancel() {
        if (isFinished()) {
            return;
        }

        resultSender.dispatchResult(OcrResults.CANCELED, null);
        finishedData.setValue(true);
    }

    /**
     * Reads the current value of finished, where null before any outcome counts as not finished.
     */
    private boolean isFinished() {
        return finished.getValue() != null && finished.getValue();
    }
}
