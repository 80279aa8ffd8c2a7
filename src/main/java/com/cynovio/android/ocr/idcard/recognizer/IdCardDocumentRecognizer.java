/*
 * Sends a cropped ID card image to the OCR server in encrypted form and turns the reply into
 * recognition data. The server public key is fetched once and cached. Each recognize call makes a
 * fresh AES key, which encrypts the image bytes and a generated check string. The AES key bytes
 * themselves are RSA-encrypted with the public key. All three ciphertexts go to the API, and the
 * reply is decoded with the same AES key. API failures are logged, audit-logged when the audit
 * container allows it, and rethrown with the API's code. Local encoding or cipher failures become
 * an OcrException without a code.
 */
package com.cynovio.android.ocr.idcard.recognizer;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.ocr.Logger;
import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.api.IdCardDocumentRecognitionData;
import com.cynovio.android.ocr.api.OcrApi;
import com.cynovio.android.ocr.api.OcrApiException;
import com.cynovio.android.ocr.api.OcrApiResultCodes;
import com.cynovio.android.ocr.api.PublicKeyData;
import com.cynovio.android.ocr.api.PublicKeyType;
import com.cynovio.android.ocr.api.SdkCheckKeyGenerator;
import com.cynovio.android.ocr.audit.OcrAuditLog;
import com.cynovio.android.ocr.audit.OcrAuditLogContainer;
import com.cynovio.android.ocr.audit.OcrAuditLogger;
import com.cynovio.android.ocr.crypto.AESKey;
import com.cynovio.android.ocr.crypto.CipherException;
import com.cynovio.android.ocr.crypto.Ciphers;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionDataConverter;
import com.cynovio.android.ocr.security.SecureByteArray;
import com.cynovio.android.ocr.utils.AESKeyGenerator;
import com.cynovio.android.ocr.utils.BitmapUtils;

import java.io.IOException;

/**
 * 신분증 문서 인식기
 */
class IdCardDocumentRecognizer implements IdCardRecognizer {

    private static final String TAG = "IdCardDocumentRecognizer";

    private final OcrApi ocrApi;
    private final SdkCheckKeyGenerator sdkCheckKeyGenerator;
    private final IdCardRecognitionDataConverter dataConverter;
    private final OcrAuditLogger auditLogger;
    private final OcrAuditLogContainer auditLogContainer;

    /**
     * Cached server key. It stays null after a failed fetch, so the next call retries, and nothing
     * in this class clears it once it is set.
     */
    private PublicKeyData publicKey;

    /**
     * 신분증 문서 인식기
     *
     * @param ocrApi 광학 문자 인식 API
     * @param sdkCheckKeyGenerator SDK 점검 아이디 생성기
     * @param auditLogger OCR 감사 기록 로거
     */
    IdCardDocumentRecognizer(OcrApi ocrApi, SdkCheckKeyGenerator sdkCheckKeyGenerator,
            OcrAuditLogger auditLogger) {
        this(ocrApi, sdkCheckKeyGenerator, new IdCardRecognitionDataConverter(), auditLogger);
    }

    /**
     * 신분증 문서 인식기
     *
     * @param ocrApi 광학 문자 인식 API
     * @param sdkCheckKeyGenerator SDK 점검 아이디 생성기
     * @param dataConverter 신분증 인식 데이터 변환기
     * @param auditLogger OCR 감사 기록 로거
     */
    IdCardDocumentRecognizer(OcrApi ocrApi, SdkCheckKeyGenerator sdkCheckKeyGenerator,
            IdCardRecognitionDataConverter dataConverter, OcrAuditLogger auditLogger) {
        this.ocrApi = ocrApi;
        this.sdkCheckKeyGenerator = sdkCheckKeyGenerator;
        this.dataConverter = dataConverter;
        this.auditLogger = auditLogger;
        this.auditLogContainer = new OcrAuditLogContainer();
    }

    /**
     * Returns the cached key or fetches the ID_CARD key. On an API failure it writes an audit
     * entry only when the container permits, then rethrows with the API result code kept.
     */
    private PublicKeyData getPublicKey() throws OcrException {
        if (publicKey != null) {
            return publicKey;
        }

        try {
            Logger.d(TAG, "Request public key.");
            publicKey = ocrApi.getPublicKey(PublicKeyType.ID_CARD);
            return publicKey;
        } catch (OcrApiException e) {
            Logger.e(TAG, "Public key request failed: " + e.getMessage());
            final OcrAuditLog log = new OcrAuditLog("Public key request failed.", e);
            if (auditLogContainer.isLoggable(log)) {
                auditLogger.logError(log);
                // Records the send on the same log entry, so the container has it when it next
                // decides whether a log may be sent.
                auditLogContainer.updateSentTime(log);
            }

            throw new OcrException(e.getCode(), e.getMessage(), e);
        }
    }

    @Override
    public IdCardRecognitionData recognize(Bitmap originalImage, Bitmap croppedImage) throws OcrException {
        // The key is fetched before any encryption, so a key failure stops the call before the
        // image is encoded.
        final PublicKeyData publicKey = getPublicKey();

        // A new key is made for each call. The same key encrypts the image and the check string
        // and later decodes the reply in recognizeIdCard, so all four steps must share it.
        final AESKey key = generateKey();
        final byte[] encryptedImage = encryptBitmap(croppedImage, key);
        // Only the key bytes go through RSA; the IV is not part of this ciphertext.
        final byte[] encryptedKey = encryptKey(key, publicKey);
        final byte[] encryptedSdkCheckKey = encryptString(createSdkCheckKey(), key);

        final IdCardDocumentRecognitionData data = requestRecognition(encryptedImage,
                encryptedKey, encryptedSdkCheckKey, publicKey);

        return recognizeIdCard(originalImage, croppedImage, data, key);
    }

    AESKey generateKey() {
        return AESKeyGenerator.generate();
    }

    private String createSdkCheckKey() {
        return sdkCheckKeyGenerator.generate();
    }

    /**
     * The bitmap is encoded to bytes, and an IOException becomes an OcrException. The bytes are
     * wrapped in a SecureByteArray and AES-encrypted with the key and IV. The finally block clears
     * the plain bytes whether encryption succeeds or throws.
     */
    private byte[] encryptBitmap(Bitmap bitmap, AESKey key) throws OcrException {
        final SecureByteArray byteArray;
        try {
            byteArray = SecureByteArray.wrap(toByteArray(bitmap));
        } catch (IOException e) {
            throw new OcrException(e.getMessage(), e);
        }

        try {
            return Ciphers.aes().encrypt(byteArray.getBytes(), key.getKey(), key.getIv());
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        } finally {
            byteArray.clear();
        }
    }

    byte[] toByteArray(Bitmap bitmap) throws IOException {
        return BitmapUtils.bitmapToByteArray(bitmap);
    }

    private byte[] encryptKey(AESKey key, PublicKeyData publicKey) throws OcrException {
        // The public key arrives as Base64 text without line breaks and is decoded to raw bytes
        // before RSA use.
        final byte[] publicKeyBytes = Base64.decode(publicKey.getKey(), Base64.NO_WRAP);
        try {
            return Ciphers.rsa().encrypt(key.getKey(), publicKeyBytes);
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }

    /**
     * The string is turned into bytes with the platform default charset before AES encryption with
     * the call's key and IV.
     */
    byte[] encryptString(String str, AESKey key) throws OcrException {
        try {
            return Ciphers.aes().encrypt(str.getBytes(), key.getKey(), key.getIv());
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }

    /**
     * Sends the three ciphertexts together with the public key's version and the SDK version.
     */
    private IdCardDocumentRecognitionData requestRecognition(byte[] encryptedImage,
            byte[] encryptedKey, byte[] encryptedSdkCheckKey, PublicKeyData publicKey) throws OcrException {
        try {
            Logger.d(TAG, "Request recognition.");
            return ocrApi.recognizeIdCard(encryptedImage, encryptedKey, encryptedSdkCheckKey,
                    publicKey.getVersion(), CynoVioSdk.getSdkVersion());
        } catch (OcrApiException e) {
            Logger.e(TAG, "Recognition failure: " + e.getMessage());
            final OcrAuditLog log = new OcrAuditLog("Recognition request failed.", e);
            // 이 오류 코드는 감사 기록을 남기지 않는다.
            if (log.getErrorCode() != OcrApiResultCodes.ID_CARD_INFO_NOT_FOUND) {
                if (auditLogContainer.isLoggable(log)) {
                    auditLogger.logError(log);
                    auditLogContainer.updateSentTime(log);
                }
            }

            // The API result code is carried into the OcrException, so callers can tell server
            // results apart.
            throw new OcrException(e.getCode(), e.getMessage(), e);
        }
    }

    /**
     * Hands both bitmaps, the server reply and the call's AES key to the converter. A
     * CipherException during decoding becomes an OcrException without a code.
     */
    private IdCardRecognitionData recognizeIdCard(Bitmap originalImage, Bitmap croppedImage,
            IdCardDocumentRecognitionData data, AESKey key) throws OcrException {
        try {
            return dataConverter.convert(originalImage, croppedImage, data, key);
        } catch (CipherException e) {
            throw new OcrException(e.getMessage(), e);
        }
    }
}
