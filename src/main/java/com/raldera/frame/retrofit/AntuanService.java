/*
 * Declares the Retrofit endpoints relative to the base URL: form-encoded POSTs to api and login
 * that return RxJava Observables, plus plain Call endpoints for json and for search with separate
 * fields or a field map.
 */
package com.raldera.frame.retrofit;

import com.raldera.frame.retrofit.entity.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AntuanService {
    /**
     * api sends the command in a cmd form field next to every entry of params; HttpUtils
     * subscribes to it and parses the returned String.
     */
    @POST("api")
    @FormUrlEncoded
    Observable<String> api(@Field("cmd") String cmd, @FieldMap Map<String, Object> params);
    //登录接口
    @POST("login")
    @FormUrlEncoded
    Observable<HttpResult> login(@FieldMap Map<String, Object> params);

    @GET("json?cid=60")
    Call<ResponseBody> getData();

    @POST("search?")
    @FormUrlEncoded
    Call<ResponseBody> postData1(@Field("key") String key, @Field("name") String name);

    @POST("search")
    @FormUrlEncoded
    Call<ResponseBody> postData2(@FieldMap Map<String, Object> map);

}
