package com.cynovio.android.ocr.idcard.authenticator;

import androidx.annotation.NonNull;

import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.security.SecureString;

/**
 * 신분증 진위확인 서비스.
 */
public interface IdCardAuthenticator {
    /**
     * 신분증 인식 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     * <p>
     * 요청 데이터에 사용자의 민감한 정보를 담고 있기 때문에 암호화되어 전송된다.
     * </p>
     *
     * @param data 신분증 인식 데이터
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException OCR 요청 에러가 발생하면 에러 정보를 포함하는 예외를 전달한다.
     */
    boolean authenticate(@NonNull IdCardData data) throws OcrException;

    /**
     * 신분증 인식 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     * <p>
     * 요청 데이터에 사용자의 민감한 정보를 담고 있기 때문에 암호화되어 전송된다.
     * </p>
     *
     * @param data 신분증 인식 데이터
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException OCR 요청 에러가 발생하면 에러 정보를 포함하는 예외를 전달한다.
     * @see IdCardRecognitionData
     */
    boolean authenticate(@NonNull IdCardRecognitionData data) throws OcrException;

    /**
     * 운전면허증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     * <p>
     * 요청 데이터에 사용자의 민감한 정보를 담고 있기 때문에 암호화되어 전송된다.
     * </p>
     * @param name            성명
     * @param residentNumber  주민등록번호 앞 7자리
     * @param licenseNumber   면허번호
     * @param serialNumber    일련번호
     * @param apiKey          API 키
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException OCR 요청 에러가 발생하면 에러 정보를 포함하는 예외를 전달한다.
     */
    boolean authenticateDriverTypeWithApiKey(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                             @NonNull SecureString licenseNumber, @NonNull SecureString serialNumber,
                                             @NonNull String apiKey) throws OcrException;

    /**
     * 주민등록증 데이터를 전송하여 실제 신분증이 있는지 진위확인을 진행한다.
     * <p>
     * 요청 데이터에 사용자의 민감한 정보를 담고 있기 때문에 암호화되어 전송된다.
     * </p>
     *
     * @param name           성명
     * @param residentNumber 주민등록번호
     * @param issueDate      발행일
     * @param apiKey         API 키
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException OCR 요청 에러가 발생하면 에러 정보를 포함하는 예외를 전달한다.
     */
    boolean authenticateResidentTypeWithApiKey(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                               @NonNull SecureString issueDate, @NonNull String apiKey) throws OcrException;
}
