/*
 * Stand-in for the LikeButton library's com.like.LikeButton (not served by any registry): a heart
 * that a click toggles between liked (filled red) and not liked (grey outline), telling the
 * OnLikeListener. setLiked changes the state without telling it.
 */
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        super.setOnClickListener(this);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        liked = !liked;
        invalidate();
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * The stub only draws a fixed heart path in two colours and plays no animation, whereas the
     * LikeButton library shows icon drawables and plays a burst of circle and dots when a click
     * turns it to liked.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f;
        if (s <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float top = getPaddingTop() + (h - s) / 2 + s * 0.2f;
        heart.reset();
        heart.moveTo(cx, top + s * 0.75f);
        heart.cubicTo(cx - s * 0.6f, top + s * 0.35f, cx - s * 0.45f, top - s * 0.15f, cx, top + s * 0.1f);
        heart.cubicTo(cx + s * 0.45f, top - s * 0.15f, cx + s * 0.6f, top + s * 0.35f, cx, top + s * 0.75f);
        heart.close();
        if (liked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0xF2, 0x3B, 0x4A));
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        }
        canvas.drawPath(heart, paint);
    }
}
