package com.cynovio.android.ocr.api;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ocr.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that stores result data of ID card document OCR recognition.
 */
public class IdCardDocumentRecognitionData {
    /**
     * Field names in the server response; each constant must match the response exactly.
     */
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_FILE_TYPE = "fileType";
    private static final String KEY_KEY_VALUES = "keyValues";
    private static final String KEY_KEY = "key";
    private static final String KEY_ID_TYPE = "idType";
    private static final String KEY_BOXES = "boxes";

    @NonNull
    private final String requestKey;
    @NonNull
    private final String resolution;
    @NonNull
    private final String fileType;
    @NonNull
    private final String idType;
    @NonNull
    private final Map<String, IdCardValue> idCardValues;
    @NonNull
    private final Coordinates[] coordinates;
    @NonNull
    private final JSONObject originJsonObject;

    /**
     * Constructor
     *
     * @param requestKey identification string for the request
     * @param object     OCR recognition result data (JSON format)
     * @throws JSONException if object is invalid
     */
    public IdCardDocumentRecognitionData(@NonNull String requestKey,
                                         @NonNull JSONObject object) throws JSONException {
        // The request key is supplied by the caller, not read from the JSON, so it is kept
        // alongside the parsed data.
        this.requestKey = requestKey;
        // fileType, resolution, idType, keyValues and boxes are required; a missing one fails
        // construction with JSONException.
        fileType = JsonUtils.getString(object, KEY_FILE_TYPE);
        resolution = JsonUtils.getString(object, KEY_RESOLUTION);
        idType = JsonUtils.getString(object, KEY_ID_TYPE);
        idCardValues = new HashMap<>();

        // Each entry is stored under its own "key" value; if two entries share a key, the later
        // one replaces the earlier.
        final JSONArray idCardValuesArray = object.getJSONArray(KEY_KEY_VALUES);
        for (int i = 0; i < idCardValuesArray.length(); i++) {
            final JSONObject idCardValueObject = idCardValuesArray.getJSONObject(i);
            idCardValues.put(
                    JsonUtils.getString(idCardValueObject, KEY_KEY),
                    new IdCardValue(idCardValueObject));
        }

        // Boxes are a separate list, not tied to the keyValues entries by key or by index.
        final JSONArray boxesArray = object.getJSONArray(KEY_BOXES);
        coordinates = new Coordinates[boxesArray.length()];
        for (int i = 0; i < boxesArray.length(); i++) {
            coordinates[i] = new Coordinates(boxesArray.getJSONObject(i));
        }

        // Kept by reference, so later changes to the JSONObject show through getOriginJsonObject.
        originJsonObject = object;
    }

    /**
     * Returns the coordinates of the recognized ID card information.
     *
     * @return the coordinates of the ID card information
     */
    @NonNull
    public Coordinates[] getCoordinates() {
        return coordinates;
    }

    /**
     * Returns the photo format of the recognized ID card.
     *
     * @return ID card photo format
     */
    @NonNull
    public String getFileType() {
        return fileType;
    }

    /**
     * Returns the recognized value matching name.
     *
     * @param name name (string)
     * @return the recognized value matching name
     */
    @Nullable
    public IdCardValue getIdCardValue(@NonNull String name) {
        // Returns null when no keyValues entry had this key.
        return idCardValues.get(name);
    }

    /**
     * Returns the internal map, so changes made through it change this object's values.
     */
    @NonNull
    public Map<String, IdCardValue> getIdCardValues() {
        return idCardValues;
    }

    /**
     * Returns the ID card type.
     *
     * @return the ID card type
     */
    @NonNull
    public String getIdType() {
        return idType;
    }

    /**
     * Returns the original JSON data corresponding to the ID card OCR recognition result data.
     *
     * @return ID card OCR recognition result original JSON data
     */
    @NonNull
    public JSONObject getOriginJsonObject() {
        return originJsonObject;
    }

    /**
     * String used to identify requests.
     *
     * @return a string to identify the request
     */
    @NonNull
    public String getRequestKey() {
        return requestKey;
    }

    /**
     * Returns resolution of the recognized ID card photo.
     *
     * @return resolution information of the photo
     */
    @NonNull
    public String getResolution() {
        return resolution;
    }

    /**
     * Returns the coordinates of the recognized ID card information at the index position,
     * or null if index is out of bounds.
     *
     * @param index ID card information index, starting from 0
     * @return recognized ID card information coordinate information
     */
    @Nullable
    public Coordinates getCoordinates(int index) {
        // Only indexes at or past the end return null; for example, with 3 boxes, index 3 gives
        // null.
        if (index > this.coordinates.length - 1) {
            return null;
        }

        return this.coordinates[index];
    }

    public static class IdCardValue {
        private static final String KEY_VALUE = "value";
        private static final String KEY_CONF = "conf";

        @NonNull
        private final String value;
        private final double confidence;

        IdCardValue(@NonNull JSONObject object) throws JSONException {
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
     * Four corners read from x1/y1 through x4/y4 in clockwise order from the top left; all eight
     * values are required.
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
            // Valid indexes are 0 to 3; anything else throws ArrayIndexOutOfBoundsException.
            return points[index];
        }

        /**
         * Get all coordinates.
         *
         * @return the coordinates
         */
        @NonNull
        public Point[] gets() {
            // Returns the internal array, not a copy.
            return points;
        }
    }
}
