/*
 * Stand-in for JVerification's cn.jiguang.verifysdk.api.RequestCallback (the one-tap sign-in
 * SDK, not served by any registry).
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
