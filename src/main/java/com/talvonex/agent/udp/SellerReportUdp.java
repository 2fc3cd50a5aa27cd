/*
 * Wraps the seller report endpoints as asynchronous requests. Each method fills a RequestParams
 * with query fields, builds a Gson type for the expected HttpResult and passes both to
 * ReqUdp.lksudprequest with a listener. The list and detail calls pass the unwrapped data to the
 * caller's HttpCallBack. The four actions that change a report send an app-wide broadcast on
 * success before reporting to the caller. Every method returns the long that lksudprequest
 * returns.
 */
package com.talvonex.agent.udp;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.PageInfoEntity;
import com.talvonex.agent.db.model.ReportDetailEntity;
import com.talvonex.agent.db.model.ReportEntity;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import java.lang.reflect.Type;

public class SellerReportUdp {
	/**
	 * Lazily created shared instance. The class keeps no other state, so one object serves all
	 * callers.
	 */
	private static SellerReportUdp udp;
	
	public static SellerReportUdp get(){
		if (udp==null){
			udp=new SellerReportUdp();
		}
		return udp;
	}
	/////////////////我的报备
	public long myReportList(int type, int current, int rowCount, HttpCallBack httpCallBack){
		// Pages with current and rowCount and sends type unchanged beside them. The PageEntity of
		// ReportEntity is unwrapped from HttpResult before it reaches the callback.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("current", current);
		params.addQueryStringParameter("rowCount", rowCount);
		// The anonymous TypeToken subclass keeps the full generic type, which erasure would
		// otherwise lose, so Gson can build the nested PageEntity and ReportEntity objects.
		Type classOfT=new TypeToken<HttpResult<PageEntity<ReportEntity>>>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.myReportList, classOfT, new RetrofitListener<HttpResult<PageEntity<ReportEntity>>>() {
			@Override
			public void onSuccess(HttpResult<PageEntity<ReportEntity>> t) {
				httpCallBack.onSuccess(t.getData());
			}

			@Override
			public void onFailure(String ex) {
				httpCallBack.onFailure(ex);
			}
		});
	}
	//我的报备详情
	public long myReportDetail(long report_id,HttpCallBack httpCallBack){
		// Looks up one report by report_id and passes the PageInfoEntity of ReportDetailEntity
		// from the response to the callback.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("report_id", report_id);
		Type classOfT=new TypeToken<HttpResult<PageInfoEntity<ReportDetailEntity>>>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.myReportDetail, classOfT, new RetrofitListener<HttpResult<PageInfoEntity<ReportDetailEntity>>>() {
			@Override
			public void onSuccess(HttpResult<PageInfoEntity<ReportDetailEntity>> t) {
				httpCallBack.onSuccess(t.getData());
			}

			@Override
			public void onFailure(String ex) {
				httpCallBack.onFailure(ex);
			}
		});
	}
	//确认报备有效
	public long confirmReportEffective(long report_id,Activity context,HttpCallBack httpCallBack){
		// Unlike the other report actions, this one uses the lksudprequest overload that also
		// takes the calling Activity.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("report_id", report_id);
		Type classOfT=new TypeToken<HttpResult>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.confirmReportEffective, context,classOfT, new RetrofitListener<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				// The broadcast goes through the application instance rather than the Activity and
				// is tagged with type 4. It is sent before the caller's callback, which then
				// receives an empty string instead of response data.
				Intent intent_interview = new Intent();
				intent_interview.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
				intent_interview.putExtra("type", 4);
				PhoneApplication.getInstance().sendBroadcast(intent_interview);


				httpCallBack.onSuccess("");
			}

			@Override
			public void onFailure(String ex) {
				// The failure text is replaced with an empty string, so the caller gets no error
				// message from this call.
				httpCallBack.onFailure("");
			}
		});
	}
	//确认报备无效
	public long confirmReportNotEffective(long report_id,String name,String phone,String other_info,String pic,HttpCallBack httpCallBack){
		// All five values go out as query parameters. name, phone, other_info and pic are passed
		// exactly as given.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("report_id", report_id);
		params.addQueryStringParameter("name", name);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("other_info", other_info);
		params.addQueryStringParameter("pic", pic);
		Type classOfT=new TypeToken<HttpResult>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.confirmReportNotEffective, classOfT, new RetrofitListener<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				// Sends the same type 4 broadcast as the other report actions, then reports an
				// empty-string success. The response body is not read.
				Intent intent_interview = new Intent();
				intent_interview.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
				intent_interview.putExtra("type", 4);
				PhoneApplication.getInstance().sendBroadcast(intent_interview);


				httpCallBack.onSuccess("");
			}

			@Override
			public void onFailure(String ex) {
				httpCallBack.onFailure(ex);
			}
		});
		
	}
	//完成报备交易
	public long confirmReportDeal(long report_id,String amount,String remark,String pic,HttpCallBack httpCallBack){
		// amount is sent as a String exactly as the caller formatted it, with no parsing or range
		// check here.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("report_id",report_id);
		params.addQueryStringParameter("amount", amount);
		params.addQueryStringParameter("remark", remark);
		params.addQueryStringParameter("pic", pic);
		Type classOfT=new TypeToken<HttpResult>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.confirmReportDeal, classOfT, new RetrofitListener<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				Intent intent_interview = new Intent();
				intent_interview.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
				intent_interview.putExtra("type", 4);
				PhoneApplication.getInstance().sendBroadcast(intent_interview);


				httpCallBack.onSuccess("");
			}

			@Override
			public void onFailure(String ex) {
				httpCallBack.onFailure(ex);
			}
		});
		
	}
	//④ 提交报备异议
	public long saveReportObjection(long report_id,int type,String amount,String remark,String pic,HttpCallBack httpCallBack){
		// type is sent beside amount, remark and pic. As with the other actions, success
		// broadcasts type 4, and failure forwards the server message.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("report_id", report_id);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("amount", amount);
		params.addQueryStringParameter("remark", remark);
		params.addQueryStringParameter("pic", pic);
		Type classOfT=new TypeToken<HttpResult>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.saveReportObjection, classOfT, new RetrofitListener<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				Intent intent_interview = new Intent();
				intent_interview.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
				intent_interview.putExtra("type", 4);
				PhoneApplication.getInstance().sendBroadcast(intent_interview);

				httpCallBack.onSuccess("");
			}

			@Override
			public void onFailure(String ex) {
				httpCallBack.onFailure(ex);
			}
		});
	}
}
