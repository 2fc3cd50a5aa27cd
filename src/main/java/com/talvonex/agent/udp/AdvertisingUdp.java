/*
 * Requests the home page content through ReqUdp with no parameters. The raw JSON of the reply is
 * stored in preferences under the key getIndexContent, so screens read the data from there and not
 * from the callback. The request id that ReqUdp returns is handed back to the caller.
 */
package com.talvonex.agent.udp;

import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import java.lang.reflect.Type;

public class AdvertisingUdp {

    private static AdvertisingUdp udp;

    public static AdvertisingUdp get() {
        if (udp == null) {
            udp = new AdvertisingUdp();
        }
        return udp;
    }

    /**
     * 获取首页小广告图片、跑马灯数据
     *
     * @param httpCallBack
     */
    public long getIndexContent(HttpCallBack httpCallBack) {
        RequestParams mRequestParams = new RequestParams();
        Type clazz = new TypeToken<HttpResult>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult>() {

            @Override
            public void onSuccess(HttpResult result) {
                // The JSON is saved before the callback runs, so a caller reading the preference
                // inside onSuccess already sees the new value. The callback itself only gets an
                // empty string.
                ValueUtils.setPrefsString("getIndexContent", result.getJson());
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
            }
        };
        return ReqUdp.lksudprequest(mRequestParams, Method.getIndexContent, clazz, listener);
    }
}
