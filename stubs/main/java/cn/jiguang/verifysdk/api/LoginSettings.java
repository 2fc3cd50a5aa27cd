/*
 * Stand-in for JVerification's cn.jiguang.verifysdk.api.LoginSettings (the one-tap sign-in SDK,
 * not served by any registry): how loginAuth shows its authorisation page.
 */
package cn.jiguang.verifysdk.api;

public class LoginSettings {

    private boolean autoFinish = true;
    /** Milliseconds allowed to bring up the page. */
    private int timeout;
    private AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener authPageEventListener) {
        this.authPageEventListener = authPageEventListener;
    }
}
