/*
 * Base screen that, once a layout is set, binds a shared header bar, caches the screen metrics and
 * applies the status bar style. Header clicks go through onClick to leftClick and rightClick. The
 * back key also calls leftClick, so a subclass that overrides leftClick changes both. Subclasses
 * must call setContentView before they touch the header fields.
 */
package com.callavio.imagepreview.ui;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.StatusBarUtils;

public class BaseImageActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String CLASS_LABEL = "BaseActivity";
	public boolean BACK_STATE = false;
	public boolean isStatusBar = true;
	protected RelativeLayout rl_top;
	protected LinearLayout ll_head_top;
	protected LinearLayout top_leftLy, top_rightLy;
	protected TextView top_content, top_rightText;
	protected View statusBarView;
	protected ImageView top_leftButton, top_rightButton;
	public int widthPixels;
	public int heightPixels;
	public float density;
	protected FragmentActivity activity;

	/**
	 * Views are bound by id, so any header view missing from the layout stays null. Only the two
	 * click areas are null-checked, so setTitle and subclass code need the others present.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		activity = this;
		statusBarView = findViewById(R.id.statusBarView);
		rl_top = findViewById(R.id.rl_top);
		top_leftLy = findViewById(R.id.top_leftLy);
		top_rightLy = findViewById(R.id.top_rightLy);
		top_leftButton = findViewById(R.id.top_leftButton);
		top_rightButton = findViewById(R.id.top_rightButton);
		top_rightText = findViewById(R.id.top_rightText);
		top_content = findViewById(R.id.top_content);
		ll_head_top = findViewById(R.id.ll_head_top);
		if (top_leftLy != null)
			top_leftLy.setOnClickListener(this);
		if (top_rightLy != null)
			top_rightLy.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		setStatusBar();
	}

	/**
	 * isStatusBar must be set before setContentView or onResume runs, since both call this method.
	 */
	protected void setStatusBar() {
		if (isStatusBar) {
			StatusBarUtils.setStatus(activity, true, statusBarView);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_leftLy) {
			leftClick();
		} else if (id == R.id.top_rightLy) {
			rightClick();
		}
	}

	/**
	 * Empty by default, so the right header area does nothing unless a subclass overrides this.
	 */
	protected void rightClick() {

	}

	public void leftClick() {
		finish();
	}

	public void setTitle(String text) {
		top_content.setText(text);
	}

	/**
	 * Logs at error level, tagged with the runtime subclass name, so each lifecycle line shows
	 * which screen fired it.
	 */
	public void Log(String text) {
		Log.e(getClass().getName().toString(), text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log("onResume");
		setStatusBar();
	}

	@Override
	protected void onPause() {
		Log("onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log("onDestroy");
		System.runFinalization();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		leftClick();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
