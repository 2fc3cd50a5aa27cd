/*
 * Sets up request identity and sends requests through a shared ReqClient, tracking each call by a
 * long guid from the application. initReq must run first so the cookie, user id and user agent in
 * Config match the current user. Before sending, lksudprequest registers the listener in backMap,
 * and optionally a progress dialog in dialogMap, under the same guid. Replies from ReqClient go to
 * UdpCallBack, and the delete helpers drop entries when a call fails or its dialog is dismissed.
 */
package org.solsalin.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.UserEntity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.util.OtherUtils;
import com.raldera.listener.RetrofitListener;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import org.solsalin.Config;
import org.solsalin.ReqClient;
import org.solsalin.callback.UdpCallBack;
import org.solsalin.util.ParamCommon;
import org.solsalin.util.RequestParams;

public class ReqUdp {
    public static ReqClient reqClient;
    /**
     * Progress dialogs keyed by request guid, present only for calls made with an activity.
     */
    public static Map<Long, AlertDialog> dialogMap = new LinkedHashMap<Long, AlertDialog>();
    /**
     * Listeners keyed by request guid; an entry stays until deleteBackMap removes it after
     * failure, after dismissal, or when called from elsewhere.
     */
    public static Map<Long, RetrofitListener> backMap = new LinkedHashMap<Long, RetrofitListener>();
    public static String useragent;

    /**
     * 设置客户端
     */
    public static void initReq(UserEntity userEntity) {
        if (userEntity != null) {
            Config.setCookie("session_id=" + userEntity.getSession_token());
            Config.setUid(ValueUtils.getUid());
            // The user agent appends /ddb/19/, device model, session token, /Android/, app
            // version, MAC and user id to the base agent, each separated by a slash.
            useragent = OtherUtils.getUserAgent( null) + "/ddb/19/" + Build.MODEL + "/" + userEntity.getSession_token() + "/Android/" + PhoneApplication.getInstance().aboutid_version+"/"+PhoneApplication.getInstance().getMac()+"/"+ValueUtils.getUid();
        } else {
            // The logged-out form keeps the same layout with an empty session cookie, token "0"
            // and uid 0.
            Config.setCookie("session_id=");
            Config.setUid(0L);
            useragent = OtherUtils.getUserAgent( null) + "/ddb/19/" + Build.MODEL + "/" + "0" + "/Android/" + PhoneApplication.getInstance().aboutid_version+"/"+PhoneApplication.getInstance().getMac()+"/0";
        }
        Config.setUserAgent(useragent);
    }

    public static ReqClient getReqClient() {
        if (reqClient == null) {
            // Created once on first use; every reply, whatever its request, is handed to
            // UdpCallBack.cmdInterface with its int request id.
            reqClient = new ReqClient(new ReqClient.Observer() {
                @Override
                public void onResponce(int reqId, int code, String cmd) {
                    UdpCallBack.getInstance().cmdInterface(reqId, code, cmd);
                }
            });
        }
        return reqClient;
    }

    public static void setBackMap(long guid, RetrofitListener retrofitListener) {
        backMap.put(guid, retrofitListener);
    }

    public static void deleteBackMap(long guid) {
        backMap.remove(guid);
    }

    public static RetrofitListener getBackMap(long guid) {
        return backMap.get(guid);
    }

    public static void deleteDialogMap(long guid, boolean iSdisMiss) {
        // Dismisses only when asked and an entry exists; the entry is removed either way, and
        // removing an absent guid does nothing.
        if (dialogMap.get(guid) != null && iSdisMiss) dialogMap.get(guid).dismiss();
        dialogMap.remove(guid);
    }

    public static Long lksudprequest(RequestParams params, String method, Type type, RetrofitListener retrofitListener) {
        params.addQueryStringParameter("ctype", 2);
        // Without network no request is registered; this id only stands for the failed call.
        final long guid = PhoneApplication.getInstance().getGuid();
        if (StringUtils.checkNet(PhoneApplication.getInstance())) {
            // The id of the registered request, so callers can cancel it.
            return lksudprequest(params, method, null, type, retrofitListener);
        } else {
            // Both onFailure overloads fire, so the listener is told of the failure twice, once
            // with code 401.
            retrofitListener.onFailure("网络请求失败，请重试");
            retrofitListener.onFailure(401, "网络请求失败，请重试");
        }
        return guid;
    }

    public static Long lksudprequest(RequestParams params, String method, Activity activity, Type type, RetrofitListener retrofitListener) {
        params.addQueryStringParameter("ctype", 2);
        final long guid = PhoneApplication.getInstance().getGuid();
        // The expected result type travels on the listener for whatever parses the reply.
        retrofitListener.type = type;
        if (activity != null) {
            AlertDialog dialog = UIUtils.createProgressDialogById(activity, R.string.requesting);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // ReqClient takes an int id, so the cast keeps only the low 32 bits of the
                    // guid.
                    ReqUdp.getReqClient().cancel((int) guid);
                    dialogMap.remove(guid);
                    deleteBackMap(guid);
                }
            });
            dialogMap.put(guid, dialog);
        }
        // The listener is registered before sending, so a reply that arrives at once can still
        // find it.
        backMap.put(guid, retrofitListener);
        if (StringUtils.checkNet(PhoneApplication.getInstance())) {
            PhoneApplication.getInstance().updateinitserver();
            // Server settings are refreshed before each send, and the params, including ctype, are
            // serialized to JSON by ParamCommon.
            getReqClient().request((int) guid, method, ParamCommon.getInstance().getParamstojson(params));
        } else {
            retrofitListener.onFailure("网络请求失败，请重试");
            retrofitListener.onFailure(401, "网络请求失败，请重试");
            // With no network the listener entry just added is removed and the dialog is
            // dismissed; the guid is still returned, though no request was sent.
            deleteBackMap(guid);
            deleteDialogMap(guid, true);
        }
        return guid;
    }
}
