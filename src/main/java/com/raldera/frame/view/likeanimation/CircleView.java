/*
 * Draws a filled ring whose outer and inner radii are fractions of half the shorter side. The two
 * progress setters change those fractions, and the getter/setter pairs follow the naming that
 * property animations use. Only the outer setter also moves the colour from START_COLOR to
 * END_COLOR. Each setter posts a redraw, so it may be called off the UI thread.
 */
package com.raldera.frame.view.likeanimation;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The burst circle behind the like star: a disc that grows (outer progress) and is then hollowed
 * out from the centre (inner progress), changing colour as it grows.
 */
public class CircleView extends View {

    private static final int START_COLOR = Color.parseColor("#FF5722");
    private static final int END_COLOR = Color.parseColor("#FFC107");

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float outerCircleRadiusProgress = 0f;
    private float innerCircleRadiusProgress = 0f;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float outer = outerCircleRadiusProgress * maxRadius;
        // The inner radius is capped at the outer one, so the ring width is never negative.
        float inner = Math.min(innerCircleRadiusProgress * maxRadius, outer);
        float ringWidth = outer - inner;
        // Nothing is drawn at the start, when both values are 0, or once the ring is fully
        // hollowed out.
        if (ringWidth <= 0) {
            return;
        }
        // A ring from inner to outer: a stroke centred between both radii.
        paint.setStrokeWidth(ringWidth);
        // Example: maxRadius 50 with outer 1.0 and inner 0.4 gives radii 50 and 20. A 30px stroke
        // at radius 35 then covers 20 to 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, inner + ringWidth / 2f, paint);
    }

    public float getOuterCircleRadiusProgress() {
        return outerCircleRadiusProgress;
    }

    public void setOuterCircleRadiusProgress(float outerCircleRadiusProgress) {
        this.outerCircleRadiusProgress = outerCircleRadiusProgress;
        // Only the colour fraction is clamped, so an overshooting value such as 1.2 keeps
        // END_COLOR while the radius still uses 1.2.
        float fraction = Math.max(0f, Math.min(1f, outerCircleRadiusProgress));
        paint.setColor((Integer) argbEvaluator.evaluate(fraction, START_COLOR, END_COLOR));
        postInvalidate();
    }

    public float getInnerCircleRadiusProgress() {
        return innerCircleRadiusProgress;
    }

    public void setInnerCircleRadiusProgress(float innerCircleRadiusProgress) {
        this.innerCircleRadiusProgress = innerCircleRadiusProgress;
        postInvalidate();
    }
}
