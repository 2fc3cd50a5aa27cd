package com.talvonex.agent.ui.web;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieSyncManager;

import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.StringUtils;
import com.tencent.smtt.sdk.CookieManager;

public class BaseWebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Update cookie.
     *
     * @param value   the page url
     * @param key     the cookie string to set
     * @param context the context
     */
    public void updateCookie(String value, String key, Context context) {
        if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(key)) {
            //cookie存到域名下
            String chars = "http://";
            if (value.startsWith("http://")) {
                chars = "http://";
            } else if (value.startsWith("https://")) {
                chars = "https://";
            } else {
                chars = "";
            }
            if (StringUtils.isNotEmpty(chars))
                if (value.indexOf("/", chars.length()) != -1) {
                    value = value.substring(0, value.indexOf("/", chars.length()) + 1);
                }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (StringUtils.isNotEmpty(cookieManager.getCookie(value))) {
                if (cookieManager.getCookie(value).contains(key)) {
                    return;
                }
            }
            cookieManager.setCookie(value, key);
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
                com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.getInstance().flush();
            }
        }
    }
}
