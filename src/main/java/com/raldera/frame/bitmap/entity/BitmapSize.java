package com.raldera.frame.bitmap.entity;

/**
 * The largest size a bitmap is decoded to. A width or height of 0 (or less) sets no limit on
 * that side.
 */
public class BitmapSize {

    private final int width;
    private final int height;

    /**
     * Sizes are stored as given; a zero or negative side is not rejected and means no limit.
     */
    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
