/*
 * Base screen for the app's activities: its setContentView override binds ButterKnife fields,
 * looks up an optional shared title bar and loading area, records display metrics and registers
 * the activity with PhoneApplication. Subclasses call setContentView and then initial(), which
 * runs the init, initView, initData and initListener hooks in that order. Clicks on the title
 * bar's left and right areas go to leftClick and rightClick, and back presses also go to
 * leftClick. Tasks and request handles collected through putAsyncTask and addHttp are cancelled in
 * onDestroy. The loading area switches between a loading view, a failure view with retry, and
 * hidden.
 */
package com.talvonex.agent.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.raldera.frame.common.RecyclerUtils;
import com.callavio.imagepreview.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.udp.ReqUdp;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String CLASS_LABEL = "BaseActivity";

    protected FragmentActivity activity;

    /**
     * Filled by putAsyncTask; every task in it is cancelled and the list emptied in onDestroy.
     */
    protected List<AsyncTask<String, Void, Object>> mAsyncTasks = new ArrayList<>();
    /**
     * Request handles filled by addHttp; each is cancelled through ReqUdp in onDestroy.
     */
    protected List<Long> udpList = new ArrayList<>();

    public boolean BACK_STATE = false;

    // 手机像素
    public float density;
    /**
     * Screen size in pixels, read in setContentView from the default display, so these stay zero
     * until a layout has been set.
     */
    public int widthPixels;
    public int heightPixels;

    // 顶部公共部分
    protected TextView top_content;
    protected LinearLayout ll_head_top;
    protected TextView top_rightText_tip;

    protected View statusBarView;
    protected RelativeLayout rl_top;
    protected LinearLayout top_leftLy;
    protected ImageView top_leftButton;
    protected TextView top_leftText;
    protected RelativeLayout top_rightLy;
    protected ImageView top_rightButton;
    protected TextView top_rightText;
    /**
     * Loading area: setContentView makes it visible, requestSuccess hides it, and requestLoading
     * and requestFail replace its children.
     */
    protected LinearLayout ll_load;

    /**
     * Only the base setStatusBar checks this flag; false skips the status bar styling on resume.
     */
    public boolean isStatusBar = true;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activity = this;
        ButterKnife.bind(this);

        statusBarView = findViewById(R.id.statusBarView);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        top_leftLy = (LinearLayout) findViewById(R.id.top_leftLy);
        top_rightLy = (RelativeLayout) findViewById(R.id.top_rightLy);
        top_leftButton = (ImageView) findViewById(R.id.top_leftButton);
        top_leftText = (TextView) findViewById(R.id.top_leftText);
        top_rightButton = (ImageView) findViewById(R.id.top_rightButton);
        top_rightText = (TextView) findViewById(R.id.top_rightText);
        top_content = (TextView) findViewById(R.id.top_content);
        ll_head_top = (LinearLayout) findViewById(R.id.ll_head_top);
        top_rightText_tip = (TextView) findViewById(R.id.top_rightText_tip);

        ll_load = (LinearLayout) findViewById(R.id.ll_load);

		// Listeners are set only when the layout has these areas, so layouts without the shared
		// title bar still work.
		if (top_leftLy != null) {
			top_leftLy.setOnClickListener(this);
		}

		if (top_rightLy != null) {
			top_rightLy.setOnClickListener(this);
		}

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        density = dm.density;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        // The loading area starts visible, so a screen shows it until requestSuccess or another
        // loading method changes it.
        if (ll_load != null)
            ll_load.setVisibility(View.VISIBLE);

        PhoneApplication.getInstance().addActivity(activity);

    }

    /**
     * Views are looked up in initView before initData fills them and before initListener attaches
     * handlers. initRequest is not part of this chain; requestFail's retry calls it.
     */
    public void initial() {
        init();
        initView();
        initData();
        initListener();
    }

    public void init() {

    }

    public void initView() {

    }

    public void initData() {

    }

    public void initRequest() {

    }

    public void initListener() {


    }

    protected void setStatusBar() {
        if (isStatusBar) {
            StatusBarUtils.setStatus(activity, true, statusBarView);
        }
    }

    /**
     * Sets fontScale to inSp and scaledDensity to fontScale times density, so inSp 1 on a
     * density-3 screen gives scaledDensity 3. The metrics come from the passed activity's display,
     * but the update goes to this activity's base context resources.
     */
    public void changeTextSize(Activity activity, int inSp) {
        //改变字体大小
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = inSp;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public void onClick(View v) {
        // Only the two title-bar areas are registered in setContentView, so any other id falls
        // through to the default.
        switch (v.getId()) {
            case R.id.top_leftLy:
                leftClick();
                break;
            case R.id.top_rightLy:
                rightClick();
                break;
            default:
                break;
        }
    }

    /**
     * Default for both the left title area and the back button is to finish the screen; overriding
     * this changes both at once.
     */
    public void leftClick() {
        finish();
    }

    protected void rightClick() {

    }

    public void setTitle(String title) {
        top_content.setText(title);
    }

    public void addHttp(long http) {
        udpList.add(http);
    }

    public void clearHttpList() {
        // Handles are stored as long and narrowed to int for ReqUdp's cancel.
        for (long udp : udpList) {
            ReqUdp.getReqClient().cancel((int) udp);
        }
        udpList.clear();
    }

    /**
     * 添加要在退出时销毁的任务
     *
     * @param task
     */
    public void putAsyncTask(AsyncTask<String, Void, Object> task) {
        mAsyncTasks.add(task);
    }

    /**
     * 取消任务
     */
    public void clearAsyncTask() {
        for (AsyncTask<String, Void, Object> task : mAsyncTasks) {
            // Skips null entries and tasks already cancelled; cancel(true) allows a running task
            // to be interrupted.
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        mAsyncTasks.clear();
    }


    //**************************加载接口 ***************************

    public void requestSuccess() {
        ll_load.setVisibility(View.GONE);
    }


    public void requestLoading() {
        ll_load.removeAllViews();
        ll_load.addView(RecyclerUtils.getLoading_view(activity));
        ll_load.setVisibility(View.VISIBLE);
    }

    public void requestFail(String msg) {
        ll_load.removeAllViews();
        // The retry callback calls initRequest, so a subclass that overrides initRequest gets
        // retry from the failure view.
        ll_load.addView(RecyclerUtils.getFailload_view(msg, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
            @Override
            public void retry() {
                initRequest();
            }
        }));
        ll_load.setVisibility(View.VISIBLE);
    }


    //**************************加载接口 ***************************


    public void Log(String msg){
        // Logs at error level tagged with the runtime class name, so a MainActivity logs
        // "onResume" under the tag "MainActivity".
        android.util.Log.e(getClass().getSimpleName().toString(), msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log("onResume");
        // setStatusBar is overridable, so a subclass's version runs here on every resume.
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
        // Pending tasks and requests are cancelled before super.onDestroy.
        clearAsyncTask();
        clearHttpList();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through leftClick, so overriding leftClick also changes the back button.
        leftClick();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


}
