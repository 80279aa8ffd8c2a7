package com.cynovio.android.ocr.idcard.authenticator;

import android.util.Base64;

import com.cynovio.android.ocr.api.DriverAuthenticityRequestData;
import com.cynovio.android.ocr.api.IdCardAuthenticityRequestData;
import com.cynovio.android.ocr.api.ResidentAuthenticityRequestData;
import com.cynovio.android.ocr.crypto.AESCipher;
import com.cynovio.android.ocr.crypto.AESKey;
import com.cynovio.android.ocr.crypto.CipherException;
import com.cynovio.android.ocr.crypto.Ciphers;
import com.cynovio.android.ocr.idcard.IdCardData;
import com.cynovio.android.ocr.idcard.IdCardDriverData;
import com.cynovio.android.ocr.idcard.IdCardDriverRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardResidentData;
import com.cynovio.android.ocr.idcard.IdCardResidentRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardType;
import com.cynovio.android.ocr.security.SecureByteArray;
import com.cynovio.android.ocr.security.SecureString;
import com.cynovio.android.ocr.security.Secures;

/**
 * 신분증 진위확인 요청 빌더.
 */
@SuppressWarnings({"PMD.AvoidFinalLocalVariable", "PMD.ShortVariable"})
class IdCardRequestEncryptor {
    /**
     * AES 암복호화 알고리즘
     */
    private AESCipher cipher;

    // Any input that is not IdCardResidentData is cast to IdCardDriverData, so any other subtype
    // throws ClassCastException.
    @SuppressWarnings("PMD.LongVariable")
    IdCardAuthenticityRequestData createRequest(IdCardData idCard, AESKey aesKey) throws CipherException {
        SecureString residentNumber;
        SecureString issueDate;
        if (idCard instanceof IdCardResidentData) {
            IdCardResidentData resident = (IdCardResidentData) idCard;
            residentNumber = stripHyphens(resident.getResidentNumber());
            issueDate = formatIssueDate(resident.getIssueDate());

            return createResidentRequest(resident.getName(), residentNumber, issueDate, aesKey);
        } else {
            IdCardDriverData driver = (IdCardDriverData) idCard;
            // The driver request carries only the first 7 characters left after hyphens are
            // removed, e.g. "123456-7890123" becomes "1234567".
            residentNumber = stripHyphens(driver.getResidentNumber()).substring(0, 7);
            SecureString licenseNumber = stripHyphens(driver.getDriverLicenseNumber());

            return createDriverRequest(driver.getName(), residentNumber, licenseNumber, driver.getSerialNumber(), aesKey);
        }
    }

    /**
     * 주민등록번호에 삽입된 '-'을 제거한다.
     *
     * @param value '-'이 삽입된 {@link SecureString} 객체
     * @return '-'이 제거된 {@link SecureString} 객체
     */
    SecureString stripHyphens(SecureString value) {
        // Joining the pieces drops every '-', e.g. "123456-7890123" becomes "1234567890123".
        SecureString[] split = value.split('-');
        SecureString result = new SecureString();

        for (SecureString s : split) {
            result = result.concat(s);
        }

        return result;
    }

    /**
     * 신분증 인식 결과를 이용하여 신분증 진위 확인 요청 데이터를 생성한다.
     *
     * @param data   신분증 인식 결과
     * @param aesKey AES 암호화 키
     * @return {@link IdCardAuthenticityRequestData} 객체
     * @throws CipherException 암호화 에러
     */
    @SuppressWarnings({"PMD.LawOfDemeter", "PMD.LongVariable"})
    IdCardAuthenticityRequestData createRequest(IdCardRecognitionData data, AESKey aesKey) throws CipherException {
        SecureString residentNumber;
        SecureString issueDate;
        // This follows the same branching as the IdCardData overload, but each field is unwrapped
        // with getValue() first.
        if (data instanceof IdCardResidentRecognitionData) {
            IdCardResidentRecognitionData resident = (IdCardResidentRecognitionData) data;
            residentNumber = stripHyphens(resident.getResidentNumber().getValue());
            issueDate = formatIssueDate(resident.getIssueDate().getValue());

            return createResidentRequest(resident.getName().getValue(), residentNumber, issueDate, aesKey);
        } else {
            IdCardDriverRecognitionData driver = (IdCardDriverRecognitionData) data;
            // It is trimmed to 7 characters, as in the IdCardData overload.
            residentNumber = stripHyphens(driver.getResidentNumber().getValue()).substring(0, 7);
            SecureString licenseNumber = stripHyphens(driver.getDriverLicenseNumber().getValue());

            return createDriverRequest(driver.getName().getValue(), residentNumber, licenseNumber, driver.getSerialNumber().getValue(), aesKey);
        }
    }

    /** 주민등록증 타입의 요청을 생성한다.
     *
     * @param name 성명
     * @param residentNumber 주민등록번호
     * @param issueDate 발행일
     * @param aesKey AES 암호화 키
     * @return {@link ResidentAuthenticityRequestData} 객체
     * @throws CipherException 암호화 에러
     */
    ResidentAuthenticityRequestData createResidentRequest(SecureString name, SecureString residentNumber,
                                                          SecureString issueDate, AESKey aesKey) throws CipherException {
        // Each field is encrypted separately with the same key and IV, giving one Base64 string
        // per field.
        String encryptedName = encryptToBase64(name, aesKey);
        String encryptedResidentNumber = encryptToBase64(residentNumber, aesKey);
        String encryptedIssueDate = encryptToBase64(issueDate, aesKey);

        // The RESIDENT tag marks this payload type; the driver request uses DRIVER.
        return new ResidentAuthenticityRequestData(IdCardType.RESIDENT, encryptedName, encryptedResidentNumber, encryptedIssueDate);
    }

    /** 운전면허증 타입의 요청을 생성한다.
     *
     * @param name 성명
     * @param residentNumber 주민등록번호 앞 7자리
     * @param licenseNumber 면허번호
     * @param serialNumber 일련번호
     * @param aesKey AES 암호화 키
     * @return {@link DriverAuthenticityRequestData} 객체
     * @throws CipherException 암호화 에러
     */
    DriverAuthenticityRequestData createDriverRequest(SecureString name, SecureString residentNumber,
                                                      SecureString licenseNumber, SecureString serialNumber,
                                                      AESKey aesKey) throws CipherException {
        String encryptedName = encryptToBase64(name, aesKey);
        String encryptedResidentNumber = encryptToBase64(residentNumber, aesKey);
        String encryptedLicenseNumber = encryptToBase64(licenseNumber, aesKey);
        String encryptedSerialNumber = encryptToBase64(serialNumber, aesKey);

        return new DriverAuthenticityRequestData(IdCardType.DRIVER, encryptedName, encryptedResidentNumber, encryptedLicenseNumber, encryptedSerialNumber);
    }

    /**
     * 서버에서 인식하는 발행일 형식으로 발행일을 수정한다.
     * <pre>
     *     {@code [year].[month].[date] -> [year][month for 2 digits][day for 2 digits]}
     * </pre>
     *
     * @param issueDate 발행일
     * @return 양식 수정된 발행일
     */
    SecureString formatIssueDate(SecureString issueDate) {
        // The input is expected as year.month.day, e.g. "2019.3.5" becomes "20190305". Only a
        // single-character month or day is padded with '0', and any parts after the third are
        // ignored.
        SecureString[] dates = issueDate.split('.');

        // Fewer than three parts is rejected with an unchecked exception, which callers catching
        // only CipherException pass through unchanged.
        if (dates.length < 3) {
            throw new IllegalArgumentException("Invalid issued date.");
        }

        SecureString year = dates[0];

        if (dates[1].length() == 1) {
            dates[1] = Secures.asSecureString(SecureByteArray.wrap(new byte[] { '0' })).concat(dates[1]);
        }

        SecureString month = dates[1];

        if (dates[2].length() == 1) {
            dates[2] = Secures.asSecureString(SecureByteArray.wrap(new byte[] { '0' })).concat(dates[2]);
        }

        SecureString day = dates[2];

        return year.concat(month).concat(day);
    }

    /**
     * {@link SecureString} 본문을 암호화하고 base64로 인코딩한다.
     *
     * @param value  {@link SecureString} 본문
     * @param aesKey {@link AESKey} 객체
     * @return base64로 인코딩된 {@link SecureString} 본문
     * @throws CipherException 암호화 에러
     */
    private String encryptToBase64(SecureString value, AESKey aesKey) throws CipherException {
        // The plaintext byte array is cleared in finally, whether or not encryption succeeds.
        SecureByteArray array = SecureByteArray.wrap(Secures.asBytes(value));
        try {
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            return Base64.encodeToString(getCipher().encrypt(array.getBytes(), aesKey.getKey(), aesKey.getIv()), Base64.NO_WRAP);
        } finally {
            array.clear();
        }
    }

    /**
     * {@link AESCipher} 객체를 반환한다.
     *
     * @return {@link AESCipher} 객체
     * @throws CipherException 암호화 에러
     */
    private AESCipher getCipher() throws CipherException {
        // The cipher is created on first use and then reused for every field and request of this
        // encryptor.
        if (cipher == null) {
            cipher = Ciphers.aes();
        }
        return cipher;
    }
}
