/*
 * Asks the server to place a call between two parties, identified by a single connection id. It
 * then hands the caller the number the server returns in the reply's string map, with access
 * through the lazily created shared instance from get().
 */
package com.talvonex.agent.udp;

import android.app.Activity;

import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class VirtualPhoneUdp {

    private static VirtualPhoneUdp udp;
    public static VirtualPhoneUdp get(){
        if(udp==null){
            udp=new VirtualPhoneUdp();
        }
        return udp;
    }

    /**
     * 虚拟拨打电话
     * @param connectUid 双方连接ID
     * @param activity
     * @param httpCallBack
     * @return
     */
    public long callPhone(long connectUid, Activity activity, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("connect_uid", connectUid);
        // The connection id is the only parameter. The Activity is passed along to the
        // lksudprequest overload that accepts one.
        return ReqUdp.lksudprequest(requestParams, Method.callPhone, activity,new TypeToken<HttpResult<Map<String,String>>>() {
        }.getType(), new RetrofitListener<HttpResult<Map<String,String>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String,String>> result) {
                // Only the value under middleNumber is passed on, and any other map entries are
                // dropped. If that key is absent, Map.get yields null, and null is what the
                // callback receives.
                httpCallBack.onSuccess(result.getData().get("middleNumber"));
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }


}
