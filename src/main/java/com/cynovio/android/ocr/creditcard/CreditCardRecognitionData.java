/*
 * Carries one credit card recognition result. It holds the source and detected bitmaps, a
 * resolution string, the raw JSON, the full card number, and per-item recognitions that pair a
 * masked value with a confidence and four corner points. Constructors are package-private, so
 * instances are built only inside this package. The deprecated extras map is the only state that
 * changes after construction. Every toString prints asterisks in place of card values while still
 * showing confidence and coordinates.
 */
package com.cynovio.android.ocr.creditcard;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.Nullable;

import com.cynovio.android.ocr.security.SecureString;

import java.util.HashMap;
import java.util.Map;

public class CreditCardRecognitionData {
    private final Bitmap originBitmap;
    private final Bitmap detectedBitmap;
    private final String resolution;
    private final SecureString fullCardNumber;
    private final CardNumber[] cardNumbers;
    private final ExpirationDate expirationDate;
    private final String originJsonData;

    /**
     * The only mutable state. getExtras returns null for a key never put, and putting an existing
     * key replaces its earlier value.
     */
    @Deprecated
    private final Map<String, Object> extras = new HashMap<>();

    /**
     * Every argument is stored as given, with no validation or copying.
     */
    CreditCardRecognitionData(Bitmap originBitmap, Bitmap detectedBitmap, String resolution,
                              SecureString fullCardNumber, CardNumber[] cardNumbers, ExpirationDate expirationDate,
                              String originJsonData) {
        this.originBitmap = originBitmap;
        this.detectedBitmap = detectedBitmap;
        this.resolution = resolution;
        this.fullCardNumber = fullCardNumber;
        this.cardNumbers = cardNumbers;
        this.expirationDate = expirationDate;
        this.originJsonData = originJsonData;
    }

    public CardNumber[] getCardNumbers() {
        return cardNumbers;
    }

    public Bitmap getDetectedBitmap() {
        return detectedBitmap;
    }

    public ExpirationDate getExpirationDate() {
        return expirationDate;
    }

    @Deprecated
    public Object getExtras(String key) {
        return extras.get(key);
    }

    public SecureString getFullCardNumber() {
        return fullCardNumber;
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public String getOriginJsonData() {
        return originJsonData;
    }

    public String getResolution() {
        return resolution;
    }

    @Deprecated
    public void putExtras(String key, Object value) {
        this.extras.put(key, value);
    }

    @Deprecated
    public void putExtras(Map<String, Object> extras) {
        this.extras.putAll(extras);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{\n");
        builder.append("\tresolution: '").append(resolution).append("'\n");
        // A fixed sixteen asterisks stand in for the full number whatever its real length, so this
        // text never contains its digits.
        builder.append("\tfullCardNumber: '").append("****************").append("'\n");
        builder.append("\tcardNumbers: {").append("\n");
        for (int i = 0; i < cardNumbers.length; i++) {
            // Each element prints through Recognition.toString, which also masks the value.
            builder.append("\t\tindex(").append(i).append("): ").append(cardNumbers[i]).append("\n");
        }
        builder.append("\t}\n");
        builder.append("\texpirationDate: '").append(expirationDate).append("'\n");
        builder.append("}");
        return builder.toString();
    }

    /**
     * Base for the recognized items. CardNumber and ExpirationDate add no members, so they differ
     * only in type, which tells callers which field a value came from.
     */
    public static class Recognition {
        private final SecureString value;
        private final double confidence;
        private final Coordinates coordinates;

        Recognition(SecureString value, double confidence, Coordinates coordinates) {
            this.value = value;
            this.confidence = confidence;
            this.coordinates = coordinates;
        }

        public double getConfidence() {
            return confidence;
        }

        public Coordinates getCoordinates() {
            return coordinates;
        }

        public SecureString getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "value='****************'"
                    + ", confidence=" + confidence
                    + ", coordinates=" + coordinates;
        }
    }

    /**
     * Points are indexed by the corner constants, clockwise from the left-top corner at 0 to the
     * left-bottom corner at 3.
     */
    public static final class Coordinates {
        /**
         * Left-top point index of the coordinates for the recognized area
         */
        public static final int LEFT_TOP = 0;
        /**
         * Right-top point index of the coordinates for the recognized area
         */
        public static final int RIGHT_TOP = 1;
        /**
         * Right-bottom point index of the coordinates for the recognized area
         */
        public static final int RIGHT_BOTTOM = 2;
        /**
         * Left-bottom point index of the coordinates for the recognized area
         */
        public static final int LEFT_BOTTOM = 3;

        private final Point[] points;

        Coordinates(Point[] points) {
            this.points = points;
        }

        @Nullable
        public Point getLeftBottom() {
            return getPoint(LEFT_BOTTOM);
        }

        @Nullable
        public Point getLeftTop() {
            return getPoint(LEFT_TOP);
        }

        /**
         * An index past the end yields null instead of an exception. With two points,
         * getRightBottom asks for index 2; since 2 > 1 it returns null.
         */
        @Nullable
        public Point getPoint(int index) {
            if (index > points.length - 1) {
                return null;
            }

            return points[index];
        }

        public Point[] getPoints() {
            return points;
        }

        @Nullable
        public Point getRightBottom() {
            return getPoint(RIGHT_BOTTOM);
        }

        @Nullable
        public Point getRightTop() {
            return getPoint(RIGHT_TOP);
        }

        @Override
        public String toString() {
            return "(" + points[LEFT_TOP].x + ", " + points[LEFT_TOP].y + ")"
                    + ", (" + points[RIGHT_TOP].x + ", " + points[RIGHT_TOP].y + ")"
                    + ", (" + points[RIGHT_BOTTOM].x + ", " + points[RIGHT_BOTTOM].y + ")"
                    + ", (" + points[LEFT_BOTTOM].x + ", " + points[LEFT_BOTTOM].y + ")";
        }
    }

    /**
     * Adds nothing to Recognition except its type, which marks the value as a card number.
     */
    public static final class CardNumber extends Recognition {
        CardNumber(SecureString value, double confidence, Coordinates coordinates) {
            super(value, confidence, coordinates);
        }
    }

    /**
     * Adds nothing to Recognition except its type, which marks the value as an expiration date.
     */
    public static final class ExpirationDate extends Recognition {
        ExpirationDate(SecureString value, double confidence, Coordinates coordinates) {
            super(value, confidence, coordinates);
        }
    }
}
