/*
 * Delivers the results of native requests to app listeners on the UI thread. cmdInterface uses
 * guid to find the RetrofitListener registered in ReqUdp and any dialog stored in
 * ReqUdp.dialogMap, then runs success or failure handling. A listener has to be registered for the
 * guid before the result arrives, because its type and callbacks are read without a check.
 */
package org.solsalin.callback;

import android.app.AlertDialog;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.http.LoginHttp;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.RetrofitListener;

import org.solsalin.ReqClient;
import org.solsalin.udp.ReqUdp;

import timber.log.Timber;

public class UdpCallBack {

    public static UdpCallBack udpCallBack;

    public static UdpCallBack getInstance() {
        if (udpCallBack == null) {
            udpCallBack = new UdpCallBack();
        }
        return udpCallBack;
    }

    public void cmdInterface(final long guid, final int state, final String strParam) {
        // Posts the work to the UI thread because the handling shows toasts, removes dialogs and
        // runs listener code.
        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetrofitListener listener = ReqUdp.getBackMap(guid);
                AlertDialog dialog = ReqUdp.dialogMap.get(guid);
                // Only RES_CODE_OK treats strParam as a JSON body; every other state, for example
                // RES_CODE_TIMEOUT 2, takes the generic network-failure branch.
                if (state == ReqClient.Observer.RES_CODE_OK) {
                    Timber.e("请求成功:" + guid + ":" + strParam);
                    // listener.type tells the JSON parser which HttpResult type to build, and
                    // setJson keeps the raw text on the result.
                    HttpResult httpResult = StringUtils.fromJsonToJava(strParam, listener.type);
                    httpResult.setJson(strParam);
                    // A toast appears only for requests that stored a dialog; requests without one
                    // report failures to the listener alone.
                    if (dialog != null) {
                        ReqUdp.deleteDialogMap(guid, true);
                        if (httpResult.getCode() != 0)
                            UIUtils.toastByText(httpResult.getMsg());
                    }
                    //回调成功
                    if (0 == httpResult.getCode()) {
                        listener.onSuccess(httpResult);
                    } else if (110111 == httpResult.getCode()) {
                        //目前只处理了tocken掉线
                        LoginHttp.get().signOut(null);
                        // For 110111 the user is signed out first, then the same two onFailure
                        // calls run as for any other non-zero code.
                        listener.onFailure(httpResult.getMsg());
                        listener.onFailure(httpResult.getCode(), httpResult.getMsg());
                    } else {
                        listener.onFailure(httpResult.getMsg());
                        listener.onFailure(httpResult.getCode(), httpResult.getMsg());
                    }
                } else {
                    Timber.e("请求失败:" + guid + ":网络请求失败，请重试code:" + state);
                    if (dialog != null) {
                        ReqUdp.deleteDialogMap(guid, true);
                        UIUtils.toastById(R.string.netexc);
                    }
                    // Both onFailure overloads are called; the coded one receives the transport
                    // state rather than a server code.
                    listener.onFailure("网络请求失败，请重试");
                    listener.onFailure(state, "网络请求失败，请重试");
                }
            }
        });
    }


}
