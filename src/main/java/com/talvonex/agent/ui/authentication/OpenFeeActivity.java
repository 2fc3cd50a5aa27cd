/*
 * Shows the account-opening fee screen, lets the user pick one of two payment options and submits
 * the recharge. onCreate sets the layout, then calls init, initView, initListener and initRequest
 * in that order. initRequest fetches the fee through SellerUdp and updateData writes the prices
 * into the views. The field type holds the chosen option; the two row listeners set it and the
 * submit listener reads it when it sends the recharge request. A successful recharge calls the
 * application's destroyActivity and then starts MainActivity.
 */
package com.talvonex.agent.ui.authentication;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.OpenFeeEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.MainActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;

public class OpenFeeActivity extends BaseActivity {
    @BindView(R.id.tv_org_price)
    TextView tv_org_price;
    @BindView(R.id.tv_cur_price)
    TextView tv_cur_price;
    @BindView(R.id.tv_rmb)
    TextView tv_rmb;
    @BindView(R.id.ll_zfb)
    LinearLayout ll_zfb;
    @BindView(R.id.iv_zfb)
    ImageView iv_zfb;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Starts at 2, so submitting without tapping either row sends the ll_zfb option; only the two
     * row listeners change it.
     */
    int type = 2;   //充值方式:1=微信，2=支付宝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView and initListener use the bound view fields.
        setContentView(R.layout.activity_open_fee);
        init();
        initView();
        initListener();
        // initRequest runs last, so updateData writes into views that initView has already styled.
        initRequest();
    }

    @Override
    public void initView() {
        setTitle("开户费用");

        StringUtils.setTextFont(tv_org_price, tv_cur_price, tv_rmb);

        //为原价添加中划线
        tv_org_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void initListener() {

        //选择支付宝
        ll_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets type and swaps both icons so that only the chosen row shows the
                // pressed image.
                type = 2;
                iv_zfb.setImageResource(R.drawable.icon_choice_pressed);
                iv_wx.setImageResource(R.drawable.icon_choice_normal);
            }
        });

        //选择微信
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                iv_zfb.setImageResource(R.drawable.icon_choice_normal);
                iv_wx.setImageResource(R.drawable.icon_choice_pressed);
            }
        });

        //提交支付 type:1=微信，2=支付宝
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查微信客户端
                if (type == 1) {
                    // Only type 1 checks for this installed package; if it is missing, a toast is
                    // shown and no request is sent, while type 2 goes straight to the request.
                    if (!StringUtils.isPackageAvilible(activity, "com.tencent.mm")) {
                        UIUtils.toastByText("请安装微信在进行支付");
                        return;
                    }
                }
                // The callback is raw, so obj arrives as a plain Object and is never read; only
                // the fact of success matters here.
                SellerUdp.get().sellerOpenFeeRecharge(type, activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        //充值成功
                        PhoneApplication.getInstance().destroyActivity();
                        Intent intent = new Intent(activity, MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
            }
        });
    }


    @Override
    public void initRequest() {
        // The loading state ends with exactly one of requestSuccess or requestFail, depending on
        // which callback fires.
        requestLoading();
        SellerUdp.get().getSellerAccountOpenFee(new HttpCallBack<OpenFeeEntity>() {
            @Override
            public void onSuccess(OpenFeeEntity obj) {
                requestSuccess();
                updateData(obj);
            }

            @Override
            public void onFailure(String msg) {
                requestFail(msg);
            }
        });
    }


    public void updateData(OpenFeeEntity entity) {
        // cur_price is shown as given, while org_price gets a ¥ prefix; for example, an org_price
        // of 199 shows as a struck-through ¥199.
        tv_cur_price.setText(entity.cur_price);
        tv_org_price.setText("¥" + entity.org_price);
    }
}
