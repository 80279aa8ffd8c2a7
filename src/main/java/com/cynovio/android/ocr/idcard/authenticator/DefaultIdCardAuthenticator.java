package com.cynovio.android.ocr.idcard.authenticator;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.ocr.Logger;
import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.api.DriverAuthenticityRequestData;
import com.cynovio.android.ocr.api.IdCardAuthenticityRequestData;
import com.cynovio.android.ocr.api.OcrApi;
import com.cynovio.android.ocr.api.OcrApiException;
import com.cynovio.android.ocr.api.PublicKeyData;
import com.cynovio.android.ocr.api.PublicKeyType;
import com.cynovio.android.ocr.api.ResidentAuthenticityRequestData;
import com.cynovio.android.ocr.api.SdkCheckKeyGenerator;
import com.cynovio.android.ocr.audit.OcrAuditLog;
import com.cynovio.android.ocr.audit.OcrAuditLogContainer;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.crypto.AESKey;
import com.cynovio.android.ocr.crypto.CipherException;
import com.cynovio.android.ocr.crypto.Ciphers;
import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.security.SecureString;
import com.cynovio.android.ocr.utils.AESKeyGenerator;

/**
 * ID 카드 진위확인 서비스.
 */
@SuppressWarnings("PMD.AvoidFieldNameMatchingTypeName")
class DefaultIdCardAuthenticator implements IdCardAuthenticator {
    /**
     * 로그 태그
     */
    private static final String TAG = "IdCardDocumentAuthenticator";

    /**
     * 캐시된 공개키 데이터
     */
    private PublicKeyData publicKey;
    /**
     * OcrApi instance
     */
    private final OcrApi api;
    /**
     * sdk-check-key generator
     */
    private final SdkCheckKeyGenerator checkKeyGenerator;
    /**
     * 요청 빌더
     */
    private final IdCardRequestEncryptor requestBuilder;
    /**
     * 감사 로그 수집기
     */
    private final OcrAuditLogger auditLogger;
    /**
     * 감사 로그 컨테이너
     */
    private final OcrAuditLogContainer auditLogContainer;

    /**
     * {@link DefaultIdCardAuthenticator} 생성자.
     *
     * @param api              OcrApi.
     * @param checkKeyGenerator sdk-check-key generator
     * @param requestBuilder   요청 빌더.
     * @param auditLogger      감사 로그 수집기.
     */
    @SuppressWarnings("PMD.AccessorMethodGeneration")
    DefaultIdCardAuthenticator(@NonNull OcrApi api, @NonNull SdkCheckKeyGenerator checkKeyGenerator,
                               @NonNull IdCardRequestEncryptor requestBuilder, @NonNull OcrAuditLogger auditLogger) {
        this.api = api;
        this.checkKeyGenerator = checkKeyGenerator;
        this.requestBuilder = requestBuilder;
        this.auditLogger = auditLogger;
        // Each authenticator gets its own audit log container, so the logging state used on
        // failures is not shared across instances.
        this.auditLogContainer = new OcrAuditLogContainer();
    }

    /*
     * DefaultIdCardAuthenticator 생성자.
     *
     * @param api              OcrApi.
     * @param checkKeyGenerator sdk-check-key generator
     * @param auditLogger      감사 로그 수집기.
     */
    DefaultIdCardAuthenticator(@NonNull OcrApi api, @NonNull SdkCheckKeyGenerator checkKeyGenerator,
                               @NonNull OcrAuditLogger auditLogger) {
        // A new encryptor is made per authenticator, so its cached AES cipher is not shared.
        this(api, checkKeyGenerator, new IdCardRequestEncryptor(), auditLogger);
    }

    /**
     * 신분증 진위확인 요청을 수행한다.
     *
     * @param aesKey     AES 암호화 키
     * @param requestKey 요청 키
     * @param request    진위확인 요청 데이터
     * @return 진위확인 결과
     * @throws OcrException OCR 요청 처리 중 에러가 발생된 경우
     */
    private boolean authenticateIdCard(@NonNull AESKey aesKey, @NonNull String requestKey,
                                       @NonNull IdCardAuthenticityRequestData request) throws OcrException {
        // The public key is fetched first, so a failed key request ends the call before any
        // encryption is done.
        final PublicKeyData publicKey = fetchPublicKey();
        // The check key is encrypted with the same AES key as the request fields, so the one
        // RSA-encrypted key sent below covers both.
        byte[] encryptedSdkCheckKey = encryptWithAes(generateCheckKey(), aesKey);
        final byte[] encryptedAESKey = encryptAesKey(aesKey, publicKey);

        // The key version sent here comes from the same PublicKeyData that encrypted the AES key,
        // so the two always match.
        return sendIdCardAuthenticity(encryptedAESKey, encryptedSdkCheckKey, publicKey, requestKey, request);
    }

    /**
     * 신분증 진위확인 요청을 수행한다.
     *
     * @param aesKey     AES 암호화 키
     * @param apiKey     API 키
     * @param request    진위확인 요청 데이터
     * @return 진위확인 결과
     * @throws OcrException OCR 요청 처리 중 에러가 발생된 경우
     */
    private boolean authenticateIdCardWithApiKey(@NonNull AESKey aesKey, @NonNull String apiKey,
                                                 @NonNull IdCardAuthenticityRequestData request) throws OcrException {
        // These are the same steps as authenticateIdCard; only the final send call differs.
        final PublicKeyData publicKey = fetchPublicKey();
        byte[] encryptedSdkCheckKey = encryptWithAes(generateCheckKey(), aesKey);
        final byte[] encryptedAESKey = encryptAesKey(aesKey, publicKey);

        return sendIdCardAuthenticityWithApiKey(encryptedAESKey, encryptedSdkCheckKey, publicKey, apiKey, request);
    }

    /**
     * 신분증 진위확인 요청을 수행한다.
     *
     * @param idCard OCR 데이터
     * @return 진위확인 결과
     * @throws OcrException OCR 요청 처리 중 에러가 발생된 경우
     */
    @Override
    public boolean authenticate(@NonNull IdCardData idCard) throws OcrException {
        // A fresh AES key is made per call. The request fields and the check key must both be
        // encrypted with this same key, so it is passed through unchanged.
        AESKey aesKey = generateAesKey();
        IdCardAuthenticityRequestData request = createRequest(idCard, aesKey);
        return authenticateIdCard(aesKey, idCard.getRequestKey(), request);
    }

    /**
     * 신분증 진위확인 요청을 수행한다.
     *
     * @param name 성명
     * @param residentNumber  주민등록번호 앞 7자리
     * @param licenseNumber   면허번호
     * @param serialNumber    일련번호
     * @param apiKey     API 키
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException OCR 요청 처리 중 에러가 발생된 경우
     */
    @Override
    public boolean authenticateDriverTypeWithApiKey(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                                    @NonNull SecureString licenseNumber, @NonNull SecureString serialNumber,
                                                    @NonNull String apiKey) throws OcrException {
        AESKey aesKey = generateAesKey();
        // A new AES key is created here too, and the request fields are encrypted before the
        // public key is fetched.
        return authenticateIdCardWithApiKey(aesKey, apiKey, createDriverRequest(name, residentNumber, licenseNumber, serialNumber, aesKey));
    }

    /**
     * 신분증 진위확인 요청을 수행한다.
     *
     * @param name 성명
     * @param residentNumber 주민등록번호
     * @param issueDate 발행일
     * @param apiKey     API 키
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException OCR 요청 처리 중 에러가 발생된 경우
     */
    @Override
    public boolean authenticateResidentTypeWithApiKey(@NonNull SecureString name, @NonNull SecureString residentNumber,
                                                      @NonNull SecureString issueDate, @NonNull String apiKey) throws OcrException {
        AESKey aesKey = generateAesKey();
        return authenticateIdCardWithApiKey(aesKey, apiKey, createResidentRequest(name, residentNumber, issueDate, aesKey));
    }

    /**
     * SDK 암호화 처리에 사용할 AES 키를 생성한다.
     *
     * @return AES 키
     */
    @NonNull
    AESKey generateAesKey() {
        return AESKeyGenerator.generate();
    }

    /**
     * 신분증 진위확인 요청을 수행한다.
     *
     * @param data OCR 데이터
     * @return 진위확인 결과
     * @throws OcrException OCR 요청 처리 중 에러가 발생된 경우
     */
    @Override
    public boolean authenticate(@NonNull IdCardRecognitionData data) throws OcrException {
        // This is the same flow as the IdCardData overload, with the request key taken from the
        // recognition data.
        AESKey aesKey = generateAesKey();
        IdCardAuthenticityRequestData request = createRequest(data, aesKey);
        return authenticateIdCard(aesKey, data.getRequestKey(), request);
    }

    /**
     * OCR 서비스가 제공하는 공개키를 요청한다.
     *
     * @return 공개키 데이터
     * @throws OcrException 공개키 요청 중 에러가 발생한 경우
     */
    private PublicKeyData fetchPublicKey() throws OcrException {
        // A key fetched once is reused for the life of this authenticator. A failed fetch leaves
        // the cache empty, so the next call asks again.
        if (this.publicKey != null) {
            return this.publicKey;
        }

        try {
            Logger.d(TAG, "Request public key.");
            this.publicKey = api.getPublicKey(PublicKeyType.ID_CARD);
            return this.publicKey;
        } catch (OcrApiException e) {
            Logger.e(TAG, "Public key request failed: " + e.getMessage());
            // Audit logger를 이용하여 에러를 전송한다.
            final OcrAuditLog auditLog = new OcrAuditLog("Public key request failed.", e);
            // The audit log is sent only when the container allows it, and the send time is
            // recorded afterwards for later isLoggable checks.
            if (auditLogContainer.isLoggable(auditLog)) {
                auditLogger.logError(auditLog);
                auditLogContainer.updateSentTime(auditLog);
            }

            // The API error code is kept in the OcrException; cipher failures elsewhere in this
            // class are wrapped without a code.
            throw new OcrException(e.getCode(), e.getMessage(), e);
        }
    }

    /**
     * sdk-check-key를 생성한다.
     *
     * @return sdk-check-key.
     */
    @NonNull
    String generateCheckKey() {
        return checkKeyGenerator.generate();
    }

    /**
     * 입력 AES 키를 서버에서 제공된 공개키로 암호화한다.
     *
     * @param aesKey    AES 키
     * @param publicKey 공개키 데이터
     * @return 암화화된 AES 키
     * @throws OcrException 공개키를 이용한 암호화 중 에러가 발생한 경우
     */
    private byte[] encryptAesKey(AESKey aesKey, PublicKeyData publicKey) throws OcrException {
        // The public key arrives as Base64 text. A malformed value makes Base64.decode throw
        // IllegalArgumentException, which is not turned into OcrException.
        byte[] decodedKey = Base64.decode(publicKey.getKey(), Base64.NO_WRAP);

        try {
            // Only the key bytes are RSA-encrypted; the IV is not part of this value.
            return Ciphers.rsa().encrypt(aesKey.getKey(), decodedKey);
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }

    /**
     * 입력 AES 키를 이용하여 암호화한다.
     *
     * @param input  입력 텍스트
     * @param aesKey AES 키
     * @return 암화화된 텍스트
     * @throws OcrException AES 키를 이용한 암호화 중 에러가 발생한 경우
     */
    @NonNull
    @SuppressWarnings("PMD.LawOfDemeter")
    private byte[] encryptWithAes(String input, AESKey aesKey) throws OcrException {
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            return Ciphers.aes().encrypt(input.getBytes(), aesKey.getKey(), aesKey.getIv());
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }

    /**
     * 신분증 진위확인 요청을 전송한다.
     *
     * @param encryptedAesKey      암호화된 AES 암호화 키
     * @param encryptedSdkCheckKey 암호화된 sdk-check-key
     * @param publicKeyData        공개키 데이터
     * @param requestKey           요청 키
     * @param request              신분증 진위확인 요청 데이터
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException 진위확인 중 에러가 발생한 경우
     */
    @SuppressWarnings("PMD.LawOfDemeter")
    private boolean sendIdCardAuthenticity(byte[] encryptedAesKey, byte[] encryptedSdkCheckKey,
                                           PublicKeyData publicKeyData, String requestKey,
                                           IdCardAuthenticityRequestData request) throws OcrException {
        try {
            Logger.d(TAG, "Request ID card authenticity.");
            // A failure here is logged locally but not sent to the audit logger; only the API-key
            // send below does that.
            return api.authenticateIdCard(encryptedAesKey, encryptedSdkCheckKey,
                    publicKeyData.getVersion(), CynoVioSdk.getSdkVersion(), requestKey, request);
        } catch (OcrApiException e) {
            Logger.e(TAG, "Authenticity failure: " + e.getMessage());

            throw new OcrException(e.getCode(), e.getMessage(), e);
        }
    }

    /**
     * 신분증 진위확인 요청을 전송한다.
     *
     * @param encryptedAesKey      암호화된 AES 암호화 키
     * @param encryptedSdkCheckKey 암호화된 sdk-check-key
     * @param publicKeyData        공개키 데이터
     * @param apiKey      API 키
     * @param request              신분증 진위확인 요청 데이터
     * @return 진위확인 결과 {@code true} 일치, {@code false} 일치하지 않음.
     * @throws OcrException 진위확인 중 에러가 발생한 경우
     */
    @SuppressWarnings("PMD.LawOfDemeter")
    private boolean sendIdCardAuthenticityWithApiKey(byte[] encryptedAesKey, byte[] encryptedSdkCheckKey,
                                                     PublicKeyData publicKeyData, String apiKey,
                                                     IdCardAuthenticityRequestData request) throws OcrException {
        try {
            Logger.d(TAG, "Request ID card authenticity with apiKey.");
            // This calls OcrApi.authenticateIdCardWithApiKey; the arguments are otherwise the same
            // as in sendIdCardAuthenticity.
            return api.authenticateIdCardWithApiKey(encryptedAesKey, encryptedSdkCheckKey,
                    publicKeyData.getVersion(), CynoVioSdk.getSdkVersion(), apiKey, request);
        } catch (OcrApiException e) {
            Logger.e(TAG, "Authenticity failure: " + e.getMessage());
            // Audit logger를 이용하여 에러를 전송한다.
            final OcrAuditLog auditLog = new OcrAuditLog("Authenticity request failed.", e);
            // The audit rule is the same as in fetchPublicKey: send only when isLoggable allows
            // it, then record the send time.
            if (auditLogContainer.isLoggable(auditLog)) {
                auditLogger.logError(auditLog);
                auditLogContainer.updateSentTime(auditLog);
            }

            throw new OcrException(e.getCode(), e.getMessage(), e);
        }
    }

    /**
     * 신분증 진위확인 요청 데이터를 생성한다.
     *
     * @param idCard    OCR 데이터
     * @param secretKey AES 암호화 키
     * @return {@link IdCardAuthenticityRequestData} 객체
     * @throws OcrException 요청 데이터 생성 중 에러가 발생한 경우
     */
    private IdCardAuthenticityRequestData createRequest(IdCardData idCard, AESKey secretKey) throws OcrException {
        try {
            // Only CipherException is wrapped here. An IllegalArgumentException from issue date
            // formatting, or a ClassCastException from an unknown card type, passes through
            // unchanged.
            return requestBuilder.createRequest(idCard, secretKey);
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }

    /**
     * 신분증 진위확인 요청 데이터를 생성한다.
     *
     * @param data      OCR 데이터
     * @param secretKey AES 암호화 키
     * @return {@link IdCardAuthenticityRequestData} 객체
     * @throws OcrException 요청 데이터 생성 중 에러가 발생한 경우
     */
    private IdCardAuthenticityRequestData createRequest(IdCardRecognitionData data, AESKey secretKey) throws OcrException {
        try {
            // The same wrapping rule applies as in the IdCardData overload.
            return requestBuilder.createRequest(data, secretKey);
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }

    /**
     * 신분증 진위확인 요청 데이터를 생성한다.
     *
     * @param name  성명
     * @param residentNumber  주민등록번호
     * @param issueDate  발행일
     * @param aesKey    AES 암호화 키 정보
     * @return {@link ResidentAuthenticityRequestData} 객체
     * @throws OcrException 요청 데이터 생성 중 에러가 발생한 경우
     */
    private ResidentAuthenticityRequestData createResidentRequest(SecureString name, SecureString residentNumber,
                                                                  SecureString issueDate, AESKey aesKey) throws OcrException {
        try {
            // The inputs are encrypted as given. No hyphen stripping or date formatting is applied
            // on this path.
            return requestBuilder.createResidentRequest(name, residentNumber, issueDate, aesKey);
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }

    /**
     * 신분증 진위확인 요청 데이터를 생성한다.
     *
     * @param name  성명
     * @param residentNumber 주민등록번호 앞 7자리
     * @param licenseNumber   면허번호
     * @param serialNumber    일련번호
     * @param aesKey    AES 암호화 키 정보
     * @return {@link DriverAuthenticityRequestData} 객체
     * @throws OcrException 요청 데이터 생성 중 에러가 발생한 경우
     */
    private DriverAuthenticityRequestData createDriverRequest(SecureString name, SecureString residentNumber,
                                                              SecureString licenseNumber, SecureString serialNumber,
                                                              AESKey aesKey) throws OcrException {
        try {
            // The inputs are encrypted as given, so the resident number must already be the
            // 7-character form.
            return requestBuilder.createDriverRequest(name, residentNumber, licenseNumber, serialNumber, aesKey);
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }
}
