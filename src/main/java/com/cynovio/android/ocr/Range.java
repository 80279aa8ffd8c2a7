package com.cynovio.android.ocr;

/**
 * Describe the range of numbers.
 */
public class Range {
    private final int lower;
    private final int upper;

    /**
     * Create a Range instance for the specified values.
     *
     * @param lower start value
     * @param upper end value
     */
    public Range(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * @return start value
     */
    public int getLower() {
        return lower;
    }

    /**
     * @return end value
     */
    public int getUpper() {
        return upper;
    }

    @Override
    public String toString() {
        // This prints a half-open interval, for example Range(15000, 30000) prints "[15000,
        // 30000)". Nothing checks that lower <= upper.
        return "[" + lower + ", " + upper + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Range range = (Range) o;

        if (lower != range.lower) {
            return false;
        }
        return upper == range.upper;

    }

    @Override
    public int hashCode() {
        int result = lower;
        // This is 31 * lower + upper, for example (1, 2) gives 33. It must agree with equals,
        // which compares both fields.
        result = 31 * result + upper;
        return result;
    }
}
