/*
 * Immutable float width and height pair; it is ordered by area and compared for equality
 * bit-exactly through Float.compare.
 */
package com.cynovio.android.ocr;

/**
 * Describes the size of the 2d area.
 */
public class SizeF implements Comparable<SizeF> {
    private final float width;
    private final float height;

    /**
     * Create a SizeF instance for the specified values.
     *
     * @param width  width
     * @param height height
     */
    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return width
     */
    public float getWidth() {
        return width;
    }

    /**
     * @return height
     */
    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SizeF sizeF = (SizeF) o;

        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==.
        if (Float.compare(sizeF.width, width) != 0) {
            return false;
        }
        return Float.compare(sizeF.height, height) == 0;

    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f fail the != test and hash to 0, even though equals tells them
        // apart.
        int result = (width != +0.0f ? Float.floatToIntBits(width) : 0);
        result = 31 * result + (height != +0.0f ? Float.floatToIntBits(height) : 0);
        return result;
    }

    @Override
    public int compareTo(SizeF another) {
        // Orders by area only, so 2x3 and 3x2 compare as 0 even though equals returns false for
        // them.
        return Float.compare(height * width, another.height * another.width);
    }
}
