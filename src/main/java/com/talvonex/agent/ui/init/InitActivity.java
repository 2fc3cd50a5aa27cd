/*
 * Splash screen that waits for permissions and a minimum display time, then routes the user. A
 * logged-in user with check type 0 goes to the main screen. Anyone else sees the intro the first
 * time, and on later launches a one-tap verification helper starts while a delayed handler message
 * falls back to LoginActivity. The display time defaults to 1000 ms, can come from the intent, and
 * can be replaced by a dated splash skin. A broadcast receiver lets another screen close this one.
 * Pending handler messages are dropped on pause and destroy.
 */
package com.talvonex.agent.ui.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.bumptech.glide.Glide;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.login.LoginActivity;
import com.raldera.frame.common.JVerificationUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.inface.PermissionInface;

import java.io.File;

import timber.log.Timber;

public class InitActivity extends BaseActivity {


    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    LoginLoadBroadcast loginLoadBroadcast;
    private boolean isFirst = true;

    private long time = 0;
    private long run_time = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.e("启动");
        // When the launch intent only brings an existing task to the front, the activity closes
        // before any setup; the receiver is then never registered, which is why onDestroy checks
        // it for null.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }
        activity = this;
        setContentView(R.layout.activity_init);
        ButterKnife.bind(activity);
        time = System.currentTimeMillis();
        Timber.e("启动结束");
        // This is read before initView, so an active skin's duration overrides both the intent
        // value and the default.
        run_time = getIntent().getIntExtra("run_time",1000);

        IntentFilter filter = new IntentFilter();
        filter.addAction("om.talvonex.agent.ui.login.WorkMainActivity.loginLoadBroadcast");
        loginLoadBroadcast = new LoginLoadBroadcast();
        registerReceiver(loginLoadBroadcast, filter);


        initView();
    }

    boolean granted = false;
    @Override
    protected void onResume() {
        super.onResume();
        // onPause clears pending messages, so after permission is granted each resume posts a new
        // 8-second fallback to LoginActivity.
        if (granted) {
            handler.sendEmptyMessageDelayed(1, 8000);
        }
        // The permission request runs only on the first resume, so coming back from the permission
        // dialog does not ask again.
        if (isFirst) {
            isFirst = false;
            isHasPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initView() {
        long skinStime = ValueUtils.getPrefsLong("skinStime", 0);
        long skinEtime = ValueUtils.getPrefsLong("skinEtime", 0);
        // Both bounds are exclusive and default to 0, so without saved dates no skin applies. For
        // example, a stored skinRtime of 3 makes run_time 3000 ms, and a missing value gives 1000
        // ms.
        if (time > skinStime && time < skinEtime) {
            String skinFile = ValueUtils.getPrefsString("skinFile");
            File file = new File(skinFile);
            if (file.exists()) {
                Glide.with(this)
                        .load(file)
                        .into(iv_bg);
                run_time = ValueUtils.getPrefsLong("skinRtime", 1) * 1000;
            }
        }
    }

    private void isHasPermissions() {
        PermissionHelper.getInstance().hasMainPermission(activity, new PermissionInface() {
            @Override
            public void granted() {
                granted = true;
                // Waits only for what remains: 400 ms after start with run_time 1000 gives 600 ms
                // more before routing.
                if (System.currentTimeMillis() - time > run_time) {
                    isSkip();
                } else {
                    PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            isSkip();
                        }
                    }, run_time - (System.currentTimeMillis() - time));
                }
            }

            @Override
            public void denied() {

            }
        });
    }

    private void isSkip() {
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        // All three checks must pass for the main screen; a null user, a uid of 0 or below, or any
        // nonzero check type falls through to the intro or login path.
        if (userEntity != null && userEntity.getUid() > 0 && userEntity.getCheck_type()==0) {
            startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }else {
            if (ValueUtils.getPrefsLong("GuideActivity", 0) == 0){
                startActivity(new Intent(activity, GuideActivity.class));
                finish();
            }else {
                // The 10-second message falls back to LoginActivity if the verification flow has
                // not moved on first; onDestroy and onPause drop it.
                handler.sendEmptyMessageDelayed(1, 10000);
                new JVerificationUtils(this);
            }
        }
    }


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; it opens LoginActivity with request code 1 and then
            // finishes this screen.
            if (msg.what == 1) {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 1);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {

            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the verification helper's cached pre-login state and closes its auth screen so
        // neither outlives the splash.
        JVerificationInterface.clearPreLoginCache();
        JVerificationInterface.dismissLoginAuthActivity();
        handler.removeCallbacksAndMessages(null);
        if (loginLoadBroadcast != null) {
            unregisterReceiver(loginLoadBroadcast);
        }
        super.onDestroy();
    }

    private void initClear() {
    }


    /**
     * Any broadcast matching the filter registered in onCreate closes the splash; the intent's
     * contents are not read.
     */
    public class LoginLoadBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
