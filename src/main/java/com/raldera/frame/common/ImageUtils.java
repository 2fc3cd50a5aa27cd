package com.raldera.frame.common;

import android.graphics.BitmapFactory;

/**
 * Image size checks.
 */
public class ImageUtils {

    /**
     * Width and height of the image file, read without decoding the pixels. Both are -1 when the
     * file cannot be decoded.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, decodeFile returns null and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * True for a long image: at least 2.5 times as high as wide.
     */
    public static boolean showTag(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Multiplying by 1.0 avoids integer division. For 400x1000, the ratio is 2.5, which is
        // long. In int math, 1000/400 would give 2.
        return height * 1.0 / width >= 2.5;
    }
}
