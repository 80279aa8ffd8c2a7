/*
 * Carries one recognition result: the source and detected bitmaps, request key, resolution, card
 * type, raw JSON text, and a map from field name to decrypted value with its confidence.
 * Subclasses fill their typed fields from the map through getIdCardValue in their constructors.
 * toString prints the structure without showing any field value.
 */
package com.cynovio.android.ocr.idcard;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.security.SecureString;

import java.util.Map;

/**
 * Id card data such as resident registration number and issued date.
 *
 */
public class IdCardRecognitionData {
    private final Bitmap originBitmap;
    private final Bitmap detectedBitmap;
    private final String requestKey;
    private final String resolution;
    private final String idType;
    /**
     * Keys are IdCardValueKeys names. The converter fills this map with decrypted values, and it
     * is kept as the same map object that was passed in.
     */
    private final Map<String, IdCardValue> idCardValues;
    private final String originJsonData;

    public IdCardRecognitionData(@NonNull Bitmap originBitmap,
                                 @Nullable Bitmap detectedBitmap,
                                 String requestKey,
                                 String resolution,
                                 @NonNull String idType,
                                 @Nullable Map<String, IdCardValue> idCardValues,
                                 String originJsonData) {
        this.originBitmap = originBitmap;
        this.detectedBitmap = detectedBitmap;
        this.requestKey = requestKey;
        this.resolution = resolution;
        this.idType = idType;
        this.idCardValues = idCardValues;
        this.originJsonData = originJsonData;
    }

    @NonNull
    public Bitmap getDetectedBitmap() {
        return detectedBitmap;
    }

    /**
     * Unlike a plain map lookup, this never returns null: a missing key throws
     * IllegalArgumentException. That is what makes the subclass constructors fail when a required
     * field is absent.
     */
    @NonNull
    public IdCardValue getIdCardValue(String key) {
        IdCardValue value = idCardValues.get(key);

        if (value == null) {
            throw new IllegalArgumentException("Invalid key for id card value.");
        }

        return value;
    }

    @NonNull
    public Map<String, IdCardValue> getIdCardValues() {
        return idCardValues;
    }

    @NonNull
    public String getIdType() {
        return idType;
    }

    @NonNull
    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    @NonNull
    public String getOriginJsonData() {
        return originJsonData;
    }

    @NonNull
    public String getRequestKey() {
        return requestKey;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Prints resolution, type and one line per map entry. Each value goes through
     * IdCardValue.toString, so an entry reads like "name: value='****************',
     * confidence=0.98". Entries appear in the map's iteration order, which is not fixed for the
     * converter's HashMap.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("{\n");
        builder.append("\tresolution: '").append(resolution).append("'\n");
        builder.append("\tidType: '").append(idType).append("'\n");
        builder.append("\tidCard Values: {").append("\n");
        for (Map.Entry<String, IdCardValue> entry : idCardValues.entrySet()) {
            builder.append("\t\t")
                    .append(entry.getKey()).append(": ")
                    .append(entry.getValue())
                    .append("\n");
        }
        builder.append("\t}\n");
        builder.append("}");

        return builder.toString();
    }

    /**
     * Pairs a decrypted field value with its recognition confidence. The package-private
     * constructor means only code in this package, such as the converter, can create instances.
     */
    public static class IdCardValue {
        @NonNull
        private final SecureString value;
        private final double confidence;

        /*package*/ IdCardValue(@NonNull SecureString value, double confidence) {
            this.value = value;
            this.confidence = confidence;
        }

        public double getConfidence() {
            return confidence;
        }

        @NonNull
        public SecureString getValue() {
            return value;
        }

        @NonNull
        @Override
        public String toString() {
            // The mask has a fixed length, so neither the value nor its length appears in logs or
            // debug output.
            return "value='****************', confidence=" + confidence;
        }
    }
}
