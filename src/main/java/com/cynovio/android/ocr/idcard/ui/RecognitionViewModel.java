/*
 * Holds the latest ID card recognition result in a plain MutableLiveData, so a newly attached
 * observer receives the current value. clearResult sets it to null, so observers must handle null.
 */
package com.cynovio.android.ocr.idcard.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cynovio.android.ocr.idcard.IdCardRecognitionData;

/**
 * 신분증 인식 뷰모델
 */
public class RecognitionViewModel extends ViewModel {

    /**
     * Exposed read-only through result.
     */
    private final MutableLiveData<IdCardRecognitionData> resultData = new MutableLiveData<>();

    /**
     * 결과 데이터
     */
    public final LiveData<IdCardRecognitionData> result;

    /**
     * 생성자
     */
    public RecognitionViewModel() {
        this.result = this.resultData;
    }

    /**
     * 결과를 설정한다.
     *
     * @param data 결과 데이터
     */
    public void setResult(IdCardRecognitionData data) {
        resultData.setValue(data);
    }

    /**
     * 결과를 제거한다.
     */
    public void clearResult() {
        resultData.setValue(null);
    }
}
