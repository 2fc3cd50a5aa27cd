/*
 * Receives WeChat SDK callbacks. Each incoming intent, at creation or on reuse, goes to
 * api.handleIntent, which calls back onReq or onResp. onResp reports pay results to the callback
 * held on PhoneApplication, then clears it and finishes. A callback therefore serves one response
 * and must be set again before the next payment.
 */
package com.talvonex.agent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.raldera.frame.common.UIUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.raldera.frame.common.ContentValue;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import timber.log.Timber;

/**
 * 微信支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        api = WXAPIFactory.createWXAPI(this, ContentValue.WXAppId);
        // Must follow the api creation; handleIntent dispatches to onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Timber.e(" " + resp.getType() + " " + resp.errCode);
        // Only pay responses reach the callback. Other types skip it but still clear it below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //支付回调监听器
            if (PhoneApplication.getInstance().payCallbackInterFace != null) {
                // Only ERR_OK counts as success. Any other code, including a user cancel, calls
                // fail.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    PhoneApplication.getInstance().payCallbackInterFace.success();
                    UIUtils.toastByText("支付成功");
                } else {
                    PhoneApplication.getInstance().payCallbackInterFace.fail();
                    UIUtils.toastByText("支付失败");
                }
            }
        }
        //回调监听器置空
        PhoneApplication.getInstance().payCallbackInterFace = null;
        // The activity closes after a single response.
        finish();
    }
}
