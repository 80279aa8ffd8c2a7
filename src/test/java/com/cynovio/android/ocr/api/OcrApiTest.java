/*
 * Exercises the OCR HTTP client against the server process held by the class rule, encrypting
 * every payload with one AES key made per test instance. The helpers build each argument the API
 * expects: the AES key wrapped with the RSA public key fetched for "id-card", an AES-encrypted
 * check key, and a blank white 320x200 bitmap encrypted the same way. decrypt reverses the
 * AES-then-Base64 path so returned fields compare as plain text. The second test pins how failures
 * map to OcrApiException codes: the HTTP status, the body header's resultCode, or -1.
 */
package com.cynovio.android.ocr.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.cynovio.android.ocr.OcrServerProcess;
import com.cynovio.android.ocr.crypto.AESKey;
import com.cynovio.android.ocr.crypto.Ciphers;
import com.cynovio.android.ocr.utils.AESKeyGenerator;
import com.cynovio.android.ocr.utils.BitmapUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import kr.co.cysator.android.AppHost;

public class OcrApiTest extends AppHost {

    @ClassRule
    public static final OcrServerProcess server = new OcrServerProcess();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every encrypting and decrypting helper uses this key and IV, and symmetricKey sends the same
     * key, so all values built within one test belong together.
     */
    private final AESKey key = AESKeyGenerator.generate();

    private byte[] encrypt(byte[] bytes) throws Exception {
        return Ciphers.aes().encrypt(bytes, key.getKey(), key.getIv());
    }

    private String encrypt(String text) throws Exception {
        // Text travels as UTF-8 bytes, AES-encrypted, then Base64 with NO_WRAP; decrypt must
        // decode with the same flag to read server fields back.
        return Base64.encodeToString(encrypt(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private String decrypt(String base64) throws Exception {
        return new String(Ciphers.aes().decrypt(Base64.decode(base64, Base64.NO_WRAP), key.getKey(), key.getIv()),
                StandardCharsets.UTF_8);
    }

    private byte[] symmetricKey(OcrApi api) throws Exception {
        // Each call fetches the "id-card" public key again, Base64-decodes it and RSA-encrypts
        // only the AES key bytes; the IV is not part of this payload.
        return Ciphers.rsa().encrypt(key.getKey(), Base64.decode(api.getPublicKey("id-card").getKey(), Base64.NO_WRAP));
    }

    private byte[] checkKey() throws Exception {
        // The generator gets the same app key and secret the factory is given; its output is
        // AES-encrypted as raw bytes, not Base64 text.
        return encrypt(new SdkCheckKeyGenerator("resident-app", "resident-secret").generate().getBytes(StandardCharsets.UTF_8));
    }

    private byte[] image() throws Exception {
        // The bitmap size matters: the server's answer is expected to report it back as the
        // resolution "320x200".
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return encrypt(BitmapUtils.bitmapToByteArray(bitmap));
    }

    @Test
    public void everyCallIsAnsweredByTheServerOfTheEndpointSetting() throws Exception {
        // Must run before OcrApiFactory.create(context, ...) so the endpoint setting the factory
        // reads already points at this server.
        server.useAsEndpoint(context);
        OcrApi api = OcrApiFactory.create(context, "resident-app", "resident-secret");
        // The version "1" returned here is the same key version string passed to every recognize
        // and authenticate call below.
        assertEquals("1", api.getPublicKey("id-card").getVersion());
        byte[] symmetricKey = symmetricKey(api);

        IdCardDocumentRecognitionData idCard = api.recognizeIdCard(image(), symmetricKey, checkKey(), "1", "1.0.0");
        assertEquals("resident", idCard.getIdType());
        assertEquals("320x200", idCard.getResolution());
        assertEquals("홍길동", decrypt(idCard.getIdCardValue("name").getValue()));
        assertNotNull(idCard.getRequestKey());

        CreditCardDocumentRecognitionData creditCard = api.recognizeCreditCard(image(), symmetricKey, checkKey(), "1", "1.0.0");
        assertEquals("1234567890123456", decrypt(creditCard.getFullCardNumber()));
        assertEquals("12/29", decrypt(creditCard.getExpirationDate().getValue()));

        // Both calls share the request key from the ID card result; the second changes only the
        // last digit of the resident number and must come back false rather than throw.
        assertTrue(api.authenticateIdCard(symmetricKey, checkKey(), "1", "1.0.0", idCard.getRequestKey(),
                new ResidentAuthenticityRequestData("resident", encrypt("홍길동"), encrypt("9001011234567"), encrypt("20190305"))));
        assertFalse(api.authenticateIdCardWithApiKey(symmetricKey, checkKey(), "1", "1.0.0", "api-key",
                new ResidentAuthenticityRequestData("resident", encrypt("홍길동"), encrypt("9001011234568"), encrypt("20190305"))));
    }

    @Test
    public void errorsCarryTheHttpStatusTheHeadersResultCodeOrMinusOne() throws Exception {
        // A wrong secret fails the very first call, and the exception's code is the HTTP status,
        // 401.
        OcrApiException unauthorized = assertThrows(OcrApiException.class,
                () -> OcrApiFactory.create(server.url, "resident-app", "wrong-secret").getPublicKey("id-card"));
        assertEquals(401, unauthorized.getCode());

        OcrApi api = OcrApiFactory.create(server.url, "resident-app", "resident-secret");
        byte[] symmetricKey = symmetricKey(api);
        // Key version "2" instead of "1" is refused inside the body; the code is the header's
        // resultCode and the message joins that code and the text with a colon.
        OcrApiException refused = assertThrows(OcrApiException.class,
                () -> api.recognizeIdCard(image(), symmetricKey, checkKey(), "2", "1.0.0"));
        assertEquals(4000101, refused.getCode());
        assertEquals("4000101:Invalid key version.", refused.getMessage());

        // A successful answer without a Request-Key header.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with a successful body but sets no Request-Key header, so the client
        // fails only after the body is parsed.
        bare.createContext("/", exchange -> {
            byte[] body = ("{\"header\":{\"isSuccessful\":true,\"resultCode\":0},\"result\":{\"fileType\":\"jpg\","
                    + "\"resolution\":\"1x1\",\"idType\":\"resident\",\"keyValues\":[],\"boxes\":[]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            // One-byte arrays suffice because this handler never reads the request.
            OcrApiException missing = assertThrows(OcrApiException.class,
                    () -> OcrApiFactory.create("http://127.0.0.1:" + bare.getAddress().getPort(), "app", "secret")
                            .recognizeIdCard(new byte[1], new byte[1], new byte[1], "1", "1.0.0"));
            // With neither an HTTP error status nor a result code to carry, the code falls back to
            // -1.
            assertEquals(-1, missing.getCode());
            assertTrue(missing.getMessage().endsWith("Request-Key not exist in the header."));
        } finally {
            // Stops with zero delay inside finally, so the port is freed even when an assertion
            // above fails.
            bare.stop(0);
        }
    }
}
