/*
 * Wraps the login endpoints of ReqUdp: sending an SMS code, logging in with phone and code, and
 * one-tap login with a token. Each method fills RequestParams, passes them to ReqUdp.lksudprequest
 * with a Gson TypeToken for the reply, and reports back to the caller's HttpCallBack with empty
 * strings. Both login replies go through updateUser. It replaces the stored user and seller, gives
 * the new user to ReqUdp and IMUdp, and opens the next screen. Callers reach it through the lazily
 * built instance from get().
 */
package com.talvonex.agent.udp;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.db.model.UserAppEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.authentication.BusinessActivity;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.IMUdp;
import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import timber.log.Timber;

public class LoginUdp {
    /**
     * Shared instance, created on the first get() call and returned on every later one.
     */
    private static LoginUdp udp = null;

    public static LoginUdp get() {
        if (udp == null) {
            udp = new LoginUdp();
        }
        return udp;
    }

    //发送短信验证码
    public void smsCode(final String phone, final int smsType, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("phone", phone);
        requestParams.addQueryStringParameter("sms_type", smsType);
        // The reply carries no data, so success and failure both reach the caller as an empty
        // string. The server's error text is not passed on.
        ReqUdp.lksudprequest(requestParams, Method.smsCode, activity, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure("");
            }
        });
    }

    public void userApp(final String phone, final String smscode, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("phone", phone);
        requestParams.addQueryStringParameter("smscode", smscode);
        ReqUdp.lksudprequest(requestParams, Method.userApp, activity, new TypeToken<HttpResult<UserAppEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<UserAppEntity>>() {
            @Override
            public void onSuccess(HttpResult<UserAppEntity> result) {
                // The caller is told of success before updateUser stores the session and starts
                // the next activity. oneLogin does these in the opposite order.
                httpCallBack.onSuccess("");
                UserAppEntity appEntity = result.getData();
                updateUser(appEntity, activity);
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure("");
            }
        });
    }

    //一键登录
    public void oneLogin(final Activity activity, final String loginToken, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("loginToken", loginToken);
        ReqUdp.lksudprequest(requestParams, Method.oneLogin, activity, new TypeToken<HttpResult<UserAppEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<UserAppEntity>>() {
            @Override
            public void onSuccess(HttpResult<UserAppEntity> result) {
                Timber.e("onSuccess");
                UserAppEntity appEntity = result.getData();
                // The session is stored before the caller is notified, so code in onSuccess
                // already sees the new user in PhoneApplication.
                updateUser(appEntity, activity);
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String errorMsg) {
                Timber.e("onFailure");
                httpCallBack.onFailure("");
            }
        });
    }

    /**
     * Expects a reply whose user_info and seller_info are both set, since they are used without
     * null checks. The uid and session_token sit at the top level of the reply and are copied onto
     * the user before it is saved.
     */
    public void updateUser(final UserAppEntity appEntity, Activity activity) {
        UserEntity user = appEntity.user_info;
        user.setUid(appEntity.uid);
        user.setSession_token(appEntity.session_token);
        // Clearing the table first leaves exactly one user row, the one just logged in.
        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
        PhoneApplication.getInstance().getDaoSession().insert(user);
        PhoneApplication.getInstance().setUserEntity(user);
        // ReqUdp receives the new user only after it is stored and set as the current user.
        ReqUdp.initReq(user);
        SellerEntity seller = appEntity.seller_info;
        PhoneApplication.getInstance().getDaoSession().getSellerEntityDao().deleteAll();
        PhoneApplication.getInstance().getDaoSession().insert(seller);
        PhoneApplication.getInstance().setSellerEntity(seller);
        // The IM login runs only after both the user and the seller have been replaced.
        IMUdp.get().udpLogin();
        //实名认证
        if (activity != null && user.getCheck_type() == 1) {
            Intent intent = new Intent(activity, BusinessActivity.class);
            activity.startActivity(intent);
        } else if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
    }

}
