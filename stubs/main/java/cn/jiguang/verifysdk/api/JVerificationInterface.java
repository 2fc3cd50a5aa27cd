/*
 * Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerificationInterface (JiGuang's one-tap
 * sign-in by the carrier's number, not served by any registry). That sign-in service is not
 * rebuilt here: init reports failure, checkVerifyEnable says the environment cannot use it, and
 * loginAuth reports that no login token could be had, so the app falls back to SMS login. Results
 * reach the callbacks on the main thread, after the call returns, as in the SDK.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {

    private static final String TAG = "JVerification";
    /** The SDK's codes: initialisation failed; getting the login token failed. */
    private static final int CODE_INIT_FAILED = 8004;
    private static final int CODE_LOGIN_FAILED = 6001;
    private static final String UNAVAILABLE = "one-tap sign-in is not available";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean debug;
    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        log("init: " + UNAVAILABLE);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(CODE_INIT_FAILED, UNAVAILABLE);
                }
            });
        }
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /**
     * False: there is no carrier service to sign in with.
     */
    public static boolean checkVerifyEnable(Context context) {
        log("checkVerifyEnable: false");
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * No authorisation page is shown; the listener hears that no login token could be had.
     */
    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        log("loginAuth: " + UNAVAILABLE);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(CODE_LOGIN_FAILED, UNAVAILABLE, null);
                }
            });
        }
    }

    /** No authorisation page is ever open, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }

    /** No pre-login is ever made, so there is nothing cached. */
    public static void clearPreLoginCache() {
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
