package com.cynovio.android.ocr;

/**
 * The base interface of service interfaces.
 */
public interface OcrService {
}
