/*
 * Runs a phone-number login screen. The user enters a number, requests a verification code by text
 * or by voice, types the code, ticks the agreement box and confirms. A text watcher on the number
 * enables the code button only for a valid number, and a shared countdown runnable disables that
 * button for about a minute after each successful send. When the full code is entered, the code
 * field's callback stores it in smsCode and enables confirm. Confirm then calls the login request
 * and, on success, broadcasts the login and finishes with RESULT_OK. onCreate must run init,
 * initView, initData and initListener after setContentView so the bound views exist.
 */
package com.talvonex.agent.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.udp.LoginUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.view.edittext.SeparatedEditText;
import com.raldera.listener.HttpCallBack;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_code)
    SeparatedEditText et_code;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;
    @BindView(R.id.iv_privacy)
    ImageView iv_privacy;
    @BindView(R.id.tv_voice_code)
    TextView tv_voice_code;

    //验证码
    private String smsCode = "";
    /**
     * Agreement checkbox state, flipped by both the checkbox row and the agreement text; confirm
     * refuses to log in while it is false.
     */
    public boolean isPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Logs the name of the thread that owns the current looper; onCreate runs on the main
        // thread, so myLooper is non-null here.
        Timber.e("登录" + Looper.myLooper().getThread().getName());

        init();
        initView();
        initData();
        initListener();

    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        et_phone.requestFocus();
        // Shows the keyboard 500 ms later through the application's delayed UI-thread helper,
        // after the phone field has requested focus.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                StringUtils.showSystemKeyBoard(activity);
            }
        }, 500);
        // Builds the agreement sentence by clearing the text and appending plain segments around
        // two clickable spans, one per agreement, each linked to a string resource.
        tv_agreement.setText("");
        tv_agreement.append("登录即同意《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity, "用户协议",
                activity.getString(R.string.agreement)));
        tv_agreement.append("》以及《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity, "隐私协议",
                activity.getString(R.string.privacy)));
        tv_agreement.append("》");
        // Without LinkMovementMethod the clickable spans would not receive touches.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-validates the number. A valid number enables the code button and
                // resets its label, which also ends a running countdown, because the runnable
                // stops once the button is enabled. An invalid number disables both the code and
                // confirm buttons.
                if (StringUtils.isPhoneNumber(s.toString())) {
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText(R.string.get_verify_number);
                } else {
                    tv_get_code.setEnabled(false);
                    tv_confirm.setEnabled(false);
                }
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no number check here because the watcher only enables this button for a
                // valid number; the 0 argument is the text path, and the voice button passes 1.
                LoginUdp.get().smsCode(et_phone.getText().toString(), 0, activity, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String object) {
                        UIUtils.toastById(R.string.getcode_success);
                        // On success, any countdown still pending is removed so two runnables
                        // never tick at once, then a fresh one is started and focus moves to the
                        // code field.
                        tv_get_code.setEnabled(false);
                        if (btPauseAccessRunable != null)
                            tv_get_code.removeCallbacks(btPauseAccessRunable);
                        tv_get_code.post(btPauseAccessRunable = new BtPauseAccessRunable());
                        et_code.requestFocus();
                    }

                    @Override
                    public void onFailure(String msg) {
                        UIUtils.toastByText("验证码发送失败");
                    }
                });
            }
        });
        tv_voice_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher never disables this button, so it validates the number itself before
                // sending.
                if (StringUtils.isPhoneNumber(et_phone.getText().toString())) {
                    LoginUdp.get().smsCode(et_phone.getText().toString(), 1, activity, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(String object) {
                            UIUtils.toastByText("请注意来电");
                            tv_get_code.setEnabled(false);
                            if (btPauseAccessRunable != null)
                                tv_get_code.removeCallbacks(btPauseAccessRunable);
                            tv_get_code.post(btPauseAccessRunable = new BtPauseAccessRunable());
                            et_code.requestFocus();
                        }

                        @Override
                        public void onFailure(String msg) {
                            UIUtils.toastByText("验证码发送失败");
                        }
                    });
                } else {
                    UIUtils.toastByText("请输入手机号码");
                }
            }
        });
        // Any edit disables confirm; only textCompleted, fired when the whole code is entered,
        // re-enables it and records the code used by the login call.
        et_code.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {
                tv_confirm.setEnabled(false);
            }

            @Override
            public void textCompleted(CharSequence text) {//验证码输入完成
                tv_confirm.setEnabled(true);
                smsCode = text.toString();
            }
        });
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state and swaps the checkbox icon to match.
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }
            }
        });
        // Tapping the agreement text toggles the same state as the checkbox row.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login requires the ticked agreement and then a valid number; smsCode is whatever
                // textCompleted last stored, since confirm is only enabled after it fires.
                if (isPrivacy) {
                    String phone = et_phone.getText().toString();
                    if (StringUtils.isPhoneNumber(phone)) {
                        LoginUdp.get().userApp(phone, smsCode, activity, new HttpCallBack<String>() {
                            @Override
                            public void onSuccess(String object) {
                                // Announces the login through an app-wide broadcast, sets
                                // RESULT_OK for the caller, closes this screen through leftClick
                                // and then calls the application's destroyActivity.
                                Intent intent = new Intent();
                                intent.setAction("om.talvonex.agent.ui.login.WorkMainActivity.loginLoadBroadcast");
                                PhoneApplication.getInstance().sendBroadcast(intent);
                                setResult(RESULT_OK);
                                leftClick();
                                PhoneApplication.getInstance().destroyActivity();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    } else {
                        UIUtils.toastByText("请输入正确的手机号码");
                    }
                } else {
                    UIUtils.toastByText("请勾选协议");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending countdown tick so it stops reposting itself once the activity is
        // destroyed.
        if (btPauseAccessRunable != null)
            tv_get_code.removeCallbacks(btPauseAccessRunable);
    }

    @Override
    public void leftClick() {
        // Used by the login success path to hide the keyboard and then close the screen.
        StringUtils.hideSystemKeyBoard(activity);
        finish();
    }

    /**
     * The current countdown, kept so a new send or onDestroy can remove its pending callbacks.
     */
    private BtPauseAccessRunable btPauseAccessRunable;

    /**
     * Counts down on the code button once a second; the constructor disables the button so the
     * first run passes the enabled check.
     */
    class BtPauseAccessRunable implements Runnable {
        private int remainSeconds = 60;

        public BtPauseAccessRunable() {
            tv_get_code.setEnabled(false);
        }

        @Override
        public void run() {
            // Pre-decrement: the first run, posted immediately, shows 59, and later runs at 1 s
            // intervals show 58 down to 1. The run after that reaches 0, restores the label and
            // enables the button. It also stops early if something else re-enabled the button,
            // such as an edit to the phone number.
            if (--remainSeconds > 0 && !tv_get_code.isEnabled()) {
                tv_get_code.setText(remainSeconds + "秒后重发");
                tv_get_code.postDelayed(this, 1000);
            } else {
                tv_get_code.setText(R.string.get_verify_number);
                tv_get_code.setEnabled(true);
            }
        }
    }
}
