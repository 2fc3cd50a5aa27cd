/*
 * Draws the view's drawable as a circle. onDraw turns the drawable into a bitmap through
 * getBitmap, builds a matrix that center-crops that bitmap into the largest circle fitting inside
 * the padding, and paints the circle with a shader using that matrix. The ImageView's own drawing
 * is never called, so scaleType and image matrix have no effect here.
 */
package com.raldera.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its image center-cropped into a circle filling the view.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no bitmap or the padding leaves no room.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float size = Math.min(width, height);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // Center crop: scale the shorter side of the bitmap to the circle's diameter.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 200x100 content area and a 400x300 bitmap give size 100 and scale 1/3, so the
        // bitmap becomes about 133x100 and is shifted to be centred on cx, cy; the circle then
        // shows its middle part.
        float dx = cx - bitmap.getWidth() * scale / 2f;
        float dy = cy - bitmap.getHeight() * scale / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);

        // A new shader is built on each draw because the drawable, and so the bitmap, can change
        // between draws.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, size / 2f, bitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable has no intrinsic size, and a solid colour needs only a tiny bitmap, here
        // 2x2.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        // Other drawables without an intrinsic size are rendered at the view's size, kept at least
        // 1 so createBitmap gets positive sizes.
        if (w <= 0 || h <= 0) {
            w = Math.max(1, getWidth());
            h = Math.max(1, getHeight());
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
