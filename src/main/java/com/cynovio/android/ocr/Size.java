package com.cynovio.android.ocr;

/**
 * Describes the size of the 2d area.
 */
public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    /**
     * Create a Size instance for the specified values.
     *
     * @param width  width
     * @param height height
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return height
     */
    public int getHeight() {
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

        Size size = (Size) o;

        if (width != size.width) {
            return false;
        }
        return height == size.height;

    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public int compareTo(Size another) {
        return Integer.compare(height * width, another.height * another.width);
    }
}
