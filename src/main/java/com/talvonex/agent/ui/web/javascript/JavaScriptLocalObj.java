/*
 * Object handed to a web view's page script so that script can close the hosting Activity; it
 * keeps the Activity and the X5WebView it was built with.
 */
package com.talvonex.agent.ui.web.javascript;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.raldera.frame.x5web.X5WebView;

/**
 * js调用本地方法
 */
public class JavaScriptLocalObj {

    Activity activity;
    X5WebView mWebView;

    public JavaScriptLocalObj(Activity activity, X5WebView mWebView) {
        this.activity = activity;
        this.mWebView = mWebView;
    }

    //js通过JavascriptInterface接口调用Android原生方法
    @JavascriptInterface
    public void pageFinish() {
        activity.finish();
    }

}
