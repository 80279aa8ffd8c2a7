/*
 * Runs the public ID card authentication entry points against the class rule's server process,
 * pointing the context's endpoint at it before each test. Card fields are built as SecureString
 * values through secure, and awaitCallback turns an asynchronous callback into one value so sync
 * and async variants assert alike. The tests cover the CynoVioOcr builder, the
 * IdCardAuthenticators builder with its api-key methods, the authenticity service fed with a
 * recognizer's output, and a wrong secret whose 401 reaches both the thrown OcrException and the
 * callback.
 */
package com.cynovio.android.ocr.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.cynovio.android.ocr.CynoVioOcr;
import com.cynovio.android.ocr.CynoVioOcrServices;
import com.cynovio.android.ocr.OcrException;
import com.cynovio.android.ocr.OcrResult;
import com.cynovio.android.ocr.OcrResults;
import com.cynovio.android.ocr.OcrServerProcess;
import com.cynovio.android.ocr.idcard.recognizer.IdCardRecognizerFactory;
import com.cynovio.android.ocr.security.SecureByteArray;
import com.cynovio.android.ocr.security.SecureString;
import com.cynovio.android.ocr.security.Secures;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kr.co.cysator.android.AppHost;

public class IdCardAuthenticatorTest extends AppHost {

    @ClassRule
    public static final OcrServerProcess server = new OcrServerProcess();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() {
        // Runs before every test, ahead of any builder call in it.
        server.useAsEndpoint(context);
    }

    private static SecureString secure(String value) {
        // The text is stored as its UTF-8 bytes, so the Korean values keep their encoding inside
        // the secure wrapper.
        return Secures.asSecureString(SecureByteArray.wrap(value.getBytes(StandardCharsets.UTF_8)));
    }

    private static IdCardData resident(String name) {
        // Only the name varies between calls, so a false answer for a changed name points at the
        // name alone.
        return new IdCardResidentData("request-1", IdCardType.RESIDENT, secure(name), secure("900101-1234567"),
                secure("2019.3.5"), secure("서울특별시 종로구청장"));
    }

    /** The callback's answer: whether the result was SUCCESS and the card authentic, or the error code. */
    private static Object awaitCallback(java.util.function.Consumer<IdCardAuthenticityCallback> call) throws Exception {
        // Completed once by the callback; get waits at most 20 seconds and throws TimeoutException
        // if no answer comes, failing the test instead of hanging it.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        call.accept((OcrResult result, boolean authentic) ->
                answer.complete(result.equals(OcrResults.SUCCESS) ? (Object) authentic : (Object) result.getCode()));
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void authenticatorChecksResidentAndDriverCardsSyncAndAsync() throws Exception {
        IdCardAuthenticator authenticator = CynoVioOcr.newBuilder(context)
                .appKey("resident-app").secretKey("resident-secret").build().createIdCardAuthenticator();
        IdCardData driver = new IdCardDriverData("request-2", IdCardType.DRIVER, secure("김철수"),
                secure("850505-1234567"), secure("2020.1.2"), secure("서울지방경찰청장"), secure("11-12-123456-78"),
                secure("1종보통"), secure(""), secure("A1B2C3"));

        assertTrue(authenticator.authenticate(resident("홍길동")));
        // Changing only the last character of the name makes the answer false, not an error.
        assertFalse(authenticator.authenticate(resident("홍길순")));
        assertEquals(true, awaitCallback(callback -> authenticator.authenticateAsync(driver, callback)));

        IdCardAuthenticator built = IdCardAuthenticators.newBuilder(context)
                .setAppKey("driver-app").setSecretKey("driver-secret").buildIdCardAuthenticator();
        // The api-key variants take the number and dates as bare digits rather than the formatted
        // values used by resident.
        assertTrue(built.authenticateResidentTypeWithApiKey(secure("홍길동"), secure("9001011234567"),
                secure("20190305"), "api-key"));
        assertTrue(built.authenticateDriverTypeWithApiKey(secure("김철수"), secure("8505051"),
                secure("111212345678"), secure("A1B2C3"), "api-key"));
        // Only the date differs from the synchronous resident call above, and the callback reports
        // false.
        assertEquals(false, awaitCallback(callback -> built.authenticateResidentTypeWithApiKeyAsync(secure("홍길동"),
                secure("9001011234567"), secure("20200305"), "api-key", callback)));
        assertEquals(true, awaitCallback(callback -> built.authenticateDriverTypeWithApiKeyAsync(secure("김철수"),
                secure("8505051"), secure("111212345678"), secure("A1B2C3"), "api-key", callback)));
    }

    @Test
    public void authenticityServiceChecksTheRecognizedCard() throws Exception {
        // One blank 400x250 bitmap serves as both origin and document image; the driver
        // credentials are expected to yield a driver card.
        Bitmap image = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        IdCardRecognitionData recognized = IdCardRecognizerFactory.create(context, "driver-app", "driver-secret")
                .recognize(image, image);
        assertTrue(recognized instanceof IdCardDriverRecognitionData);

        IdCardAuthenticityService service = CynoVioOcrServices.newBuilder(context)
                .appKey("driver-app").secretKey("driver-secret").createIdCardAuthenticityService();
        assertTrue(service.authenticate(recognized));
        assertEquals(true, awaitCallback(callback -> service.authenticateAsync(recognized, callback)));
    }

    @Test
    public void aRefusedCallCarriesTheServersCode() throws Exception {
        IdCardAuthenticator authenticator = CynoVioOcr.newBuilder(context)
                .appKey("resident-app").secretKey("wrong-secret").build().createIdCardAuthenticator();

        // The wrong secret reaches the synchronous call as an OcrException whose result code is
        // the HTTP status, and the asynchronous call as the callback's result code instead of an
        // exception.
        OcrException error = assertThrows(OcrException.class, () -> authenticator.authenticate(resident("홍길동")));
        assertEquals(401, error.toResult().getCode());
        assertEquals(401, awaitCallback(callback -> authenticator.authenticateAsync(resident("홍길동"), callback)));
    }
}
