/*
 * Builds a multipart body from named parts, each of which wraps another RequestBody. Builder fixes
 * the boundary, collects parts in order and requires a subtype before build. writeTo frames each
 * part with a boundary line and its headers, then a blank line and the inner bytes, and ends with
 * a closing boundary. getContentType adds the boundary parameter so the receiver can split the
 * parts.
 */
package com.cynovio.android.ocr.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * 이미지를 직접 MultipartRequestBody 형태로 업로드를 하기 위해서 API에서 제공하고 있는 RequestBody 를 이용해야 한다.
 * {@link ContentTypes#MULTIPART_FORM_DATA} 형식으로 이미지를 등록하기 위한 사용자 객체이다.
 *
 * <pre>{@code
 *  JSONObject requestJsonObject = new JSONObject();
 *  requestJsonObject.put("format", "jpg");
 *  requestJsonObject.put("name", "demo");
 *  requestJsonObject.put("lang", "ko");
 *
 *  String requestJson = requestJsonObject.toString();
 *
 *  RequestBody requestBody = MultipartRequestBody.newBuilder()
 *                                                .setSubtype(ContentTypes.MULTIPART_FORM_DATA)
 *                                                .addPart("file", "image.jpg", ByteArrayRequestBody.create(file, ContentTypes.IMAGE_JPG))
 *                                                .addPart("message", null, ByteArrayRequestBody.create(requestJson.getBytes(), ContentTypes.APPLICATION_JSON))
 *                                                .build();
 *
 *
 *  HttpRequest request = HttpRequest.builder()
 *                                   .setUrl(url)
 *                                   .addHeader("X-OCR-SECRET", appKey)
 *                                   .post(requestBody)
 *                                   .build();
 *
 * HttpClient httpClient = new HttpClient();
 * HttpExecutor executor = httpClient.getExecutor();
 * HttpResponse httpResponse = executor.execute(request);
 * if (!httpResponse.isSuccessful()) {
 *  Log.e(TAG, "responseObject:" + httpResponse.getCode());
 * }
 *}</pre>
 */
public class MultipartRequestBody implements RequestBody {
    /**
     * Framing bytes encoded once and reused on every write; CRLF is the line ending that multipart
     * framing requires.
     */
    private static final byte[] DASHES = toUtf8Bytes("--");
    private static final byte[] HEADER_SEPARATOR = toUtf8Bytes(": ");
    private static final byte[] CRLF = toUtf8Bytes("\r\n");

    /**
     * Either given by the caller or a random UUID; it must not appear inside any part's bytes,
     * because the receiver splits the body on it.
     */
    private final String boundary;
    private final String contentType;
    private final List<Part> parts;

    private MultipartRequestBody(String boundary, String contentType, List<Part> parts) {
        this.boundary = boundary;
        this.contentType = contentType;
        this.parts = parts;
    }

    @Override
    public String getContentType() {
        // For example, subtype multipart/form-data with boundary abc gives "multipart/form-data;
        // boundary=abc".
        return this.contentType + "; boundary=" + this.boundary;
    }

    @Override
    public long getContentLength() {
        // -1 means the length is unknown; if this body is nested as a part, that value makes
        // writeTo leave out its Content-Length header.
        return -1;
    }

    /**
     * Example with boundary abc and one part named message holding the 2 bytes {} of type
     * application/json. The output is --abc, then Content-Disposition: form-data; name="message",
     * Content-Type: application/json and Content-Length: 2. After those come a blank line, the
     * bytes, and finally --abc--, with every line ending in CRLF.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        // With no parts, only the closing line --abc-- is written.
        for (Part part : this.parts) {
            out.write(DASHES);
            out.write(toUtf8Bytes(this.boundary));
            out.write(CRLF);
            Map<String, String> headers = part.getHeaders();
            // Each part's map holds only Content-Disposition, so there is no header order to keep.
            for (String header : headers.keySet()) {
                out.write(toUtf8Bytes(header));
                out.write(HEADER_SEPARATOR);
                out.write(toUtf8Bytes(Objects.requireNonNull(headers.get(header))));
                out.write(CRLF);
            }

            RequestBody body = part.getBody();
            String contentType = body.getContentType();
            if (contentType != null) {
                writeSpecialHeader(out, "Content-Type",
                        contentType);
            }

            long contentLength = body.getContentLength();
            if (contentLength != -1) {
                writeSpecialHeader(out, "Content-Length",
                        String.valueOf(contentLength));
            }

            // The empty line ends the part headers; the CRLF after the content comes before the
            // next boundary line.
            out.write(CRLF);
            body.writeTo(out);
            out.write(CRLF);
        }
        out.write(DASHES);
        out.write(toUtf8Bytes(this.boundary));
        out.write(DASHES);
        out.write(CRLF);
    }

    /**
     * Uses the same layout as the part-map headers, but for values taken from the inner body.
     */
    private void writeSpecialHeader(OutputStream out, String headerKey, String headerValue) throws IOException {
        out.write(toUtf8Bytes(headerKey));
        out.write(HEADER_SEPARATOR);
        out.write(toUtf8Bytes(headerValue));
        out.write(CRLF);
    }

    public static Builder newBuilder() {
        // Null makes the Builder generate a random boundary.
        return newBuilder(null);
    }

    public static Builder newBuilder(String boundary) {
        return new Builder(boundary);
    }

    private static byte[] toUtf8Bytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Puts the value inside double quotes, as Content-Disposition parameters use; the value is
     * inserted unchanged.
     */
    private static void appendQuoted(StringBuilder target, String key) {
        target.append('"').append(key).append('"');
    }

    public static final class Builder {
        private final String boundary;
        private String subtype;
        /**
         * Parts are written in the order added. The list is passed to the body without a copy, so
         * parts added after build also appear in that body.
         */
        private final ArrayList<Part> parts = new ArrayList<>();

        public Builder setSubtype(String subtype) {
            this.subtype = subtype;
            return this;
        }

        private Builder(String boundary) {
            // Chosen once per builder, so every body built from this builder shares the same
            // boundary.
            this.boundary = (boundary != null) ? boundary : UUID.randomUUID().toString();
        }

        public Builder addPart(String name, String filename, RequestBody requestBody) {
            addPart(Part.create(name, filename, requestBody));
            return this;
        }

        private void addPart(Part part) {
            parts.add(part);
        }

        public MultipartRequestBody build() {
            // Throws NullPointerException if setSubtype was never called; there is no default
            // subtype.
            Objects.requireNonNull(this.subtype);
            return new MultipartRequestBody(this.boundary, this.subtype, this.parts);
        }
    }

    private static class Part {
        private final Map<String, String> headers;
        private final RequestBody body;

        private Part(Map<String, String> headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        private RequestBody getBody() {
            return this.body;
        }

        private Map<String, String> getHeaders() {
            return this.headers;
        }

        /**
         * For name file and filename image.jpg the header is form-data; name="file";
         * filename="image.jpg". With a null filename the filename parameter is left out.
         */
        private static Part create(String name, String filename, RequestBody body) {
            StringBuilder disposition = new StringBuilder();
            disposition.append("form-data; name=");
            appendQuoted(disposition, name);

            if (filename != null) {
                disposition.append("; filename=");
                appendQuoted(disposition, filename);
            }

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Disposition", disposition.toString());
            return new Part(headers, body);
        }
    }
}
