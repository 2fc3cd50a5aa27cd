/*
 * On every broadcast it receives, creates a WeChat SDK API object and registers the app id from
 * ContentValue.WXAppId with it.
 */
package com.talvonex.agent.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldera.frame.common.ContentValue;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No app id is passed at creation; registerApp on the next line supplies it.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(ContentValue.WXAppId);
    }

}
