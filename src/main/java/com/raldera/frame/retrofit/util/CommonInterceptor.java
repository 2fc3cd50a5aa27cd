package com.raldera.frame.retrofit.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 参数重设: the place for parameters common to every HTTP request. The identity travels in the
 * cmd form fields built by HttpUtils, so the request goes on unchanged.
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
