/*
 * Sends short-video requests through ReqUdp.lksudprequest. One is a like toggle whose result is
 * discarded; the other is a paged list whose data goes to the caller's HttpCallBack.
 */
package com.talvonex.agent.udp;

import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.VideoEntity;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import java.lang.reflect.Type;

public class ShortVideoUdp {
	private static ShortVideoUdp udp;
	/**
	 * The constructor is public beside get(), so instances can also be made directly.
	 */
	public ShortVideoUdp() {
	}
	public static ShortVideoUdp get(){
		if (udp==null){
			udp=new ShortVideoUdp();
		}
		return udp;
	}	
	/**
	 * 短视频点赞
	 */
	public long setShortVideoLike(long video_id,int is_like){
		// Takes no callback, and both listener methods below are empty. The caller learns nothing
		// of the outcome beyond the returned long.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("video_id", video_id);
		params.addQueryStringParameter("is_like", is_like);
		Type classOfT=new TypeToken<HttpResult>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.setShortVideoLike,classOfT, new RetrofitListener<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				
			}

			@Override
			public void onFailure(String ex) {
				
			}
		});
	}	
	//获取短视频列表
	public long getShortVideoList(int current,int rowCount,HttpCallBack httpCallBack){
		RequestParams params=new RequestParams();
		// video_sort is fixed at 0, so callers choose only the page through current and rowCount.
		params.addQueryStringParameter("video_sort", 0);
		params.addQueryStringParameter("current",current);
		params.addQueryStringParameter("rowCount", rowCount);
		// The PageEntity of VideoEntity is unwrapped from HttpResult before it reaches the
		// callback.
		Type classOfT=new TypeToken<HttpResult<PageEntity<VideoEntity>>>(){}.getType();
		return ReqUdp.lksudprequest(params, Method.getShortVideoList,classOfT, new RetrofitListener<HttpResult<PageEntity<VideoEntity>>>() {
			@Override
			public void onSuccess(HttpResult<PageEntity<VideoEntity>> t) {
				httpCallBack.onSuccess(t.getData());
			}

			@Override
			public void onFailure(String ex) {
				httpCallBack.onFailure(ex);
			}
		});
	}
}
