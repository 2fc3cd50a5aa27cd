/*
 * Shows the page whose url arrives in the "url" extra inside a web view created in code and added
 * to fl_web. initData configures the view, exposes a JavaScript object named "phone", sets the
 * session cookie when a user entity is present, and only then loads the url. Page titles are
 * copied into the header, downloads are handed to another app through an ACTION_VIEW intent, and
 * the back key walks the page history before closing the screen. initListener must run after
 * initData, because it uses mWebView, which initData creates.
 */
package com.talvonex.agent.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.web.javascript.JavaScriptLocalObj;
import com.raldera.frame.x5web.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.solsalin.udp.ReqUdp;

public class WebActivity extends BaseWebActivity {

    @BindView(R.id.fl_web)
    FrameLayout fl_web;

    /**
     * Created in initData rather than inflated, and destroyed in onDestroy.
     */
    private X5WebView mWebView;

    private final static String TAG = "SdkDemo";

    private boolean mNeedTestPage = false;
    private ProgressBar mPageLoadingProgressBar = null;
    private ValueCallback<Uri> uploadFile;

    /**
     * Static, so it is shared by all instances, and each onCreate overwrites it with its own
     * intent's url.
     */
    private static String mHomeUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Build.VERSION.SDK is the API level as a string; from API 11 the window is marked
        // hardware accelerated.
        if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_web);
        mHomeUrl = getIntent().getStringExtra("url");
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Built in code with no attribute set, then filled into fl_web at full width and height.
        mWebView = new X5WebView(this, null);

        fl_web.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Looks up progressBar1 and gives it a range of 0 to 100 and a custom drawable.
        initProgressBar();
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }

            // Returning false lets the web view load every url itself; the url is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("mWebViewUrlLoading", url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                       JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            // Holds the callback from onShowCustomView so that onHideCustomView can report the
            // hide.
            private IX5WebChromeClient.CustomViewCallback callback;

            /*** 视频播放相关的方法 **/

            @Override
            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
                this.callback = customViewCallback;

            }

            @Override
            public void onHideCustomView() {
                // The callback is used at most once and then cleared, so a repeated hide call does
                // nothing.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Each page title that is received replaces the header text, so the header follows
                // in-page navigation.
                top_content.setText(s);
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        // The app cache, database and geolocation data go into private app directories, because
        // mode 0 passed to getDir is MODE_PRIVATE.
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());

        JavaScriptLocalObj javaScriptLocalObj = new JavaScriptLocalObj(activity, mWebView);
        // Page scripts reach this object as window.phone.
        mWebView.addJavascriptInterface(javaScriptLocalObj, "phone");

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The web view uses the same user agent string as ReqUdp.
        webSetting.setUserAgentString(ReqUdp.useragent);

        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        // The session cookie is written only for a non-null user entity, and before loadUrl, so
        // the first request already carries sess_app_id.
        if (userEntity != null) {
            updateCookie(mHomeUrl, "sess_app_id=" + userEntity.getSession_token(), activity);
        }

        mWebView.loadUrl(mHomeUrl);
        // The sync runs after the load has been started.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void initListener() {
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes to the previous page; only when there is no history left does it fall
        // through to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            if (mWebView == null || !mWebView.canGoBack()) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the superclass tears down the activity.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }
}
