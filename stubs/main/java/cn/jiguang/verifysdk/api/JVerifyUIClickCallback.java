/*
 * Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerifyUIClickCallback (the one-tap
 * sign-in SDK, not served by any registry): a click on a view added to the authorisation page.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
