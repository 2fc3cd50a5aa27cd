/*
 * decodeSampledBitmapFromFile opens the file and passes its descriptor and path on. The descriptor
 * is decoded twice, first for bounds only and then with the sample size computed from them. The
 * result goes to rotate, which reads the EXIF orientation from the path. A failure while decoding
 * is logged and gives null, while a failed EXIF read leaves the bitmap unrotated.
 */
package com.raldera.frame.bitmap.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.raldera.frame.bitmap.entity.BitmapSize;
import com.raldera.frame.bitmap.util.IOUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Decodes image files sampled down to a maximum size, turned upright by their EXIF orientation.
 */
public class BitmapDecoder {

    private static final String TAG = "BitmapDecoder";

    private BitmapDecoder() {
    }

    public static Bitmap decodeSampledBitmapFromFile(File file, BitmapSize maxSize, Bitmap.Config config) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The stream is closed in finally only after decoding, since the descriptor belongs to
            // it.
            return decodeSampledBitmapFromDescriptor(file.getAbsolutePath(), in.getFD(), maxSize, config);
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * path is the file behind the descriptor; it is read only for the EXIF orientation.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(String path, FileDescriptor fileDescriptor, BitmapSize maxSize, Bitmap.Config config) {
        if (fileDescriptor == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight are
            // filled for calculateInSampleSize.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            options.inSampleSize = calculateInSampleSize(options, maxSize);
            options.inJustDecodeBounds = false;
            if (config != null) {
                // Without a config the decoder keeps its own default.
                options.inPreferredConfig = config;
            }
            return rotate(BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options), path);
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The largest power of two that keeps both sides at least as big as the limit; 1 without a
     * limit.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, BitmapSize maxSize) {
        int width = options.outWidth;
        int height = options.outHeight;
        int maxWidth = maxSize == null ? 0 : maxSize.getWidth();
        int maxHeight = maxSize == null ? 0 : maxSize.getHeight();
        int inSampleSize = 1;
        if (width <= 0 || height <= 0) {
            return inSampleSize;
        }
        // Example: 4000x3000 with a 1000x1000 limit tries 2 (2000x1500, both still at least the
        // limit), then 4 (1000x750, height too small), so it returns 2. The last condition stops
        // endless doubling when neither side is limited.
        while ((maxWidth <= 0 || width / (inSampleSize * 2) >= maxWidth)
                && (maxHeight <= 0 || height / (inSampleSize * 2) >= maxHeight)
                && (maxWidth > 0 || maxHeight > 0)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap rotate(Bitmap bitmap, String path) {
        // A null path skips rotation.
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Any other orientation value, mirrored ones included, leaves degree 0 and the bitmap
            // as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Throwable e) {
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the same bitmap, which must not be recycled then; otherwise
        // the unrotated original is freed at once.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
