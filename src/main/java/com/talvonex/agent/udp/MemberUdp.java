/*
 * Wraps the member profile endpoints: role options, role choice, refreshing seller data, single
 * profile fields and real-name verification. Each method fills RequestParams and calls
 * ReqUdp.lksudprequest, passing the Activity when one is given, then forwards the result to the
 * caller's HttpCallBack. getSellerInfo and setUserInfo also write to the DAO session and to the
 * current user or seller held by PhoneApplication, so both rely on a logged-in user already being
 * in memory. setUserRealName also handles one failure code itself by closing the calling activity.
 */
package com.talvonex.agent.udp;

import android.app.Activity;
import android.widget.Toast;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.db.model.AuthenticationEntity;
import com.talvonex.agent.db.model.RoleEntity;
import com.talvonex.agent.db.model.UserAppEntity;
import com.talvonex.agent.db.model.UserRoleEntity;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import timber.log.Timber;

public class MemberUdp {
    /**
     * Shared instance, created on the first get() call and reused afterwards.
     */
    private static MemberUdp udp = null;

    public static MemberUdp get() {
        if (udp == null) {
            udp = new MemberUdp();
        }
        return udp;
    }

    public void getUserRoleCfg(final int is_open, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        // is_open is sent only when it is positive; 0 or a negative value leaves the filter out of
        // the request.
        if (is_open > 0) {
            requestParams.addQueryStringParameter("is_open", is_open);
        }
        ReqUdp.lksudprequest(requestParams, Method.getUserRoleCfg, activity, new TypeToken<HttpResult<List<RoleEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<List<RoleEntity>>>() {
            @Override
            public void onSuccess(HttpResult<List<RoleEntity>> result) {
                Timber.e("onSuccess");
                // The caller gets the parsed role list, while any failure reaches it as an empty
                // string.
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                Timber.e("onFailure");
                httpCallBack.onFailure("");
            }
        });
    }

    public void setUserRole(final String role, final String work_age, final String invite_code, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("role", role);
        requestParams.addQueryStringParameter("work_age", work_age);
        requestParams.addQueryStringParameter("invite_code", invite_code);
        ReqUdp.lksudprequest(requestParams, Method.setUserRole, activity, new TypeToken<HttpResult<UserRoleEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<UserRoleEntity>>() {
            @Override
            public void onSuccess(HttpResult<UserRoleEntity> result) {
                Timber.e("onSuccess");
                // Passes on the UserRoleEntity from the reply without storing it.
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                Timber.e("onFailure");
                httpCallBack.onFailure("");
            }
        });
    }

    /**
     * There is no Activity parameter, so the lksudprequest overload without one is used.
     */
    public void getSellerInfo(final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        ReqUdp.lksudprequest(requestParams, Method.getSellerInfo, new TypeToken<HttpResult<UserAppEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<UserAppEntity>>() {
            @Override
            public void onSuccess(HttpResult<UserAppEntity> result) {
                Timber.e("onSuccess");
                UserAppEntity appEntity = result.getData();

                // The current user must already be set, because its session token and local id are
                // read here.
                UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();

                UserEntity user = appEntity.user_info;
                user.setUid(appEntity.uid);
                // The token from the existing session is kept instead of one from this reply. The
                // local id is copied so that save writes over the stored row rather than adding a
                // new one.
                user.setSession_token(userEntity.getSession_token());
                user.setId(userEntity.getId());
                //更新用户资料
                PhoneApplication.getInstance().getDaoSession().getUserEntityDao().save(user);
                PhoneApplication.getInstance().setUserEntity(user);

                SellerEntity seller = appEntity.seller_info;
                // The seller is handled the same way: copying the current seller's id keeps a
                // single stored seller row.
                seller.setId(PhoneApplication.getInstance().getSellerEntity().getId());
                PhoneApplication.getInstance().getDaoSession().getSellerEntityDao().save(seller);
                PhoneApplication.getInstance().setSellerEntity(seller);

                // The caller receives the refreshed UserEntity rather than the raw reply.
                httpCallBack.onSuccess(user);
            }

            @Override
            public void onFailure(String errorMsg) {
                Timber.e("onFailure");
                httpCallBack.onFailure("");
            }
        });
    }

    /**
     * 为用户设置个人资料
     *
     * @param key   字段名
     * @param value 字段值
     */
    public void setUserInfo(final String key, final String value, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        // key is used as the parameter name, so each call sends one field: for example
        // setUserInfo("name", v) sends name=v.
        requestParams.addQueryStringParameter(key, value);
        ReqUdp.lksudprequest(requestParams, Method.setUserInfo, activity, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Only the in-memory user is written back, and value is not applied to it here.
                // That object must already hold the change for the database to match the server.
                UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
                PhoneApplication.getInstance().getDaoSession().update(userEntity);
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }
        });
    }

    public void setUserRealName(final AuthenticationEntity authenticationEntity, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("card_front_pic", authenticationEntity.card_front_pic);
        requestParams.addQueryStringParameter("card_reverse_pic", authenticationEntity.card_reverse_pic);
        requestParams.addQueryStringParameter("face_info", authenticationEntity.face_info);
        requestParams.addQueryStringParameter("name", authenticationEntity.username);
        requestParams.addQueryStringParameter("card_no", authenticationEntity.idCardNum);
        // Dates are held in milliseconds and sent in whole seconds: 1500000000123 becomes
        // 1500000000.
        requestParams.addQueryStringParameter("stime", authenticationEntity.signDate / 1000L);
        requestParams.addQueryStringParameter("etime", authenticationEntity.expiryDate / 1000L);
        requestParams.addQueryStringParameter("role", authenticationEntity.role);
        requestParams.addQueryStringParameter("work_age", authenticationEntity.work_age);
        // No Activity is passed to the request; activity is used only by the coded failure handler
        // below.
        ReqUdp.lksudprequest(requestParams, Method.setUserRealName, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code 101 shows the server message, returns RESULT_OK to the previous screen and
                // closes this one without calling the HttpCallBack. Any other code goes to
                // onFailure with the message.
                if (code == 101) {
                    UIUtils.toastByText(msg, Toast.LENGTH_LONG);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    httpCallBack.onFailure(msg);
                }
            }
        });
    }
}
