/*
 * Sends an org.json JSONObject as an application/json request body. The length and the written
 * bytes each come from a new toString() call, so changing the object between the two calls changes
 * what is sent.
 */
package com.cynovio.android.ocr.http;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * JSON content type 을 사용하기 위한 가공된 RequestBody 객체를 제공한다.
 *
 * <pre>{@code
 *  JSONObject jsonObject = new JSONObject();
 *  JSONArray imagesArray = new JSONArray();
 *  JSONObject imageObject = new JSONObject();
 *
 *  imageObject.put("format", "jpg");
 *  imageObject.put("data", "@/path/to/ocr_1.jpg");
 *  imagesArray.put(imageObject);
 *
 *  jsonObject.put("images", imagesArray);
 *
 * // requestBody
 * RequestBody requestBody = JsonRequestBody.create(jsonObject);
 *
 * HttpRequest request = HttpRequest.builder()
 *                                  .setUrl(bulkUrl)
 *                                  .addHeader("X-OCR-SECRET", appKey)
 *                                  .addHeader("Content-Type", "application/json")
 *                                  .post(requestBody)
 *                                  .build();
 *
 * HttpClient httpClient = new HttpClient();
 * HttpExecutor executor = httpClient.getExecutor();
 * HttpResponse httpResponse = executor.execute(request);
 * if (!httpResponse.isSuccessful()) {
 *  Log.e(TAG, "bulkUrl response:" + httpResponse);
 * }
 *}</pre>
 */
public class JsonRequestBody implements RequestBody {
    /**
     * Held by reference and serialized only when the length or the bytes are requested.
     */
    private final JSONObject json;

    public JsonRequestBody(JSONObject json) {
        this.json = json;
    }

    @Override
    public String getContentType() {
        return ContentTypes.APPLICATION_JSON;
    }

    @Override
    public long getContentLength() {
        // Counts encoded bytes in the platform charset (UTF-8 on Android), not characters. For
        // example, {"a":"é"} has 9 characters but 10 bytes, because é takes two bytes.
        return this.json.toString().getBytes().length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Writes the whole document at once without flushing; the executor flushes its buffered
        // stream after writeTo returns.
        out.write(this.json.toString().getBytes());
    }

    public static JsonRequestBody create(JSONObject json) {
        return new JsonRequestBody(json);
    }
}
