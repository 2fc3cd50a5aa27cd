package com.callavio.imagepreview.Luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression before upload: {@code Luban.with(context).setTargetDir(outPath).get(path)}
 * reads the image at path, samples it down (short side at most 1280 px, long side at most
 * 4096 px), turns it upright by its EXIF orientation and writes it as JPEG (quality 60) to the
 * file outPath. The name is historical: the target is the output file itself, not a folder.
 */
public class Luban {

    private static final int MAX_SHORT_SIDE = 1280;
    private static final int MAX_LONG_SIDE = 4096;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String targetPath;

        private Builder(Context context) {
            // The application context keeps the builder from holding an activity. The passed
            // context is used only when it has none.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * The file the compressed image is written to. Without it, a file in the app's cache
         * folder is used.
         */
        public Builder setTargetDir(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        /**
         * Compresses the image at path and returns the written file.
         */
        public File get(String path) throws IOException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("no such image: " + path);
            }
            File target = targetPath != null ? new File(targetPath)
                    : new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            File parent = target.getParentFile();
            // The folder is created before decoding, so a target that cannot be written fails
            // before any pixels are allocated.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // decode, rotate and flattenAlpha recycle their input whenever they return a new
            // bitmap, so the finally block only has to recycle the current one.
            Bitmap bitmap = decode(path);
            try {
                bitmap = rotate(bitmap, readDegree(path));
                bitmap = flattenAlpha(bitmap);
                FileOutputStream out = new FileOutputStream(target);
                try {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                        throw new IOException("cannot encode " + path);
                    }
                    out.flush();
                } finally {
                    // The stream is closed even when encoding fails.
                    out.close();
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private static Bitmap decode(String path) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels. For an unreadable
            // file outWidth/outHeight stay 0 or -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width <= 0 || height <= 0) {
                throw new IOException("not an image: " + path);
            }
            float scale = scale(width, height);

            // Sample by powers of two while the result stays above the wanted size, then scale
            // the rest exactly.
            int sample = 1;
            // Example: for 6000x4000, scale is 0.32, giving a target of 1920x1280. 3000x2000 is
            // still above it, so sample becomes 2. 1500 < 1920 stops the loop. With scale 1,
            // sample stays 1.
            while (width / (sample * 2) >= width * scale && height / (sample * 2) >= height * scale) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                // Turned into IOException so callers handle a single failure type.
                throw new IOException("out of memory decoding " + path);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            // At least 1 px, so a very thin image still yields a valid bitmap size.
            int targetWidth = Math.max(1, Math.round(width * scale));
            int targetHeight = Math.max(1, Math.round(height * scale));
            // Only scales down. A decoded size already at or under the target is kept as it is.
            if (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                // createScaledBitmap can return the same bitmap, which must not be recycled.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        }

        /**
         * The factor (at most 1) that brings the image within both side limits.
         */
        private static float scale(int width, int height) {
            int shortSide = Math.min(width, height);
            int longSide = Math.max(width, height);
            float scale = 1f;
            // Example: for 1000x8000 the short side passes but the long side gives 4096/8000 =
            // 0.512, so the output is 512x4096.
            if (shortSide > MAX_SHORT_SIDE) {
                scale = Math.min(scale, MAX_SHORT_SIDE / (float) shortSide);
            }
            if (longSide > MAX_LONG_SIDE) {
                scale = Math.min(scale, MAX_LONG_SIDE / (float) longSide);
            }
            return scale;
        }

        /**
         * EXIF is read from the source file because decoded bitmaps carry none. Flipped and
         * transposed orientations, and any read failure, count as 0.
         */
        private static int readDegree(String path) {
            try {
                ExifInterface exif = new ExifInterface(path);
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }

        private static Bitmap rotate(Bitmap bitmap, int degree) {
            if (degree == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // 90 and 270 swap width and height. Filtering smooths the rotated pixels.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        }

        /**
         * JPEG has no alpha: transparent parts are put on white instead of turning black.
         */
        private static Bitmap flattenAlpha(Bitmap bitmap) {
            if (!bitmap.hasAlpha()) {
                return bitmap;
            }
            // White is drawn first, then the source over it.
            Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
            return opaque;
        }
    }
}
