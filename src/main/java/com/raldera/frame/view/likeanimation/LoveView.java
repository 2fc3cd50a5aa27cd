/*
 * Routes the layout's touches through a GestureDetector, which sorts taps into single and double
 * and passes them to the callback set by setLoveClickListener. On a double tap it first adds a
 * HeartView child with its bottom edge centered on the tap point and tilts it. It then runs an 850
 * ms sequence: a quick shrink-in with fade-in, a small settle to full size, a pause, then growth,
 * a rise of one heart height and a fade-out. After that the child is removed. Quick double taps
 * can leave several hearts animating at once, each removing itself.
 */
package com.raldera.frame.view.likeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Touch layer that tells a single tap from a double tap. A single tap is reported once the
 * double-tap timeout has passed; a double tap is reported at once and shows a heart where it
 * happened, which grows, rises and fades out.
 */
public class LoveView extends RelativeLayout {

    /**
     * Heart side in dp, converted once to pixels in the constructor.
     */
    private static final int HEART_DP = 90;

    private LoveClickCallBack loveClickCallBack;
    private GestureDetector gestureDetector;
    private final Random random = new Random();
    private int heartSize;

    public LoveView(Context context) {
        this(context, null);
    }

    public LoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With density 3 this gives 270 px; each heart is a square of this size.
        heartSize = (int) (HEART_DP * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so this view
                // keeps receiving the gesture and the detector can see a second tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so single
                // taps arrive late; with no callback the tap is dropped.
                if (loveClickCallBack != null) {
                    loveClickCallBack.oneClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The heart appears even when no callback is set.
                showHeart(e.getX(), e.getY());
                if (loveClickCallBack != null) {
                    loveClickCallBack.doubleClick();
                }
                return true;
            }
        });
    }

    public void setLoveClickListener(LoveClickCallBack loveClickCallBack) {
        this.loveClickCallBack = loveClickCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not handle fall through to the normal RelativeLayout handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final HeartView heart = new HeartView(getContext());
        LayoutParams params = new LayoutParams(heartSize, heartSize);
        // These margins center the heart on the tap horizontally and put its bottom edge there.
        // With 270 px and a tap at (500, 800), the margins are 365 and 530.
        params.leftMargin = (int) (x - heartSize / 2f);
        params.topMargin = (int) (y - heartSize);
        addView(heart, params);
        // A slight random tilt, as if stamped by hand.
        heart.setRotation(random.nextInt(41) - 20);

        // Pops in from 1.4 to 0.9 of its size while fading in over 150 ms.
        AnimatorSet appear = new AnimatorSet();
        appear.playTogether(
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 1.4f, 0.9f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1.4f, 0.9f),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 0f, 1f));
        appear.setDuration(150);

        AnimatorSet hold = new AnimatorSet();
        hold.playTogether(
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.9f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.9f, 1f));
        hold.setDuration(100);

        AnimatorSet vanish = new AnimatorSet();
        vanish.playTogether(
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 1f, 1.8f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1f, 1.8f),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, -heartSize),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        // The delay still counts inside a sequential set, so the heart rests at full size for 200
        // ms. The whole run is 150 + 100 + 200 + 400 = 850 ms.
        vanish.setStartDelay(200);
        vanish.setDuration(400);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(appear, hold, vanish);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each heart removes only itself, so overlapping hearts clear one by one.
                removeView(heart);
            }
        });
        all.start();
    }

    /**
     * A filled red heart drawn from two curves.
     */
    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context) {
            super(context);
            // The fill style paints each curve as a solid shape.
            paint.setColor(Color.parseColor("#FF2C55"));
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Rebuilt on every size change, with reset dropping the curves of the old size first.
            path.reset();
            // Two mirrored curves run from a notch at the top center (0.30 h) around one lobe each
            // to a tip at the bottom center (0.90 h). For 270 px that is (135, 81) to (135, 243).
            // The fill closes each curve with a straight line up the center, so the two halves
            // meet there.
            path.moveTo(w / 2f, h * 0.30f);
            path.cubicTo(w * 0.15f, -h * 0.05f, -w * 0.20f, h * 0.45f, w / 2f, h * 0.90f);
            path.moveTo(w / 2f, h * 0.30f);
            path.cubicTo(w * 0.85f, -h * 0.05f, w * 1.20f, h * 0.45f, w / 2f, h * 0.90f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Taps on the view.
     */
    public interface LoveClickCallBack {
        /**
         * Called after the double-tap timeout, only when no second tap came.
         */
        void oneClick();

        /**
         * Called at the second tap, after the heart has been added.
         */
        void doubleClick();
    }
}
