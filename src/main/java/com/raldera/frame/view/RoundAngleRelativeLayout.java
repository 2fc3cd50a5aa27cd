/*
 * Clips the children of a RelativeLayout to a rounded rectangle. onSizeChanged rebuilds the path
 * at the full view size, and dispatchDraw applies it only while the children draw. The layout's
 * own background is drawn before dispatchDraw and is therefore not clipped.
 */
package com.raldera.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose content is clipped to rounded corners (4dp radius).
 */
public class RoundAngleRelativeLayout extends RelativeLayout {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 4dp to pixels, e.g. 12px at density 3.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        // dispatchDraw must run even without a background.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The path covers the whole view and ignores padding.
        rect.set(0, 0, w, h);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring to this count keeps the clip from affecting anything drawn after
        // the children.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
