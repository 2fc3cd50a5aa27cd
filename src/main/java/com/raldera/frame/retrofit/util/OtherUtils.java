package com.raldera.frame.retrofit.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import timber.log.Timber;

public class OtherUtils {

    private OtherUtils() {
    }

    /**
     * The system's default user agent. With a context the WebView one is tried first; without one
     * (ReqUdp passes null) the "http.agent" property is used, and a Dalvik-style agent is built
     * when even that is missing, so the result is never null.
     */
    public static String getUserAgent(Context context) {
        String webUserAgent = null;
        if (context != null) {
            try {
                // This can throw without a usable WebView provider. Catching Throwable covers
                // Errors too.
                webUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
        if (webUserAgent == null || webUserAgent.length() == 0) {
            webUserAgent = System.getProperty("http.agent");
        }
        if (webUserAgent == null || webUserAgent.length() == 0) {
            // For example, release 11 on model X1 gives "Dalvik/2.1.0 (Linux; U; Android 11; X1)".
            webUserAgent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return webUserAgent;
    }
}
