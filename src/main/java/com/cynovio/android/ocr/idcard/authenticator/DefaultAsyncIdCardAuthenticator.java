package com.cynovio.android.ocr.idcard.authenticator;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.idcard.IdCardAuthenticityCallback;
import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.security.SecureString;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ID 카드 진위확인 서비스.
 */
class DefaultAsyncIdCardAuthenticator implements AsyncIdCardAuthenticator {
    /**
     * 신분증 진위확인 서비스 객체
     */
    private final IdCardAuthenticator authenticator;
    /**
     * 요청 처리 쓰레드 풀
     */
    private final ExecutorService executor;

    /**
     * {@link DefaultAsyncIdCardAuthenticator} 생성자.
     *
     * @param authenticator 동기 방식 신분증 인증서비스 객체
     */
    public DefaultAsyncIdCardAuthenticator(@NonNull IdCardAuthenticator authenticator) {
        this.authenticator = authenticator;
        // A single worker thread runs async requests one at a time in submission order, and
        // callbacks are invoked on that thread, not the caller's.
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 신분증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param data 신분증 데이터
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException 서비스 요청 중 에러가 발생한 경우
     * @see IdCardAuthenticator#authenticate(IdCardData)
     */
    @Override
    public boolean authenticate(@NonNull IdCardData data) throws OcrException {
        // This runs on the caller's thread without the executor, so it can overlap with queued
        // async work on the same authenticator.
        return authenticator.authenticate(data);
    }

    /**
     * 신분증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param data     신분증 데이터
     * @param callback 진위확인 결과를 전달받는 콜백
     * @see IdCardAuthenticator#authenticate(IdCardData)
     * @see AsyncIdCardAuthenticator#authenticateAsync(IdCardData, IdCardAuthenticityCallback)
     */
    @Override
    public void authenticateAsync(@NonNull IdCardData data, @NonNull IdCardAuthenticityCallback callback) {
        executor.execute(() -> {
            // The result defaults to SUCCESS with succeed false. On OcrException the result
            // carries the error and succeed stays false.
            OcrResult result = OcrResults.SUCCESS;
            boolean succeed = false;

            try {
                succeed = authenticator.authenticate(data);
            } catch (OcrException e) {
                result = e.toResult();
            }

            // The callback runs once per task after either outcome. An unchecked exception from
            // the authenticator ends the task before this line, and the callback is not invoked.
            callback.onIdCardAuthenticated(result, succeed);
        });
    }

    /**
     * 운전면허증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param name            성명
     * @param residentNumber  주민등록번호 앞 7자리
     * @param licenseNumber   면허번호
     * @param serialNumber    일련번호
     * @param apiKey     API 키
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException 서비스 요청 중 에러가 발생한 경우
     * @see IdCardAuthenticator#authenticateDriverTypeWithApiKey(SecureString, SecureString, SecureString, SecureString, String)
     */
    @Override
    public boolean authenticateDriverTypeWithApiKey(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                                    @NonNull SecureString licenseNumber, @NonNull SecureString serialNumber,
                                                    @NonNull String apiKey) throws OcrException {
        return authenticator.authenticateDriverTypeWithApiKey(name, residentNumber, licenseNumber, serialNumber, apiKey);
    }

    /**
     * 운전면허증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param name     성명
     * @param residentNumber 주민등록번호 앞 7자리
     * @param licenseNumber   면허번호
     * @param serialNumber    일련번호
     * @param apiKey     API 키
     * @param callback   진위확인 결과를 전달받는 콜백
     * @see IdCardAuthenticator#authenticateDriverTypeWithApiKey(SecureString, SecureString, SecureString, SecureString, String)
     * @see AsyncIdCardAuthenticator#authenticateDriverTypeWithApiKeyAsync(SecureString, SecureString, SecureString, SecureString, String, IdCardAuthenticityCallback)
     */
    @Override
    public void authenticateDriverTypeWithApiKeyAsync(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                                      @NonNull SecureString licenseNumber, @NonNull SecureString serialNumber,
                                                      @NonNull String apiKey, @NonNull IdCardAuthenticityCallback callback) {
        // The SecureString arguments are read when the task runs, not when it is queued, so they
        // must stay unchanged until the callback fires.
        executor.execute(() -> {
            OcrResult result = OcrResults.SUCCESS;
            boolean succeed = false;

            try {
                succeed = authenticator.authenticateDriverTypeWithApiKey(name, residentNumber, licenseNumber, serialNumber, apiKey);
            } catch (OcrException e) {
                result = e.toResult();
            }

            callback.onIdCardAuthenticated(result, succeed);
        });
    }

    /**
     * 주민등록증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param name           성명
     * @param residentNumber 주민등록번호
     * @param issueDate      발행일
     * @param apiKey         API 키
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException 서비스 요청 중 에러가 발생한 경우
     */
    @Override
    public boolean authenticateResidentTypeWithApiKey(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                                      @NonNull SecureString issueDate, @NonNull String apiKey) throws OcrException {
        return authenticator.authenticateResidentTypeWithApiKey(name, residentNumber, issueDate, apiKey);
    }

    /**
     * 주민등록증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param name       성명
     * @param residentNumber     주민등록번호
     * @param issueDate          발행일
     * @param apiKey             API 키
     * @param callback   진위확인 결과를 전달받는 콜백
     * @see IdCardAuthenticator#authenticateResidentTypeWithApiKey(SecureString, SecureString, SecureString, String)
     * @see AsyncIdCardAuthenticator#authenticateResidentTypeWithApiKeyAsync(SecureString, SecureString, SecureString, String, IdCardAuthenticityCallback)
     */
    @Override
    public void authenticateResidentTypeWithApiKeyAsync(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                                        @NonNull SecureString issueDate, @NonNull String apiKey,
                                                        @NonNull IdCardAuthenticityCallback callback) {
        // The arguments are captured and read later on the worker thread, as in the driver
        // variant.
        executor.execute(() -> {
            OcrResult result = OcrResults.SUCCESS;
            boolean succeed = false;

            try {
                succeed = authenticator.authenticateResidentTypeWithApiKey(name, residentNumber, issueDate, apiKey);
            } catch (OcrException e) {
                result = e.toResult();
            }

            callback.onIdCardAuthenticated(result, succeed);
        });
    }

    /**
     * 신분증 인식 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param recognitionData 신분증 인식 데이터
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException 서비스 요청 중 에러가 발생한 경우
     * @see AsyncIdCardAuthenticator#authenticate(IdCardRecognitionData)
     */
    @Override
    public boolean authenticate(@NonNull IdCardRecognitionData recognitionData) throws OcrException {
        return authenticator.authenticate(recognitionData);
    }

    /**
     * 신분증 인식 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     *
     * @param recognitionData 신분증 인식 데이터
     * @param callback        진위확인 결과를 전달받는 콜백
     * @see AsyncIdCardAuthenticator#authenticate(IdCardRecognitionData)
     * @see AsyncIdCardAuthenticator#authenticateAsync(IdCardRecognitionData, IdCardAuthenticityCallback)
     */
    @Override
    public void authenticateAsync(@NonNull IdCardRecognitionData recognitionData, @NonNull IdCardAuthenticityCallback callback) {
        // This follows the same pattern as the IdCardData variant: a normal return gives SUCCESS
        // plus the boolean, and an OcrException gives its result plus false.
        executor.execute(() -> {
            OcrResult result = OcrResults.SUCCESS;
            boolean succeed = false;

            try {
                succeed = authenticator.authenticate(recognitionData);
            } catch (OcrException e) {
                result = e.toResult();
            }

            callback.onIdCardAuthenticated(result, succeed);
        });
    }
}
