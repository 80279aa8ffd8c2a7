/*
 * Client for the document recognition service. It builds one URI per operation from the endpoint
 * and app key. Each call then assembles an HttpRequest, runs it through the shared HttpExecutor
 * and turns the JSON reply into data. Every request carries the same Authorization value, and the
 * recognition and authenticity calls also send a key version, a Base64 symmetric key, an SDK check
 * key and the SDK version. Each reply goes through four checks in order: HTTP success, a body
 * present, the result header's success flag and non-null data. Any of these failing, like I/O or
 * JSON errors, raises OcrApiException, with -1 as the code for failures found locally.
 */
package com.cynovio.android.ocr.api;

import android.net.Uri;
import android.util.Base64;

import com.cynovio.android.ocr.Logger;
import com.cynovio.android.ocr.http.ByteArrayRequestBody;
import com.cynovio.android.ocr.http.ContentTypes;
import com.cynovio.android.ocr.http.HttpExecutor;
import com.cynovio.android.ocr.http.HttpRequest;
import com.cynovio.android.ocr.http.HttpResponse;
import com.cynovio.android.ocr.http.JsonRequestBody;
import com.cynovio.android.ocr.http.MultipartRequestBody;
import com.cynovio.android.ocr.http.RequestBody;
import com.cynovio.android.ocr.http.ResponseBody;

import java.io.IOException;

import org.json.JSONException;

class DocumentRecognitionApiImpl implements OcrApi {

    private static final String DOCUMENT_RECOGNITION_TAG = "DocumentRecognitionApi";

    /**
     * First segment after the endpoint, or after "private", in every URI built here; for endpoint
     * E and app key K the ID card URI is E/v2.0/appkeys/K/id-card.
     */
    private static final String API_VERSION = "v2.0";

    /**
     * Timeouts passed to setTimeout: 2000 for the public-key lookup, 5000 for each image
     * recognition and 10000 for both authenticity checks.
     */
    private static final int PUBLIC_KEY_TIMEOUT_MS = 2000;
    private static final int CREDIT_CARD_RECOGNITION_TIMEOUT_MS = 5000;
    private static final int ID_CARD_RECOGNITION_TIMEOUT_MS = 5000;
    private static final int AUTHENTICITY_TIMEOUT_MS = 10000;

    private final HttpExecutor httpClient;

    /**
     * Sent unchanged as the Authorization header on every request this class builds.
     */
    private final String authorization;

    /**
     * Built once in the constructor; only getPublicKey extends one of these, adding a segment per
     * call.
     */
    private final Uri publicKeysUri;
    private final Uri creditCardUri;
    private final Uri idCardUri;

    /**
     * Both point to the same path under two roots: the plain one serves authenticateIdCard, and
     * the one with a leading "private" segment serves authenticateIdCardWithApiKey.
     */
    private final Uri idCardAuthenticityUri;
    private final Uri privateIdCardAuthenticityUri;

    /**
     * Every operation URI is derived up front from the same endpoint and app key, so the endpoint
     * string is parsed here and not on each request.
     */
    DocumentRecognitionApiImpl(HttpExecutor httpClient, String ocrEndpoint, String appKey, String authorization) {
        this.httpClient = httpClient;

        publicKeysUri = buildPublicKeysUri(ocrEndpoint, appKey);
        creditCardUri = buildCreditCardUri(ocrEndpoint, appKey);
        idCardUri = buildIdCardUri(ocrEndpoint, appKey);

        idCardAuthenticityUri = buildIdCardAuthenticityUri(ocrEndpoint, appKey, false);
        privateIdCardAuthenticityUri = buildIdCardAuthenticityUri(ocrEndpoint, appKey, true);

        this.authorization = authorization;
    }

    /**
     * appendPath adds segments after any path already in the endpoint, so an endpoint E/base gives
     * E/base/v2.0/appkeys/K/credit-card.
     */
    private static Uri buildCreditCardUri(String endpoint, String appKey) {
        return Uri.parse(endpoint)
                  .buildUpon()
                  .appendPath(API_VERSION)
                  .appendPath("appkeys")
                  .appendPath(appKey)
                  .appendPath("credit-card")
                  .build();
    }

    private static Uri buildIdCardUri(String endpoint, String appKey) {
        return Uri.parse(endpoint)
                  .buildUpon()
                  .appendPath(API_VERSION)
                  .appendPath("appkeys")
                  .appendPath(appKey)
                  .appendPath("id-card")
                  .build();
    }

    private static Uri buildPublicKeysUri(String endpoint, String appKey) {
        return Uri.parse(endpoint)
                  .buildUpon()
                  .appendPath(API_VERSION)
                  .appendPath("appkeys")
                  .appendPath(appKey)
                  .appendPath("public-keys")
                  .build();
    }

    /**
     * The request data is serialized before anything is sent, so a JSONException ends the call as
     * OcrApiException with no network traffic. The request goes to the plain authenticity URI and
     * carries the caller's request key in the Request-Key header.
     */
    @Override
    public boolean authenticateIdCard(byte[] symmetricKey, byte[] sdkCheckKey, String keyVersion, String sdkVersion,
                                      String requestKey, IdCardAuthenticityRequestData authenticityRequestData)
            throws OcrApiException {

        final RequestBody requestBody = toAuthenticityRequest(authenticityRequestData);

        HttpRequest httpRequest = HttpRequest.builder()
                                             .setUrl(idCardAuthenticityUri.toString())
                                             .addHeader("Authorization", authorization)
                                             .addHeader("X-Key-Version", keyVersion)
                                             .addHeader("Symmetric-Key", Base64.encodeToString(symmetricKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Check-Key", Base64.encodeToString(sdkCheckKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Version", sdkVersion)
                                             .addHeader("Request-Key", requestKey)
                                             .post(requestBody)
                                             .setTimeout(AUTHENTICITY_TIMEOUT_MS)
                                             .build();

        return executeAuthenticityRequest(httpRequest);
    }

    /**
     * Differs from authenticateIdCard only in its URI, which has the leading "private" segment,
     * and in sending the API key header in place of Request-Key. Body, other headers, timeout and
     * reply handling are shared.
     */
    @Override
    public boolean authenticateIdCardWithApiKey(byte[] symmetricKey, byte[] sdkCheckKey, String keyVersion,
                                                String sdkVersion, String apiKey, IdCardAuthenticityRequestData authenticityRequestData)
            throws OcrApiException {

        final RequestBody requestBody = toAuthenticityRequest(authenticityRequestData);

        HttpRequest httpRequest = HttpRequest.builder()
                                             .setUrl(privateIdCardAuthenticityUri.toString())
                                             .addHeader("Authorization", authorization)
                                             .addHeader("X-Key-Version", keyVersion)
                                             .addHeader("Symmetric-Key", Base64.encodeToString(symmetricKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Check-Key", Base64.encodeToString(sdkCheckKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Version", sdkVersion)
                                             .addHeader("x-nhn-apikey", apiKey)
                                             .post(requestBody)
                                             .setTimeout(AUTHENTICITY_TIMEOUT_MS)
                                             .build();

        return executeAuthenticityRequest(httpRequest);
    }

    /**
     * Fetches the key of the given type from E/v2.0/appkeys/K/public-keys/<type> and returns the
     * "result" object parsed as PublicKeyData. Unlike the other calls, it sends only the
     * Authorization header.
     */
    @Override
    public PublicKeyData getPublicKey(String publicKeyType) throws OcrApiException {
        // The key type becomes one extra path segment after public-keys. appendPath encodes it, so
        // a slash inside it cannot add segments.
        final Uri uri = publicKeysUri.buildUpon().appendPath(publicKeyType).build();

        final HttpRequest httpRequest = HttpRequest.builder()
                                                   .setUrl(uri.toString())
                                                   .addHeader("Authorization", authorization)
                                                   .get()
                                                   .setTimeout(PUBLIC_KEY_TIMEOUT_MS)
                                                   .build();

        Logger.d(DOCUMENT_RECOGNITION_TAG, "Request: " + httpRequest);

        try {
            final HttpResponse httpResponse = httpClient.execute(httpRequest);
            // An HTTP-level failure reports the HTTP code and message, and the JSON result header
            // is never read in that case.
            if (!httpResponse.isSuccessful()) {
                throw new OcrApiException(httpResponse.getCode(), httpResponse.getMessage());
            }

            final ResponseBody responseBody = httpResponse.getBody();
            if (responseBody == null) {
                // -1 marks a failure found on the client side, as opposed to a code returned by
                // the server.
                throw new OcrApiException(-1, "Response body is null.");
            }

            final String jsonString = responseBody.readAsString();

            final PublicKeyResponse response = new PublicKeyResponse(jsonString);
            // An HTTP success can still carry a failed result header; its resultCode and
            // resultMessage become the exception's code and message.
            if (!response.isSuccessful()) {
                throw new OcrApiException(response.getResultCode(), response.getResultMessage());
            }

            final PublicKeyData data = response.getData();
            if (data == null) {
                throw new OcrApiException(-1, "Data is null.");
            }

            return data;
        } catch (IOException | JSONException cause) {
            throw new OcrApiException(-1, cause.getMessage(), cause);
        }
    }

    /**
     * Uses the same four-step reply handling as getPublicKey, with the recognition key headers and
     * a 5000 timeout.
     */
    @Override
    public CreditCardDocumentRecognitionData recognizeCreditCard(byte[] image, byte[] symmetricKey, byte[] sdkCheckKey, String keyVersion, String sdkVersion)
            throws OcrApiException {

        // The image bytes go out as a single multipart form part named "image", with a fixed file
        // name and JPEG content type. The bytes are not checked or converted here.
        MultipartRequestBody requestBody = MultipartRequestBody.newBuilder()
                                                      .setSubtype(ContentTypes.MULTIPART_FORM_DATA)
                                                      .addPart("image", "credit_card.jpg",
                                                               ByteArrayRequestBody.create(image, ContentTypes.IMAGE_JPG))
                                                      .build();

        HttpRequest httpRequest = HttpRequest.builder()
                                             .setUrl(creditCardUri.toString())
                                             .addHeader("Authorization", authorization)
                                             .addHeader("X-Key-Version", keyVersion)
                                             .addHeader("Symmetric-Key", Base64.encodeToString(symmetricKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Check-Key", Base64.encodeToString(sdkCheckKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Version", sdkVersion)
                                             .post(requestBody)
                                             .setTimeout(CREDIT_CARD_RECOGNITION_TIMEOUT_MS)
                                             .build();

        Logger.d(DOCUMENT_RECOGNITION_TAG, "Request: " + httpRequest);

        try {
            final HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (!httpResponse.isSuccessful()) {
                throw new OcrApiException(httpResponse.getCode(), httpResponse.getMessage());
            }

            final ResponseBody responseBody = httpResponse.getBody();
            if (responseBody == null) {
                throw new OcrApiException(-1, "Response body is null.");
            }

            final String jsonString = responseBody.readAsString();

            final CreditCardDocumentRecognitionResponse response = new CreditCardDocumentRecognitionResponse(jsonString);
            if (!response.isSuccessful()) {
                throw new OcrApiException(response.getResultCode(), response.getResultMessage());
            }

            // Null data after a successful header is reported on its own as "Data is null." with
            // code -1.
            final CreditCardDocumentRecognitionData data = response.getData();
            if (data == null) {
                throw new OcrApiException(-1, "Data is null.");
            }

            return data;
        } catch (IOException | JSONException cause) {
            throw new OcrApiException(-1, cause.getMessage(), cause);
        }
    }

    /**
     * Works like recognizeCreditCard, but the reply must also carry a Request-Key response header,
     * which is handed to the response object together with the JSON.
     */
    @Override
    public IdCardDocumentRecognitionData recognizeIdCard(byte[] image, byte[] symmetricKey, byte[] sdkCheckKey, String keyVersion, String sdkVersion)
            throws OcrApiException {

        MultipartRequestBody requestBody = MultipartRequestBody.newBuilder()
                                                      .setSubtype(ContentTypes.MULTIPART_FORM_DATA)
                                                      .addPart("image", "id_card.jpg",
                                                               ByteArrayRequestBody.create(image, ContentTypes.IMAGE_JPG))
                                                      .build();

        HttpRequest httpRequest = HttpRequest.builder()
                                             .setUrl(idCardUri.toString())
                                             .addHeader("Authorization", authorization)
                                             .addHeader("X-Key-Version", keyVersion)
                                             .addHeader("Symmetric-Key", Base64.encodeToString(symmetricKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Check-Key", Base64.encodeToString(sdkCheckKey, Base64.NO_WRAP))
                                             .addHeader("Sdk-Version", sdkVersion)
                                             .post(requestBody)
                                             .setTimeout(ID_CARD_RECOGNITION_TIMEOUT_MS)
                                             .build();

        Logger.d(DOCUMENT_RECOGNITION_TAG, "Request: " + httpRequest);

        try {
            final HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (!httpResponse.isSuccessful()) {
                throw new OcrApiException(httpResponse.getCode(), httpResponse.getMessage());
            }

            final ResponseBody responseBody = httpResponse.getBody();
            if (responseBody == null) {
                throw new OcrApiException(-1, "Response body is null.");
            }

            final String jsonString = responseBody.readAsString();

            // Read before parsing so it can be passed to the response constructor; at this point
            // it may still be null.
            final String requestKey = httpResponse.getHeader("Request-Key");

            final IdCardDocumentRecognitionResponse response = new IdCardDocumentRecognitionResponse(requestKey, jsonString);
            if (!response.isSuccessful()) {
                throw new OcrApiException(response.getResultCode(), response.getResultMessage());
            }

            // Checked only after the result header, so a server-side failure reports its own code
            // even when the header is also missing.
            if (requestKey == null) {
                throw new OcrApiException(-1, "Request-Key not exist in the header.");
            }

            final IdCardDocumentRecognitionData data = response.getData();
            if (data == null) {
                throw new OcrApiException(-1, "Data is null.");
            }

            return data;
        } catch (IOException | JSONException cause) {
            throw new OcrApiException(-1, cause.getMessage(), cause);
        }
    }

    /**
     * privateApi puts "private" right after the endpoint path and before the version, giving
     * E/private/v2.0/appkeys/K/id-card/authenticity instead of
     * E/v2.0/appkeys/K/id-card/authenticity.
     */
    private static Uri buildIdCardAuthenticityUri(String endpoint, String appKey, boolean privateApi) {
        Uri.Builder builder = Uri.parse(endpoint)
                                 .buildUpon();

        if (privateApi) {
            builder.appendPath("private");
        }

        return builder.appendPath(API_VERSION)
                      .appendPath("appkeys")
                      .appendPath(appKey)
                      .appendPath("id-card")
                      .appendPath("authenticity")
                      .build();
    }

    /**
     * Shared by both authenticity calls. It applies the same four checks as the other calls and
     * returns the "result" value as a boolean.
     */
    private boolean executeAuthenticityRequest(HttpRequest request) throws OcrApiException {
        Logger.d(DOCUMENT_RECOGNITION_TAG, "Request: " + request);

        try {
            final HttpResponse httpResponse = httpClient.execute(request);
            if (!httpResponse.isSuccessful()) {
                throw new OcrApiException(httpResponse.getCode(), httpResponse.getMessage());
            }

            final ResponseBody responseBody = httpResponse.getBody();
            if (responseBody == null) {
                throw new OcrApiException(-1, "Response body is null.");
            }

            final String jsonString = responseBody.readAsString();

            final AuthenticityResponse response = new AuthenticityResponse(jsonString);
            if (!response.isSuccessful()) {
                throw new OcrApiException(response.getResultCode(), response.getResultMessage());
            }

            final Boolean authenticity = response.getData();
            // This check must come before the return, where the Boolean is unboxed; a null there
            // would throw NullPointerException instead of OcrApiException.
            if (authenticity == null) {
                throw new OcrApiException(-1, "Data is null.");
            }

            return authenticity;
        } catch (IOException | JSONException cause) {
            throw new OcrApiException(-1, cause.getMessage(), cause);
        }
    }

    /**
     * Wraps JSONException with code -1 so both authenticity methods only need to declare
     * OcrApiException.
     */
    private RequestBody toAuthenticityRequest(IdCardAuthenticityRequestData authenticityRequestData) throws OcrApiException {
        try {
            return JsonRequestBody.create(authenticityRequestData.toJsonObject());
        } catch (JSONException e) {
            throw new OcrApiException(-1, e.getMessage(), e);
        }
    }
}
