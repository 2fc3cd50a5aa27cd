/*
 * Wraps the user account requests: binding a payout account, paging reward and withdrawal records,
 * and requesting a withdrawal. Each method builds query parameters and sends them with
 * ReqUdp.lksudprequest, passing a Gson TypeToken that describes the reply shape. It then forwards
 * a parsed success to HttpCallBack.onSuccess and a failure string to HttpCallBack.onFailure
 * unchanged. Each method returns the long that lksudprequest yields, and callers reach the methods
 * through the shared instance from get().
 */
package com.talvonex.agent.udp;

import android.app.Activity;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.UserRewardEntity;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class UserDataUdp {

    /**
     * Single shared instance, created lazily by get() on its first call and returned on every
     * later call.
     */
    private static UserDataUdp udp;
    public static UserDataUdp get(){
        if(udp==null){
            udp=new UserDataUdp();
        }
        return udp;
    }

    /**
     * 设置绑定支付宝
     * @param name 真实姓名
     * @param account 支付宝账号
     * @param act
     * @param httpCallBack
     * @return
     */
    public long bindingAlipay(String name,String account,Activity act, final HttpCallBack httpCallBack){

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("alipay_account", account);
        requestParams.addQueryStringParameter("alipay_name", name);
        // The anonymous TypeToken subclass lets Gson capture the reply type at runtime. Passing
        // the Activity selects the lksudprequest overload that also takes it, unlike the paging
        // methods below.
        return ReqUdp.lksudprequest(requestParams, Method.bindingAlipay, act, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {

                // The application's current user entity is written back through the DAO session
                // before the callback runs, so local storage has been touched by the time the
                // caller reacts.
                UserEntity userEntity=PhoneApplication.getInstance().getUserEntity();
                PhoneApplication.getInstance().getDaoSession().update(userEntity);
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });

    }

    /**
     * 获取赏金记录
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getUserRewardList( int current,int rowCount,final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        // current and rowCount are forwarded unchanged as the paging parameters, with no check on
        // their range here.
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);
        // The reply is parsed as a PageEntity of UserRewardEntity, and only its data part, not the
        // message, reaches the callback.
        return ReqUdp.lksudprequest(requestParams, Method.getUserRewardList, new TypeToken<HttpResult<PageEntity<UserRewardEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<UserRewardEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<UserRewardEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
              httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 获取提现记录
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getUserWithdrawalList( int current,int rowCount,final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);
        // Withdrawal records are parsed with the same PageEntity<UserRewardEntity> type as reward
        // records, so callers get the same element class from both lists.
        return ReqUdp.lksudprequest(requestParams, Method.getUserWithdrawalList, new TypeToken<HttpResult<PageEntity<UserRewardEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<UserRewardEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<UserRewardEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 申请提现
     * @param way 提现方式
     * @param amount 金额
     * @param act
     * @param httpCallBack
     * @return
     */
    public long userWithdraw(int way,String amount,Activity act, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        // way is sent as an int and amount as the caller's string, with no formatting or range
        // check. For example, way 1 and amount "50.00" go out as way=1 and amount=50.00.
        requestParams.addQueryStringParameter("way", way);
        requestParams.addQueryStringParameter("amount", amount);
        return ReqUdp.lksudprequest(requestParams, Method.userWithdraw, act,new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Unlike the other methods in this class, success hands the callback the reply's
                // message text rather than its data.
                httpCallBack.onSuccess(result.getMsg());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

}
