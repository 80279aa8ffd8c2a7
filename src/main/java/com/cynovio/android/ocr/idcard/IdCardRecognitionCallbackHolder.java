package com.cynovio.android.ocr.idcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.OcrResult;

public class IdCardRecognitionCallbackHolder {
    private IdCardRecognitionCallback callback = null;

    /*package*/ IdCardRecognitionCallbackHolder() {

    }

    public static IdCardRecognitionCallbackHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setCallback(@Nullable IdCardRecognitionCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is cleared before it fires, so it runs at most once per setCallback, and a
     * callback that it sets stays. With no callback set, the result is dropped.
     */
    public void dispatchResult(@NonNull OcrResult result, @Nullable IdCardData data) {
        IdCardRecognitionCallback callback = this.callback;
        if (callback != null) {
            this.callback = null;
            callback.onIdCardRecognized(result, data);
        }
    }

    /**
     * Holder-class idiom: INSTANCE is created lazily on first getInstance, and class loading keeps
     * that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final IdCardRecognitionCallbackHolder INSTANCE = new IdCardRecognitionCallbackHolder();
    }
}
