/*
 * Logs the device into the IM server and dispatches what comes back. IMUdp is a lazily created
 * single instance. udpLogin first refreshes server settings and request cookies through
 * ReqUdp.initReq and installs a FileUdp as FileUpload's callback. It then creates the IMClient,
 * whose observer turns replies into UDPCallback results, another-login and login-timeout events
 * into sign-out, and pushed messages into NoticeResp. After sending the login it points FileUpload
 * at the application's file server over HTTPS.
 */
package org.solsalin.udp;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.http.LoginHttp;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.entity.HttpResult;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.solsalin.FileUpload;
import org.solsalin.IMClient;
import org.solsalin.inface.UDPCallback;
import org.solsalin.resp.NoticeResp;

import timber.log.Timber;

public class IMUdp {
    private static IMUdp udp;
    /**
     * Pending IM callbacks keyed by the int request id that onResponce receives; kept apart from
     * ReqUdp.backMap, which uses long keys.
     */
    public static Map<Integer, UDPCallback> backMap = new LinkedHashMap<Integer, UDPCallback>();
    public IMClient client;
    private NoticeResp response;
    public static IMUdp get(){
        if(udp==null){
            udp=new IMUdp();
        }
        return udp;
    }

    public void udpLogin() {
        PhoneApplication.getInstance().updateinitserver();
        ReqUdp.initReq(PhoneApplication.getInstance().getUserEntity());
        Timber.e("login...");
        // Installed before login so upload replies reach FileUdp.UploadFileCallback.
        FileUpload.setCallBack(new FileUdp());
        //登陆IMserver
        client = new IMClient(new IMClient.Observer() {
            @Override
            public void onOtherLogin(String cmd) {
                Timber.e("onOtherLogin:"+cmd);
                LoginHttp.get().signOut(null);
            }
            @Override
            public void onResponce(int reqId, int respCode, String cmd) {
                Timber.e("reqid:"+reqId+"   code:"+respCode+"  responce:"+cmd);
                // Other response codes are ignored, and a request id with no registered callback
                // is skipped.
                if(respCode==RES_CODE_OK||respCode==RES_CODE_TIMEOUT){
                    if(backMap.containsKey(reqId)){
                        UDPCallback udpCallback = backMap.get(reqId);
                        if(respCode==RES_CODE_OK){
                            // The body is parsed into the type stored on the callback. Code 0
                            // counts as success and any other code fails with the server's
                            // message, while a timeout fails with the raw cmd text.
                            HttpResult httpResult = StringUtils.fromJsonToJava(cmd, udpCallback.type);
                            if(httpResult.getCode()==0){
                                udpCallback.success(httpResult);
                            }else {
                                udpCallback.fail(httpResult.getMsg());
                            }
                        }
                        else {
                            udpCallback.fail(cmd);
                        }

                    }
                }

            }

            @Override
            public void onNetStat(int state) {
                Timber.e("login.stat："+state);
                // Only state 2 acts, signing the user out; states 0 and 1 do nothing.
                if(state== 0){
                    //已登陆
                }
                else if(state== 1){
                    //登录中
                }
                else if(state== 2){
                    //登录超时
                    LoginHttp.get().signOut(null);
                }
            }

            @Override
            public void onMessage(String msg) {
                Timber.e(msg);
                // One NoticeResp is created on the first message and reused for later ones; a
                // JSONException while handling is printed and that message is otherwise dropped.
                if(response==null){
                    response=new NoticeResp(PhoneApplication.getInstance());
                }
                try {
                    response.httpCallBack(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Login body with the user id, a fixed project id of 19, the session token, the MAC-based
        // device id and an empty push object, built as plain text.
        String cmd="{"+
                "    \"uid\": "+ ValueUtils.getUid() +","+
                "    \"projectid\":  19,"+
                "    \"token\": \"" + PhoneApplication.getInstance().getUserEntity().getSession_token() +"\"," +
                "    \"deviceid\": \""+PhoneApplication.getInstance().getMac()+"\","+
                "    \"push\": {}"+
                "}";
        client.login(cmd);
        FileUpload.SetFileServer(PhoneApplication.getInstance().fileServer);
        FileUpload.SetUseHttps(true);
    }
}
