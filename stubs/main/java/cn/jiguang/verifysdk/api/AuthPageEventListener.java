/*
 * Stand-in for JVerification's cn.jiguang.verifysdk.api.AuthPageEventListener (the one-tap
 * sign-in SDK, not served by any registry): events of the authorisation page.
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
