/*
 * Shows a row of page dots that all use one normal bitmap, with the selected dot using a highlight
 * bitmap. setCount adds or removes dots to match the page count and clears any selection. After
 * that, setSelected must be called again to mark a dot. Selecting swaps the previous dot back to
 * normal and scales the new one up from a quarter of its size.
 */
package com.raldera.frame.xemoji.classic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvonex.agent.R;
import com.raldera.frame.xemoji.utils.XemojiIndicator;
import com.raldera.frame.xemoji.utils.XemojiUtils;

public class ClassicIndicator extends XemojiIndicator{

	/**
	 * Currently highlighted child, or null when none is marked.
	 */
	private ImageView selectedIndicator;
	
	public static final int DEFAULT_HEIGHT_DP = 4;
	public static final int DEFAULT_MARGIN_DP = 4;
	
	/**
	 * Side length in pixels, used for both width and height of every dot.
	 */
	public final int indicatorSize;
	
	/**
	 * Kept as a field so that a still-running animation can be cancelled before a replacement is
	 * built.
	 */
	private AnimatorSet selectOutAnimatorSet;
	
	private AnimatorSet selectInAnimatorSet;
	
	private Bitmap bmpSelected;
	private Bitmap bmpNomal;
	
	public ClassicIndicator(Context context) {
		this(context, null);
	}
	
	public ClassicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorSize = XemojiUtils.dpToPx(context, DEFAULT_HEIGHT_DP);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		selectedIndicator = null;
		
		// Decoded once here and shared by every dot this view creates.
		bmpSelected = BitmapFactory.decodeResource(getResources(), R.drawable.page_bg_click);
		bmpNomal = BitmapFactory.decodeResource(getResources(), R.drawable.page_bg);
	}

	@Override
	public void setCount(int count) {
		// New dots are appended at the end, but surplus dots are removed from index 0. For
		// example, going from 5 dots to 3 drops the first two.
		while (getChildCount() < count) {
			ImageView indicator = new ImageView(getContext());
			indicator.setImageBitmap(bmpNomal);
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
			lp.setMargins(XemojiUtils.dpToPx(getContext(), DEFAULT_MARGIN_DP), 0,  XemojiUtils.dpToPx(getContext(),  DEFAULT_MARGIN_DP), 0);
			addView(indicator, lp);
		}
		while (getChildCount() > count) {
			removeViewAt(0);
		}
		// The old dot reference may have been removed or shifted, so the selection is reset.
		if (selectedIndicator != null) {
			selectedIndicator.setImageBitmap(bmpNomal);
			selectedIndicator = null;
		}
	}

	@Override
	public void setSelected(int location) {
		// 动画
		if (null != selectedIndicator) {
			selectedIndicator.setImageBitmap(bmpNomal);
			ObjectAnimator animX = ObjectAnimator.ofFloat(selectedIndicator, "scaleX", 1.0f, 0.25f);
			ObjectAnimator animY = ObjectAnimator.ofFloat(selectedIndicator, "scaleY", 1.0f, 0.25f);
			if (null != selectOutAnimatorSet && selectOutAnimatorSet.isRunning()) {
				selectOutAnimatorSet.cancel();
				selectOutAnimatorSet = null;
			}
			selectOutAnimatorSet = new AnimatorSet();
			selectOutAnimatorSet.play(animX).with(animY);
			selectOutAnimatorSet.setDuration(100);
		}
		// 设置选中图标
		selectedIndicator = (ImageView)getChildAt(location);
		selectedIndicator.setImageBitmap(bmpSelected);
		
		// Grows the dot from 25% to full scale over 100 ms.
		ObjectAnimator animX = ObjectAnimator.ofFloat(selectedIndicator, "scaleX", 0.25f, 1.0f);
		ObjectAnimator animY = ObjectAnimator.ofFloat(selectedIndicator, "scaleY", 0.25f, 1.0f);
		if (null != selectInAnimatorSet && selectInAnimatorSet.isRunning()) {
			selectInAnimatorSet.cancel();
			selectInAnimatorSet = null;
		}
		selectInAnimatorSet = new AnimatorSet();
		selectInAnimatorSet.play(animX).with(animY);
		selectInAnimatorSet.setDuration(100);
		selectInAnimatorSet.start();
	}

}
