/*
 * Turns a server recognition response into IdCardRecognitionData. Each field value arrives as
 * Base64 text holding AES-encrypted bytes; it is decoded, decrypted with the given key and IV, and
 * wrapped as a SecureString together with its confidence. The card type picks the driver or
 * resident subclass, whose constructor then requires its keys. One AES cipher is created on first
 * use and reused by later calls on the same converter.
 */
package com.cynovio.android.ocr.idcard;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.api.IdCardDocumentRecognitionData;
import com.cynovio.android.ocr.crypto.AESCipher;
import com.cynovio.android.ocr.crypto.AESKey;
import com.cynovio.android.ocr.crypto.CipherException;
import com.cynovio.android.ocr.crypto.Ciphers;
import com.cynovio.android.ocr.security.SecureByteArray;
import com.cynovio.android.ocr.security.SecureString;
import com.cynovio.android.ocr.security.Secures;

import java.util.HashMap;
import java.util.Map;

public class IdCardRecognitionDataConverter {
    private AESCipher cipher;

    public IdCardRecognitionDataConverter() {
    }

    @NonNull
    public IdCardRecognitionData convert(@NonNull Bitmap originBitmap,
                               @Nullable Bitmap detectedBitmap,
                               @NonNull IdCardDocumentRecognitionData data,
                               @NonNull AESKey key) throws CipherException {
        return convertData(originBitmap, detectedBitmap, data, key);
    }

    @NonNull
    public IdCardRecognitionData convertData(@NonNull Bitmap originBitmap,
                                   @Nullable Bitmap detectedBitmap,
                                   @NonNull IdCardDocumentRecognitionData data,
                                   @NonNull AESKey key) throws CipherException {
        // The match ignores case, so "DRIVER" also gives driver data. Every other type, including
        // null, takes the resident branch and is labelled RESIDENT, so its map must hold the four
        // resident keys or construction throws IllegalArgumentException.
        if (IdCardType.DRIVER.equalsIgnoreCase(data.getIdType())) {
            return new IdCardDriverRecognitionData(originBitmap,
                    detectedBitmap,
                    data.getRequestKey(),
                    data.getResolution(),
                    IdCardType.DRIVER,
                    convertValues(data.getIdCardValues(), key),
                    data.getOriginJsonObject().toString());
        } else {
            return new IdCardResidentRecognitionData(originBitmap,
                    detectedBitmap,
                    data.getRequestKey(),
                    data.getResolution(),
                    IdCardType.RESIDENT,
                    convertValues(data.getIdCardValues(), key),
                    data.getOriginJsonObject().toString());
        }
    }

    @NonNull
    private Map<String, IdCardRecognitionData.IdCardValue> convertValues(@NonNull Map<String, IdCardDocumentRecognitionData.IdCardValue> map, @NonNull AESKey key) throws CipherException {
        Map<String, IdCardRecognitionData.IdCardValue> result = new HashMap<>();

        // Values are decrypted one at a time, and keys are copied unchanged. A CipherException on
        // any entry ends the whole conversion, so no partly decrypted map is ever returned.
        for (Map.Entry<String, IdCardDocumentRecognitionData.IdCardValue> entry : map.entrySet()) {
            result.put(entry.getKey(), convertValue(entry.getValue(), key));
        }

        return result;
    }

    @NonNull
    private IdCardRecognitionData.IdCardValue convertValue(@NonNull IdCardDocumentRecognitionData.IdCardValue value, @NonNull AESKey key) throws CipherException {
        SecureString decryptedValue = decryptValue(value.getValue(), key);

        return new IdCardRecognitionData.IdCardValue(decryptedValue, value.getConfidence());
    }

    @NonNull
    private SecureString decryptValue(@NonNull String src, @NonNull AESKey key) throws CipherException {
        // NO_WRAP decoding expects one unbroken Base64 string. The decoded bytes are decrypted
        // with the key's own key and IV. The plaintext becomes a SecureString before its byte
        // wrapper is cleared.
        byte[] bytes = Base64.decode(src, Base64.NO_WRAP);
        SecureByteArray byteArray = SecureByteArray.wrap(getCipher().decrypt(bytes, key.getKey(), key.getIv()));
        SecureString secureString = Secures.asSecureString(byteArray);

        byteArray.clear();

        return secureString;
    }

    @NonNull
    private AESCipher getCipher() throws CipherException {
        // Created lazily on first use and reused afterwards.
        if (cipher == null) {
            // If Ciphers.aes throws, the field stays null and the next call tries to create the
            // cipher again.
            cipher = Ciphers.aes();
        }
        return cipher;
    }
}
