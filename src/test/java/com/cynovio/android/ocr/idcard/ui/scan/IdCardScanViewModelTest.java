/*
 * Checks the rules that IdCardScanViewModel.isValid applies to recognized cards. Each card is
 * built the way a server answer becomes recognition data: every value is AES-encrypted with a
 * fresh key, base64-encoded into a JSON result, and passed with that key through
 * IdCardRecognitionDataConverter. Resident cards are judged on number format, date format and
 * confidence; licences also need a well-formed licence number.
 */
package com.cynovio.android.ocr.idcard.ui.scan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cynovio.android.ocr.api.IdCardDocumentRecognitionData;
import com.cynovio.android.ocr.crypto.AESKey;
import com.cynovio.android.ocr.crypto.Ciphers;
import com.cynovio.android.ocr.idcard.IdCardRecognitionData;
import com.cynovio.android.ocr.idcard.IdCardRecognitionDataConverter;
import com.cynovio.android.ocr.idcard.IdCardRecognitionServiceFactory;
import com.cynovio.android.ocr.utils.AESKeyGenerator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import kr.co.cysator.android.AppHost;

public class IdCardScanViewModelTest extends AppHost {

    /**
     * Built from fixed keys; these tests call only isValid on it.
     */
    private final IdCardScanViewModel viewModel = new IdCardScanViewModel(new IdCardRecognitionServiceFactory()
            .createServiceFromKeys(RuntimeEnvironment.getApplication(), "app", "secret"));

    /** Recognition data as the server's answer turns into it; the pairs are key, value. */
    private static IdCardRecognitionData card(String idType, double confidence, String... pairs) throws Exception {
        // A new key is made for each card, and the same key is passed to the converter below,
        // matching the encryption done here.
        AESKey key = AESKeyGenerator.generate();
        JSONArray values = new JSONArray();
        // Steps over key and value pairs two at a time. An odd number of arguments would read past
        // the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            byte[] encrypted = Ciphers.aes().encrypt(pairs[i + 1].getBytes(StandardCharsets.UTF_8), key.getKey(), key.getIv());
            // Every field gets the same confidence, so one argument sets the confidence of the
            // whole card.
            values.put(new JSONObject().put("key", pairs[i]).put("conf", confidence)
                    .put("value", Base64.encodeToString(encrypted, Base64.NO_WRAP)));
        }
        // The metadata is fixed and the boxes are empty; only idType and keyValues change from
        // card to card.
        JSONObject result = new JSONObject().put("fileType", "jpg").put("resolution", "1x1").put("idType", idType)
                .put("keyValues", values).put("boxes", new JSONArray());
        // Both image arguments get the same 1x1 bitmap.
        Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return new IdCardRecognitionDataConverter().convert(image, image,
                new IdCardDocumentRecognitionData("request", result), key);
    }

    private static IdCardRecognitionData resident(String residentNumber, String issueDate, double confidence) throws Exception {
        return card("resident", confidence, "name", "홍길동", "residentNumber", residentNumber,
                "issueDate", issueDate, "issuer", "종로구청장");
    }

    private static IdCardRecognitionData driver(String licenseNumber) throws Exception {
        return card("driver", 0.9, "name", "김철수", "residentNumber", "850505-1234567", "issueDate", "2020.1.2",
                "issuer", "경찰청장", "driverLicenseNumber", licenseNumber, "licenseType", "1종보통",
                "condition", "", "serialNum", "A1B2C3");
    }

    @Test
    public void residentCardsNeedAWellFormedNumberAndDateAndEnoughConfidence() throws Exception {
        // With the same number and date, 0.4 passes and 0.39 fails, so the confidence limit lies
        // between them. A date written as 2019.03.05., with zero padding and a trailing dot, also
        // passes.
        assertTrue(viewModel.isValid(resident("900101-1234567", "2019.3.5", 0.4)));
        assertTrue(viewModel.isValid(resident("900101-1234567", "2019.03.05.", 0.9)));
        // The number needs its dash and seven digits after it; a missing dash or only six digits
        // fails. A year and month alone, as in 2019.3, fails as a date.
        assertFalse(viewModel.isValid(resident("9001011234567", "2019.3.5", 0.9)));
        assertFalse(viewModel.isValid(resident("900101-123456", "2019.3.5", 0.9)));
        assertFalse(viewModel.isValid(resident("900101-1234567", "2019.3", 0.9)));
        assertFalse(viewModel.isValid(resident("900101-1234567", "2019.3.5", 0.39)));
    }

    @Test
    public void licencesAlsoNeedANumberOfTwoTwoSixAndTwoDigits() throws Exception {
        // A licence number passes only as digit groups of 2-2-6-2. Both 11-12-12345-678 and
        // 1112-123456-78 fail.
        assertTrue(viewModel.isValid(driver("11-12-123456-78")));
        assertFalse(viewModel.isValid(driver("11-12-12345-678")));
        assertFalse(viewModel.isValid(driver("1112-123456-78")));
    }
}
