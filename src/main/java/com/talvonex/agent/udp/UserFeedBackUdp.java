/*
 * Submits one feedback entry (a type code, a text and a picture value) through
 * ReqUdp.lksudprequest. It reports the server's message or the failure string to the caller's
 * HttpCallBack, and callers reach it through the lazily created shared instance from get().
 */
package com.talvonex.agent.udp;

import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class UserFeedBackUdp {

    private static UserFeedBackUdp udp;
    public static UserFeedBackUdp get(){
        if(udp==null){
            udp=new UserFeedBackUdp();
        }
        return udp;
    }

    /**
     * 提交反馈
     * @param type
     * @param content
     * @param pic
     * @param httpCallBack
     * @return
     */
    public long addFeedback(int type,String content,String pic,final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("type", type);
        // The content argument is sent under the key note, so the server receives it as note, not
        // content.
        requestParams.addQueryStringParameter("note", content);
        requestParams.addQueryStringParameter("pic", pic);
        return ReqUdp.lksudprequest(requestParams, Method.addFeedback, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Success passes on the reply's message, not its data.
                httpCallBack.onSuccess(result.getMsg());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }
}
