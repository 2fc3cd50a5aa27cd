/*
 * Decides, when InitActivity starts, whether the one-tap number login page can be used, and routes
 * the user from there. The constructor records the screen width and checks
 * JVerificationInterface.checkVerifyEnable. If the check passes, it installs the custom page built
 * by getPortraitConfig and then calls loginAuth; if not, it starts LoginActivity and finishes
 * InitActivity. Each branch of the loginAuth result ends by finishing InitActivity, either at once
 * or after LoginUdp reports back. Only the page event listener reads or clears isFinish, and
 * nothing here sets it back to true.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.talvonex.agent.R;
import com.talvonex.agent.udp.LoginUdp;
import com.talvonex.agent.ui.init.InitActivity;
import com.talvonex.agent.ui.login.LoginActivity;
import com.raldera.listener.HttpCallBack;

import timber.log.Timber;

public class JVerificationUtils {
    private String TAG = "JVerificationUtils";
    /**
     * Screen width in pixels. The constructor stores it before setUIConfig runs, because
     * getPortraitConfig reads it to size the privacy text.
     */
    public int widthPixels;
    /**
     * 设置返回键是否可以关闭页面
     */
    public boolean isFinish = true;

    /**
     * Runs the whole flow as a side effect of construction. The activity must expose a handler,
     * because each auth page event clears it.
     */
    public JVerificationUtils(final InitActivity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;//获取屏幕宽

        if (JVerificationInterface.checkVerifyEnable(activity)) {//如果当前环境可以一键登录则调起授权页
            Timber.e("支持");
            // The custom page is registered before loginAuth so the page loginAuth opens uses that
            // configuration.
            setUIConfig(activity);
            // Auto-finish closes the auth page itself after login; InitActivity underneath it is
            // still finished explicitly in the result branches below.
            LoginSettings settings = new LoginSettings();
            settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
            settings.setTimeout(5 * 1000);//设置拉起授权页超时时间
            settings.setAuthPageEventListener(new AuthPageEventListener() {
                /**
                 * @param cp  事件类型
                 * @param msg 事件描述
                 */
                @Override
                public void onEvent(int cp, String msg) {
                    // Whatever the event type, anything queued on InitActivity's handler is
                    // dropped as soon as the page reports an event.
                    activity.handler.removeCallbacksAndMessages(null);
                    Log.d(TAG, "[onEvent]. [" + cp + "]message=" + msg);
                    // Event 1 finishes InitActivity only while isFinish is still true. After an
                    // event 8 has cleared the flag, later event 1s are only logged.
                    if (cp == 1 && isFinish) {//当点击返回键的时候
                        activity.finish();
                    } else if (cp == 8) {//不允许返回
                        isFinish = false;
                    }
                }
            });
            JVerificationInterface.loginAuth(activity, settings, new VerifyListener() {
                @Override
                public void onResult(final int status, final String message, String operator) {
                    Log.d(TAG, "[" + status + "]message=" + message + ", operator=" + operator);
                    // Status 6000 is the only case that keeps InitActivity alive until LoginUdp
                    // answers; every other status finishes it at once.
                    if (status == 6000) {
                        // The SDK's message string is what gets sent to LoginUdp.oneLogin. On
                        // success InitActivity just closes; on failure the user falls back to the
                        // manual LoginActivity.
                        LoginUdp.get().oneLogin(activity, message, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                activity.finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                // LoginActivity is started before InitActivity finishes, so a
                                // screen is still showing when InitActivity goes away.
                                fromToActivity(activity, LoginActivity.class);
                                activity.finish();
                            }
                        });
                    } else if (status == 6002) {//如果用户手机卡没开，返回键退出
                        activity.finish();
                    } else {//其他则走登录
                        // Any status other than 6000 or 6002 lands here and sends the user to
                        // manual login.
                        fromToActivity(activity, LoginActivity.class);
                        activity.finish();
                    }
                }
            });
        } else {
            Timber.e("不支持");
            // When the environment check fails, no auth page is configured or opened, and the user
            // goes straight to manual login.
            fromToActivity(activity, LoginActivity.class);
            activity.finish();
        }
    }

    /**
     * 设置授权界面UI样式
     */
    private void setUIConfig(Activity activity) {
        // Registers the page built by getPortraitConfig with the SDK. That builder reads
        // widthPixels, so this must run after the constructor sets it.
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(activity));
    }

    /**
     * 获取自定义 config
     */
    private JVerifyUIConfig getPortraitConfig(final Activity activity) {
        // Builds the portrait auth page. The SDK places its number, slogan, login button and
        // privacy text by Y offsets, and two views are added by hand: a button for logging in with
        // another number, placed under the login button, and a close control in the nav bar.
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        //自定义布局设置
        ImageView loadingView = new ImageView(activity);
        loadingView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams0.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(layoutParams0);

        // controlLayout is a 50 by 45 dp box pinned right and vertically centred in the nav bar.
        // The close icon is centred inside it, and the box is what receives the click.
        RelativeLayout controlLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams cltRImgViewLP = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 50),
                DensityUtil.dip2px(activity, 45));
        cltRImgViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        cltRImgViewLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        controlLayout.setLayoutParams(cltRImgViewLP);

        //授权页添加自定义"其他登录"按钮
        TextView mBtnLogin = new TextView(activity);
        mBtnLogin.setText("其他手机号码登录");
        mBtnLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mBtnLogin.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
        mBtnLogin.setBackgroundResource(R.drawable.btn_round_gray25_click);

        // The button matches the SDK login button's 280 by 48 dp. If both count from the same top
        // edge, the login button at offset 246 ends at 294, so the 304 dp top margin leaves 10 dp
        // between them. This button then ends at 352, above the privacy text at 379.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 280), DensityUtil.dip2px(activity, 48));
        layoutParams.setMargins(0, DensityUtil.dip2px(activity, 304), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        mBtnLogin.setGravity(Gravity.CENTER);
        mBtnLogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mBtnLogin.setLayoutParams(layoutParams);
        mBtnLogin.setPadding(0, DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px(activity, 5));

        ImageView mBtnClose = new ImageView(activity);
        mBtnClose.setImageResource(R.drawable.icon_close_black_click);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mBtnClose.setLayoutParams(params);
        controlLayout.addView(mBtnClose);


        // Image settings such as setAuthBGImgPath, setNavReturnImgPath and setLogBtnImgPath take
        // drawable names as strings, so renaming those resources also needs these strings changed.
        // The two privacy entries pair a title with text from the agreement and privacy string
        // resources.
        uiConfigBuilder
                .setAuthBGImgPath("white")//背景图片
                .setStatusBarDarkMode(true)//状态栏是否黑色

                .setNavColor(Color.parseColor("#ffffff"))  //导航栏背景颜色，白色
                .setNavTextColor(Color.parseColor("#1A1A1A"))  //导航栏标题颜色，深灰色
                .setNavTextBold(true)                         //导航栏标题是否加粗
                .setNavTextSize(18)  //导航栏标题文字大小，18
                .setNavHidden(true)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setNavReturnBtnHidden(false)                                     //导航栏是否隐藏返回按钮
                .setNavReturnBtnHeight(66)
                .setStatusBarColorWithNav(true)
                .setLogoWidth(93)  //logo宽度，单位dp
                .setLogoHeight(93)   //logo高度，单位dp
                .setLogoHidden(false)    //logo是否隐藏，设置预设logo时使用
                .setNumberColor(Color.parseColor("#1A1A1A"))
                .setSloganTextColor(Color.parseColor("#999999"))
                .setLogoHidden(true)
                .setNumFieldOffsetY(124)  //号码栏Y偏移量
                .setNumberSize(37)  //号码栏字体大小
                .setSloganOffsetY(175)  //slogan栏Y偏移量
                .setSloganTextSize(13)  //slogan字体大小
                .setLogBtnOffsetY(246)      //登录按钮Y偏移量
                .setLogBtnWidth(280)     //登录按钮宽度，单位dp
                .setLogBtnHeight(48)       //登录按钮高度，单位dp
                .setLogBtnTextBold(true)
                .setLogBtnTextSize(17)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)                  //登录按钮文字颜色
                .setLogBtnImgPath("btn_round_red_click") //登录按钮背景 drawable
                .setNavTransparent(false)
                .setPrivacyState(true)
                .setPrivacyTextSize(12)
                .setPrivacyCheckboxHidden(true)
                .setPrivacyTopOffsetY(379)      //隐私条款Y偏移量
                .setPrivacyTextWidth(DensityUtil.px2dip(activity, widthPixels))
                .setPrivacyTextCenterGravity(true)
                .setPrivacyNavColor(Color.WHITE)
                .setAppPrivacyOne("用户协议", activity.getString(R.string.agreement))
                .setAppPrivacyTwo("隐私协议", activity.getString(R.string.privacy))
                .setPrivacyTextWidth(280)
                .setAppPrivacyColor(0xff8C8C8C, 0xff00448A)
                .setPrivacyNavTitleTextSize(17)   //隐私条款页面标题字体大小
                .setPrivacyNavTitleTextColor(Color.BLACK)
                .addCustomView(mBtnLogin, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        //其他登录
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // Opens manual login for result with request code 1 and leaves the auth
                        // page in place, unlike the close control below.
                        activity.startActivityForResult(intent, 1);
                    }
                })
                .addNavControlView(controlLayout, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Only asks the SDK to dismiss the auth page. What then happens to
                        // InitActivity depends on the callbacks set up in the constructor.
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                });
        return uiConfigBuilder.build();
    }

    /**
     * Starts toActivity through startActivityForResult with request code 1. Every caller in this
     * class finishes fromActivity right after this call.
     */
    protected void fromToActivity(Activity fromActivity, Class<?> toActivity) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, toActivity);
        fromActivity.startActivityForResult(intent, 1);
    }
}
