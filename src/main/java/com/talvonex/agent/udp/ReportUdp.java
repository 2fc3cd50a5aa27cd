/*
 * Sends report requests: it fetches a paged owner list and saves a report. Both methods return the
 * long that ReqUdp.lksudprequest returns and pass failures to the caller with the server message.
 * After a report is saved, it sends two broadcasts through the application context, then notifies
 * the caller.
 */
package com.talvonex.agent.udp;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.model.OwnerEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class ReportUdp {
    /**
     * Shared instance, created on the first get() call and reused afterwards.
     */
    private static ReportUdp udp = null;

    public static ReportUdp get() {
        if (udp == null) {
            udp = new ReportUdp();
        }
        return udp;
    }

    /**
     * current and rowCount are passed through unchanged as the paging parameters, and the
     * PageEntity of OwnerEntity from the reply goes to the caller.
     */
    public long getOwnerList(final int current, final int rowCount, HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);

        return ReqUdp.lksudprequest(requestParams, Method.getOwnerList, new TypeToken<HttpResult<PageEntity<OwnerEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<OwnerEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<OwnerEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }
        });
    }

    public long saveReport(final long ownerId, final String ownerName, final String phone, final String address, final String doorplate, final long brandId, final long agentId, final String content,
                           final String lat, final String lng, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        // The city code is read from PhoneApplication at call time rather than passed in as a
        // parameter.
        requestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        requestParams.addQueryStringParameter("owner_id", ownerId);
        requestParams.addQueryStringParameter("name", ownerName);
        requestParams.addQueryStringParameter("phone", phone);
        requestParams.addQueryStringParameter("address", address);
        // The request names differ from the parameter names: doorplate is sent as floor, agentId
        // as seller_id and content as remark.
        requestParams.addQueryStringParameter("floor", doorplate);
        requestParams.addQueryStringParameter("brand_id", brandId);
        requestParams.addQueryStringParameter("seller_id", agentId);
        requestParams.addQueryStringParameter("remark", content);
        requestParams.addQueryStringParameter("lat", lat);
        requestParams.addQueryStringParameter("lng", lng);

        return ReqUdp.lksudprequest(requestParams, Method.saveReport, activity, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Both broadcasts carry type 1 and are sent through the application context, so no
                // live Activity is needed. The caller is told of success only after both are sent.
                Intent intent = new Intent();
                intent.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
                intent.putExtra("type", 1);
                PhoneApplication.getInstance().sendBroadcast(intent);

                Intent intentRecommendMy = new Intent();
                intentRecommendMy.setAction("com.talvonex.agent.ui.work.WorkReceiptRecordActivity.RecommendMyBroadcast");
                intentRecommendMy.putExtra("type", 1);
                PhoneApplication.getInstance().sendBroadcast(intentRecommendMy);

                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }
        });
    }

}
