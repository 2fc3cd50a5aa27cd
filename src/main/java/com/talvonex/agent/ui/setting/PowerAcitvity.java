/*
 * Guides the user through settings that keep the app running in the background: a
 * battery-optimisation exemption, an auto-start entry, a further whitelist entry and notification
 * handling. onCreate fills the texts in initData and then wires the rows in initListener. The
 * second and third rows are shown only when IntentWrapper.whiteListMatters returns at least one
 * entry for argument 1 or 2 respectively. onResume re-checks the battery exemption whenever the
 * screen returns, so the status label follows changes made in the system screen opened from the
 * first row.
 */
package com.talvonex.agent.ui.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.permission.NotificationsUtils;
import com.callavio.library.permission.BackstageHelper;
import com.callavio.library.permission.IntentWrapper;

import java.util.List;

public class PowerAcitvity extends BaseActivity {

    @BindView(R.id.tv_setting_1) TextView tv_setting_1;
    @BindView(R.id.tv_setting_2) TextView tv_setting_2;
    @BindView(R.id.tv_setting_3) TextView tv_setting_3;
    @BindView(R.id.tv_content_1) TextView tv_content_1;
    @BindView(R.id.tv_content_2) TextView tv_content_2;
    @BindView(R.id.tv_content_3) TextView tv_content_3;
    @BindView(R.id.ll_1) LinearLayout ll_1;
    @BindView(R.id.ll_2) LinearLayout ll_2;
    @BindView(R.id.ll_3) LinearLayout ll_3;
    @BindView(R.id.ll_notice) LinearLayout ll_notice;
    @BindView(R.id.tv_notice_content) TextView tv_notice_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        // initView is not called here; the title is set in initData instead.
        initData();
        initListener();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setTitle("新消息提醒设置");
        // app_name is read from resources, so the message names the app by its own label.
        tv_content_1.setText("由于系统的省电设置，可能会在后台收消息的时候被误杀进程，请您将" +getString(R.string.app_name)+ "加入电池保护名单中。");
        tv_content_2.setText("允许"+getString(R.string.app_name)+"自启动");
        tv_notice_content.setText("点击『通知管理』->『允许通知』->通知类型点击『消息推送』->『允许通知』");
    }

    @Override
    public void initListener() {

        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click only hands off to BackstageHelper; the status label is refreshed
                // later by onResume, not here.
                BackstageHelper.getInstance().ignoreBatteryOptimization(activity);
            }
        });

        // Only the first returned wrapper is used; an empty list hides the row and leaves it with
        // no click listener.
        final List<IntentWrapper> powers = IntentWrapper.whiteListMatters(activity,1);
        if (powers.size()>0){
            final IntentWrapper autoStartWrapper = powers.get(0);
            ll_2.setVisibility(View.VISIBLE);
            ll_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoStartWrapper.startActivitySafely(activity);
                }
            });
        }else {
            ll_2.setVisibility(View.GONE);
        }

        // Same pattern with argument 2, except the row's description comes from the wrapper's
        // content field rather than a fixed string.
        final List<IntentWrapper> contents = IntentWrapper.whiteListMatters(activity,2);
        if (contents.size()>0){
            final IntentWrapper contentWrapper = contents.get(0);
            tv_content_3.setText(contentWrapper.content);
            ll_3.setVisibility(View.VISIBLE);
            ll_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentWrapper.startActivitySafely(activity);
                }
            });
        }else {
            ll_3.setVisibility(View.GONE);
        }

        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification check and any follow-up are left entirely to
                // NotificationsUtils.
                NotificationsUtils.get().isNotification(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return. For example, after the user grants the
        // exemption in the settings opened by ll_1, the label switches to the enabled text without
        // reopening this screen.
        if (BackstageHelper.getInstance().isIgnoringBattery(activity)){
            tv_setting_1.setText("已开启");
        }else {
            tv_setting_1.setText("快速设置");
        }
        Log.e("MainActivity","onResume");
    }
}
