/*
 * Draws seven pairs of coloured dots around the centre from the single progress value given to
 * setCurrentProgress. onDraw derives piecewise from that value an outer ring radius with its dot
 * size and an inner ring radius with its dot size. Outer dot i sits at angle i times one seventh
 * of a turn, and its inner partner sits half a step earlier with the next colour.
 */
package com.raldera.frame.view.likeanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots that fly out of the like star. Progress 0 shows nothing; the dots travel outwards
 * while growing, then shrink away towards progress 1. An inner ring of smaller dots trails
 * behind, turned half a step.
 */
public class DotsView extends View {

    private static final int DOTS_COUNT = 7;
    private static final int[] COLORS = {
            Color.parseColor("#FFC107"), Color.parseColor("#FF9800"),
            Color.parseColor("#FF5722"), Color.parseColor("#F44336")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float currentProgress = 0f;

    public DotsView(Context context) {
        super(context);
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress at or outside 0 and 1 draws nothing, so the burst is invisible before and after
        // the animation.
        if (currentProgress <= 0f || currentProgress >= 1f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxOuter = Math.min(getWidth(), getHeight()) / 2f;
        // The dot radius scales with the view, e.g. half side 100 gives full dots of radius 8.33.
        float maxDot = maxOuter / 12f;

        // Outer dots: reach 80% of the radius fast, then drift to the edge.
        float outerRadius = currentProgress < 0.3f
                ? currentProgress / 0.3f * maxOuter * 0.8f
                : maxOuter * (0.8f + 0.2f * (currentProgress - 0.3f) / 0.7f);
        // The outer ring reaches 0.8 of maxOuter at 0.3, e.g. 0.4 at progress 0.15 and 0.9 at
        // 0.65. Dot size stays full until 0.7, then shrinks linearly to zero at 1, e.g. half size
        // at 0.85.
        float outerDot = currentProgress < 0.7f ? maxDot : maxDot * (1f - (currentProgress - 0.7f) / 0.3f);

        // Inner dots: slower, smaller, and gone a bit earlier.
        float innerRadius = currentProgress < 0.5f
                ? currentProgress / 0.5f * maxOuter * 0.6f
                : maxOuter * (0.6f + 0.1f * (currentProgress - 0.5f) / 0.5f);
        // Inner dots grow to 0.7 of maxDot by 0.2, then shrink to zero at 0.8, e.g. 0.35 of maxDot
        // at 0.5. Math.max holds them at zero after that.
        float innerDot = currentProgress < 0.2f ? currentProgress / 0.2f * maxDot * 0.7f
                : maxDot * 0.7f * Math.max(0f, 1f - (currentProgress - 0.2f) / 0.6f);

        // Seven dots give a step of about 51.4 degrees. Angle 0 points right, and angles grow
        // clockwise on screen because y points down.
        double step = 2 * Math.PI / DOTS_COUNT;
        for (int i = 0; i < DOTS_COUNT; i++) {
            double angle = i * step;
            // The four colours cycle, so outer dot 4 reuses the first colour.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawCircle(cx + (float) (outerRadius * Math.cos(angle)),
                    cy + (float) (outerRadius * Math.sin(angle)), outerDot, paint);

            double innerAngle = angle - step / 2;
            // The inner dot takes the colour after its outer neighbour's, so neighbouring dots
            // differ.
            paint.setColor(COLORS[(i + 1) % COLORS.length]);
            canvas.drawCircle(cx + (float) (innerRadius * Math.cos(innerAngle)),
                    cy + (float) (innerRadius * Math.sin(innerAngle)), innerDot, paint);
        }
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        postInvalidate();
    }
}
