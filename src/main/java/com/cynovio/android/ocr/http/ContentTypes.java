/*
 * MIME type strings for request bodies; the multipart value is a subtype that MultipartRequestBody
 * extends with a boundary parameter.
 */
package com.cynovio.android.ocr.http;

/**
 * AOS에서 사용할 수 있는 contentType 모음
 */
public class ContentTypes {
    public static final String IMAGE_JPG = "image/jpg";
    public static final String APPLICATION_JSON = "application/json";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
}
