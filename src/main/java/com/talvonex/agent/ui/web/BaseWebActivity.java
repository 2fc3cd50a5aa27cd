/*
 * Base for web screens. Its lifecycle overrides only forward to the superclass, and its one real
 * addition is updateCookie. That method stores a cookie under the page's scheme-and-host root,
 * skips the write if an identical fragment is already stored, and then persists cookies. For the
 * persist step it uses sync below API 21 and flush from API 21 on.
 */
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
     * @param url     the page url
     * @param cookie  the cookie string to set
     * @param context the context
     */
    public void updateCookie(String url, String cookie, Context context) {
        // Nothing happens when either the url or the cookie is empty.
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(cookie)) {
            //cookie存到域名下
            String chars = "http://";
            // Only http and https urls are trimmed; any other scheme leaves chars empty and the
            // url unchanged.
            if (url.startsWith("http://")) {
                chars = "http://";
            } else if (url.startsWith("https://")) {
                chars = "https://";
            } else {
                chars = "";
            }
            if (StringUtils.isNotEmpty(chars))
                if (url.indexOf("/", chars.length()) != -1) {
                    url = url.substring(0, url.indexOf("/", chars.length()) + 1);
                }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // contains is a substring test, so a stored cookie string that already includes the
            // same name=value fragment causes an early return without writing.
            if (StringUtils.isNotEmpty(cookieManager.getCookie(url))) {
                if (cookieManager.getCookie(url).contains(cookie)) {
                    return;
                }
            }
            cookieManager.setCookie(url, cookie);
            // Below API 21, cookies are persisted through the sync manager; newer versions flush
            // the cookie manager directly.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
                com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.getInstance().flush();
            }
        }
    }
}
