/*
 * Stand-in for JVerification's cn.jiguang.verifysdk.api.VerifyListener (the one-tap sign-in SDK,
 * not served by any registry): the outcome of loginAuth; 6000 carries the login token.
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
