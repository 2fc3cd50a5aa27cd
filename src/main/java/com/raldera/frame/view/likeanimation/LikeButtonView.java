/*
 * Builds a tappable star from an inflated layout holding a star image, a circle view and a dots
 * view, and flips a checked flag on every tap. Each tap redraws the star in the on or off color
 * and cancels any burst still playing. Only a tap that turns the flag on then resets the three
 * child views to zero and starts a new 950 ms burst. That burst drives the circle, the star scale
 * and the dots together. The cancel listener returns the children to rest, so a tap that unchecks
 * mid-burst leaves no half-drawn circle or dots.
 */
package com.raldera.frame.view.likeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.talvonex.agent.R;

/**
 * A star that toggles on tap. Switching it on plays the burst: the circle grows and hollows out,
 * the dots fly off and the star pops back in with an overshoot.
 */
public class LikeButtonView extends FrameLayout implements View.OnClickListener {

    private static final int STAR_OFF_COLOR = Color.parseColor("#CCCCCC");
    private static final int STAR_ON_COLOR = Color.parseColor("#FFC107");

    @BindView(R.id.ivStar)
    ImageView ivStar;
    @BindView(R.id.vDotsView)
    DotsView vDotsView;
    @BindView(R.id.vCircle)
    CircleView vCircle;

    /**
     * Starts false, so the constructor's updateStar draws the off color; only onClick flips it.
     */
    private boolean isChecked;
    /**
     * The burst most recently started, kept so the next tap can cancel it; null until the first
     * tap that checks the star.
     */
    private AnimatorSet animatorSet;

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_like_button_view, this, true);
        // The generated binding, as ButterKnife.bind(this) would find it.
        new LikeButtonView_ViewBinding(this);
        // Draws into ivStar, so it must come after the layout is inflated and bound.
        updateStar();
        // The whole frame is the click target, not just the star image.
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void onClick(View v) {
        // The flag and the color change on every tap, while the burst follows only a switch to on.
        isChecked = !isChecked;
        updateStar();

        if (animatorSet != null) {
            // Cancelling a set that is still running calls the cancel listener added below, which
            // resets the circle, dots and star scale.
            animatorSet.cancel();
        }
        if (!isChecked) {
            return;
        }

        // Back to the burst's starting point: hidden star, empty circle, no dots.
        ivStar.setScaleX(0f);
        ivStar.setScaleY(0f);
        vCircle.setInnerCircleRadiusProgress(0f);
        vCircle.setOuterCircleRadiusProgress(0f);
        vDotsView.setCurrentProgress(0f);

        // Timeline from start(): outer circle 0-250 ms, inner circle 200-400 ms, star 250-600 ms,
        // dots 50-950 ms. Property names are resolved to setters by reflection, so they must match
        // setOuterCircleRadiusProgress and the others called above.
        ObjectAnimator outerCircle = ObjectAnimator.ofFloat(vCircle, "outerCircleRadiusProgress", 0.1f, 1f);
        outerCircle.setDuration(250);
        outerCircle.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator innerCircle = ObjectAnimator.ofFloat(vCircle, "innerCircleRadiusProgress", 0.1f, 1f);
        innerCircle.setDuration(200);
        innerCircle.setStartDelay(200);
        innerCircle.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator starScaleY = ObjectAnimator.ofFloat(ivStar, View.SCALE_Y, 0.2f, 1f);
        starScaleY.setDuration(350);
        starScaleY.setStartDelay(250);
        // Tension 4 makes the star swell past scale 1 before it settles at 1.
        starScaleY.setInterpolator(new OvershootInterpolator(4));

        ObjectAnimator starScaleX = ObjectAnimator.ofFloat(ivStar, View.SCALE_X, 0.2f, 1f);
        starScaleX.setDuration(350);
        starScaleX.setStartDelay(250);
        starScaleX.setInterpolator(new OvershootInterpolator(4));

        ObjectAnimator dots = ObjectAnimator.ofFloat(vDotsView, "currentProgress", 0f, 1f);
        dots.setDuration(900);
        dots.setStartDelay(50);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(outerCircle, innerCircle, starScaleY, starScaleX, dots);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Empty circle and dots with a full-size star, the resting look of both states.
                vCircle.setInnerCircleRadiusProgress(0f);
                vCircle.setOuterCircleRadiusProgress(0f);
                vDotsView.setCurrentProgress(0f);
                ivStar.setScaleX(1f);
                ivStar.setScaleY(1f);
            }
        });
        animatorSet.start();
    }

    private void updateStar() {
        // PathShape scales the 100 x 100 path to whatever bounds the ImageView gives the drawable.
        // A new drawable is made on each call, and only its color differs.
        ShapeDrawable star = new ShapeDrawable(new PathShape(starPath(), 100f, 100f));
        star.getPaint().setColor(isChecked ? STAR_ON_COLOR : STAR_OFF_COLOR);
        ivStar.setImageDrawable(star);
    }

    /**
     * A five-pointed star in a 100 x 100 box.
     */
    private static Path starPath() {
        Path path = new Path();
        double outer = 50, inner = 20;
        // Ten vertices alternate between outer points (radius 50) and inner points (radius 20),
        // spaced PI/5 (36 degrees) apart from the top. For i = 0 the angle is -90 degrees, giving
        // x = 50 and y = 53 - 50 = 3.
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? outer : inner;
            double angle = -Math.PI / 2 + i * Math.PI / 5;
            float x = (float) (50 + r * Math.cos(angle));
            // With the center at y = 53, the lowest tips (i = 4 and 6, at 54 and 126 degrees) land
            // at 53 + 50 * sin 54° ≈ 93.5. The star therefore spans y from about 3 to 93.5.
            float y = (float) (53 + r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Joins the last inner point back to the top tip.
        path.close();
        return path;
    }
}
