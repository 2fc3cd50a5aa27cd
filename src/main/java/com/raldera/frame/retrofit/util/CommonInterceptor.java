package com.raldera.frame.retrofit.util;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.UserEntity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.solsalin.udp.ReqUdp;

/**
 * 参数重设: every HTTP request carries the identity the request client's Config carries
 * (ReqUdp.initReq): the cookie "session_id=&lt;token&gt;" of the current user ("session_id=" when
 * signed out) and ReqUdp's user agent once it is set.
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The user is read on every request, so signing in or out applies to the next call without
        // rebuilding the client.
        UserEntity user = PhoneApplication.getInstance().getUserEntity();
        // header() replaces any Cookie the call set itself rather than adding a second one.
        Request.Builder builder = chain.request().newBuilder()
                .header("Cookie", "session_id=" + (user == null || user.getSession_token() == null ? "" : user.getSession_token()));
        // Until ReqUdp sets useragent, OkHttp's own User-Agent stays.
        if (ReqUdp.useragent != null) {
            builder.header("User-Agent", ReqUdp.useragent);
        }
        return chain.proceed(builder.build());
    }
}
