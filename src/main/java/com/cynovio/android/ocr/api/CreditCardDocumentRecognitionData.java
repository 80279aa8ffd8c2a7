package com.cynovio.android.ocr.api;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for storing credit card OCR recognition result data.
 */
public class CreditCardDocumentRecognitionData {
    /**
     * JSON field names in the server response; renaming one breaks parsing of that field.
     */
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_FILE_TYPE = "fileType";
    private static final String KEY_TOTAL_CARD_NUM = "totalCardNum";
    private static final String KEY_CARD_NUMS = "cardNums";
    private static final String KEY_CARD_NUM_BOXES = "cardNumBoxes";
    private static final String KEY_VALID_THRU = "validThru";
    private static final String KEY_VALID_THRU_BOX = "validThruBox";

    @NonNull
    private final String resolution;
    @NonNull
    private final String fileType;
    @NonNull
    private final String fullCardNumber;
    @NonNull
    private final CardNumber[] cardNumbers;
    @NonNull
    private final Coordinates[] cardNumberCoordinates;
    @Nullable
    private final ExpirationDate expirationDate;
    @Nullable
    private final Coordinates expirationDateCoordinates;
    @NonNull
    private final JSONObject originJsonObject;

    /**
     * Constructor
     *
     * @param object OCR recognition result data (JSON format)
     * @throws JSONException if object is invalid
     */
    public CreditCardDocumentRecognitionData(@NonNull JSONObject object) throws JSONException {
        // The three string fields, cardNums and cardNumBoxes are all required; the whole object
        // fails to build with JSONException if one is missing.
        fileType = JsonUtils.getString(object, KEY_FILE_TYPE);
        resolution = JsonUtils.getString(object, KEY_RESOLUTION);
        fullCardNumber = JsonUtils.getString(object, KEY_TOTAL_CARD_NUM);

        // getJSONArray throws JSONException when the key is absent or not an array, so an empty
        // array is the only way to have no card numbers.
        JSONArray cardNumArray = object.getJSONArray(KEY_CARD_NUMS);
        cardNumbers = new CardNumber[cardNumArray.length()];
        for (int i = 0; i < cardNumArray.length(); i++) {
            cardNumbers[i] = new CardNumber(cardNumArray.getJSONObject(i));
        }

        // Parsed separately from cardNums, and the two lengths are not checked against each other,
        // so a number at index i may have no box at index i.
        JSONArray cardNumBoxesArray = object.getJSONArray(KEY_CARD_NUM_BOXES);
        cardNumberCoordinates = new Coordinates[cardNumBoxesArray.length()];
        for (int i = 0; i < cardNumBoxesArray.length(); i++) {
            cardNumberCoordinates[i] = new Coordinates(cardNumBoxesArray.getJSONObject(i));
        }

        // Expiration date is optional: optJSONObject gives null when the key is absent or not an
        // object, and the getter then returns null.
        JSONObject expirationDateObject = object.optJSONObject(KEY_VALID_THRU);
        if (expirationDateObject != null) {
            expirationDate = new ExpirationDate(expirationDateObject);
        } else {
            expirationDate = null;
        }

        // The box is read independently of validThru, so a date can exist without coordinates and
        // the other way round.
        JSONObject expirationDateBoxesObject = object.optJSONObject(KEY_VALID_THRU_BOX);
        if (expirationDateBoxesObject != null) {
            expirationDateCoordinates = new Coordinates(expirationDateBoxesObject);
        } else {
            expirationDateCoordinates = null;
        }

        // The same JSONObject is kept, not a copy, so later changes to it show through
        // getOriginJsonObject.
        originJsonObject = object;
    }

    /**
     * Returns the information of the recognized credit card number at the index position,
     * or null if index is out of bounds.
     *
     * @param index card number index, starting from 0
     * @return recognized credit card number information
     */
    @Nullable
    public CardNumber getCardNumber(int index) {
        // Only indexes at or past the end return null; for example, with 2 card numbers, index 2
        // returns null and index 1 returns the last one.
        if (index > this.cardNumbers.length - 1) {
            return null;
        }

        return this.cardNumbers[index];
    }

    /**
     * Returns the coordinates of the recognized credit card number at the index position,
     * or null if index is out of bounds.
     *
     * @param index card number index, starting from 0
     * @return recognized credit card number coordinates
     */
    @Nullable
    public Coordinates getCardNumberCoordinates(int index) {
        // Same bound rule as getCardNumber, applied to the box array, whose length can differ from
        // the number array.
        if (index > this.cardNumberCoordinates.length - 1) {
            return null;
        }

        return this.cardNumberCoordinates[index];
    }

    /**
     * Returns the information of the recognized credit card numbers.
     *
     * @return credit card number information
     */
    @NonNull
    public CardNumber[] getCardNumbers() {
        // Returns the internal array itself, so writes into it change this object's data.
        return cardNumbers;
    }

    /**
     * Returns the coordinates of the recognized credit card numbers.
     *
     * @return credit card number coordinates
     */
    @NonNull
    public Coordinates[] getCardNumbersCoordinates() {
        return cardNumberCoordinates;
    }

    /**
     * Returns the recognized credit card expiration date information.
     *
     * @return credit card expiration date information
     */
    @Nullable
    public ExpirationDate getExpirationDate() {
        return expirationDate;
    }

    /**
     * Returns the coordinates of the recognized credit card expiration date.
     *
     * @return credit card expiration date coordinates
     */
    @Nullable
    public Coordinates getExpirationDateCoordinates() {
        return expirationDateCoordinates;
    }

    /**
     * Returns the photo format of the recognized credit card.
     *
     * @return credit card photo format
     */
    @NonNull
    public String getFileType() {
        return fileType;
    }

    /**
     * Returns the whole card number of the recognized credit card.
     *
     * @return the whole credit card number
     */
    @NonNull
    public String getFullCardNumber() {
        return fullCardNumber;
    }

    /**
     * Returns the original JSON data corresponding to the credit card OCR recognition result data.
     *
     * @return the original JSON data of the credit card OCR recognition result
     */
    @NonNull
    public JSONObject getOriginJsonObject() {
        return originJsonObject;
    }

    /**
     * Returns resolution of the recognized credit card photo.
     *
     * @return resolution information of the photo
     */
    @NonNull
    public String getResolution() {
        return resolution;
    }

    /**
     * One recognized card number part and the confidence the server reported for it.
     */
    public static class CardNumber {
        private static final String KEY_VALUE = "value";
        private static final String KEY_CONF = "conf";

        @NonNull
        private final String value;
        private final double confidence;

        CardNumber(@NonNull JSONObject object) throws JSONException {
            value = JsonUtils.getString(object, KEY_VALUE);
            confidence = JsonUtils.getDouble(object, KEY_CONF);
        }

        /**
         * A rating value for a recognition result.
         *
         * @return the confidence value
         */
        public double getConfidence() {
            return confidence;
        }

        /**
         * Returns recognized value.
         *
         * @return the recognized value
         */
        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * Built only when validThru is present in the response.
     */
    public static class ExpirationDate {
        private static final String KEY_VALUE = "value";
        private static final String KEY_CONF = "conf";

        @NonNull
        private final String value;
        private final double confidence;

        ExpirationDate(@NonNull JSONObject object) throws JSONException {
            value = JsonUtils.getString(object, KEY_VALUE);
            confidence = JsonUtils.getDouble(object, KEY_CONF);
        }

        /**
         * A rating value for a recognition result.
         *
         * @return the confidence value
         */
        public double getConfidence() {
            return confidence;
        }

        /**
         * Returns recognized value.
         *
         * @return the recognized value
         */
        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * A quadrilateral of four corners read from x1/y1 through x4/y4 in clockwise order starting at
     * the top left.
     */
    public static class Coordinates {
        public static final int LEFT_TOP = 0;
        public static final int RIGHT_TOP = 1;
        public static final int RIGHT_BOTTOM = 2;
        public static final int LEFT_BOTTOM = 3;

        private static final String KEY_X1 = "x1";
        private static final String KEY_Y1 = "y1";
        private static final String KEY_X2 = "x2";
        private static final String KEY_Y2 = "y2";
        private static final String KEY_X3 = "x3";
        private static final String KEY_Y3 = "y3";
        private static final String KEY_X4 = "x4";
        private static final String KEY_Y4 = "y4";

        @NonNull
        private final Point[] points = new Point[4];

        /**
         * All eight coordinates are required; any missing one fails the whole Coordinates, and so
         * the enclosing result.
         */
        Coordinates(@NonNull JSONObject object) throws JSONException {
            points[LEFT_TOP] = new Point(JsonUtils.getInt(object, KEY_X1), JsonUtils.getInt(object, KEY_Y1));
            points[RIGHT_TOP] = new Point(JsonUtils.getInt(object, KEY_X2), JsonUtils.getInt(object, KEY_Y2));
            points[RIGHT_BOTTOM] = new Point(JsonUtils.getInt(object, KEY_X3), JsonUtils.getInt(object, KEY_Y3));
            points[LEFT_BOTTOM] = new Point(JsonUtils.getInt(object, KEY_X4), JsonUtils.getInt(object, KEY_Y4));
        }

        /**
         * Returns the coordinates at the specified index, starting from 0 in LEFT_TOP order.
         * LEFT_TOP: 0, RIGHT_TOP: 1, RIGHT_BOTTOM: 2, LEFT_BOTTOM: 3
         *
         * @param index coordinate index, starting from 0 in LEFT_TOP order
         * @return coordinate
         */
        @NonNull
        public Point get(int index) {
            // Valid indexes are 0 to 3 (the corner constants); any other value throws
            // ArrayIndexOutOfBoundsException.
            return points[index];
        }

        /**
         * Get all coordinates.
         *
         * @return the coordinates
         */
        @NonNull
        public Point[] gets() {
            // Returns the internal four-element array, not a copy.
            return points;
        }
    }
}
