/*
 * Collects a recharge amount and a payment type, checks them, and sends them through
 * SellerUdp.sellerAmountsRecharge. The type field is state shared by the listeners: it starts at
 * 2, the two option rows rewrite it and swap their check icons, and the submit handler reads it.
 * When the request succeeds, the screen runs leftClick, broadcasts an update carrying type 1
 * through the application, and opens BillingRecordsActivity. The views must be bound before
 * initView and initListener touch them.
 */
package com.talvonex.agent.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.CheckUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.TextChangedUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.tv_symbol)
    TextView tv_symbol;

    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.ll_zfb)
    LinearLayout ll_zfb;

    @BindView(R.id.iv_zfb)
    ImageView iv_zfb;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;

    /**
     * Payment type sent with the request: 2 matches the ll_zfb row and 1 the ll_wx row. The
     * default of 2 means ll_zfb stays selected until ll_wx is tapped.
     */
    int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // initView and initListener run after setContentView because both use the bound views.
        initView();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("充值");
        StringUtils.setTextFont(tv_symbol, et_input_money);
        et_input_money.setFocusable(true);
        et_input_money.setFocusableInTouchMode(true);
        et_input_money.requestFocus();
        TextChangedUtils.editTextPrice(et_input_money);
    }

    @Override
    public void initListener() {
        ll_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets type and flips both icons, so only one option ever looks chosen.
                type = 2;
                iv_zfb.setImageResource(R.drawable.icon_choice_pressed);
                iv_wx.setImageResource(R.drawable.icon_choice_normal);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                iv_zfb.setImageResource(R.drawable.icon_choice_normal);
                iv_wx.setImageResource(R.drawable.icon_choice_pressed);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text is caught here, so checkPrice never receives an empty string.
                if (et_input_money.length() == 0) {
                    UIUtils.toastByText("请填写实际成交金额");
                    return;
                }
                double money = CheckUtils.checkPrice(et_input_money.getText().toString());
                // A parsed value of 0 or below is refused before any request goes out, with a
                // toast that differs from the empty-field toast.
                if (money <= 0) {
                    UIUtils.toastByText("请填写正确的实际成交金额");
                    return;
                }
                // Only type 1 needs the com.tencent.mm package to be installed; type 2 skips this
                // check.
                if (type == 1 && !StringUtils.isPackageAvilible(activity, "com.tencent.mm")) {
                    UIUtils.toastByText("请安装微信在进行支付");
                    return;
                }
                // The amount is reformatted with StringUtils.getPrice from the parsed double
                // instead of being sent as typed.
                SellerUdp.get().sellerAmountsRecharge(type, StringUtils.getPrice(money), activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        leftClick();
                        Intent intent = new Intent();
                        // Receivers for this action get type 1 as an extra. The broadcast goes
                        // through the application instance, so it does not depend on this
                        // activity.
                        intent.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
                        intent.putExtra("type", 1);
                        PhoneApplication.getInstance().sendBroadcast(intent);
                        Intent t = new Intent(activity, BillingRecordsActivity.class);
                        startActivity(t);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
            }
        });

    }

    @Override
    public void leftClick() {
        super.leftClick();
        // The keyboard is hidden after the base handling because the money field took focus when
        // the screen opened.
        StringUtils.hideSystemKeyBoard(activity);
    }
}
