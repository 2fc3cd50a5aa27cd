/*
 * Java handle for a native IM client. The constructor first creates a native observer that wraps
 * the given Observer, then creates a native client bound to that observer. Every public method
 * passes the stored client handle to a static native call. Native code reports back only through
 * the Observer callbacks, whose interface also declares the RES_CODE_* and STAT_* constants.
 * dispose frees both handles, and because the fields are final and never cleared, no method may be
 * called after it.
 */
package org.solsalin;

public class IMClient {
    private static final String TAG = "IMClient";

    static {
        System.loadLibrary("kclient");
    }

    /**
     * Opaque native client pointer, non-zero once the constructor returns; it is the impl argument
     * of every native call.
     */
    private final long nativeApi;
    /**
     * Kept only so that the constructor's failure path and dispose can free the observer.
     */
    private final long nativeObserver;

    public IMClient(Observer o) {
        nativeObserver = nativeCreateObserver(o);
        nativeApi = nativeCreateClient(nativeObserver);

        // If client creation fails, the already created observer handle is freed before throwing.
        if (nativeApi == 0) {
            nativeFreeObserver(nativeObserver);
            throw new RuntimeException("Failed to initialize IMClient!");
        }

    }

    /**
     * Frees the client before the observer it was created from, so the client is released while
     * its observer still exists.
     */
    public void dispose() {
        nativeFreeClient(nativeApi);
        nativeFreeObserver(nativeObserver);
    }


    public void setServerAddr(String addr) {
        nativeSetServerAddr(nativeApi, addr);
    }

    public void setConfigServerAddr(String addr, int type) {
        nativeSetConfigServerAddr(nativeApi, addr, type);
    }

    public void login(String token) {
        nativeLogin(nativeApi, token);
    }

    public int request(String method, String uri, String query, String body) {
        return nativeRequest(nativeApi, 0, method, uri);
    }

    /**
     * The two-argument overload always sends request type 0.
     */
    public int request(String method, String uri) {
        return nativeRequest(nativeApi, 0, method, uri);
    }

    public int request(int nType, String method, String uri) {
        return nativeRequest(nativeApi, nType, method, uri);
    }

    public void logout() {
        nativeLogout(nativeApi);
    }

    public void networkChange() {
        nativeNetworkChange(nativeApi);
    }

    public void enterForeground() {
        nativeEnterForeground(nativeApi);
    }

    public void enterBackground() {
        nativeEnterBackground(nativeApi);
    }

    private static native long nativeCreateClient(long observer);

    /**
     * Returns a native handle for the Java Observer, which nativeCreateClient then takes as its
     * argument.
     */
    private static native long nativeCreateObserver(Observer o);

    private static native void nativeEnterBackground(long impl);

    private static native void nativeEnterForeground(long impl);

    private static native void nativeFreeClient(long impl);

    private static native void nativeFreeObserver(long impl);

    private static native void nativeLogin(long impl, String token);

    private static native void nativeLogout(long impl);

    private static native void nativeNetworkChange(long impl);

    private static native int nativeRequest(long impl, int nType, String method, String uri);

    private static native void nativeSetConfigServerAddr(long impl, String addr, int type);

    private static native void nativeSetServerAddr(long impl, String s);

    public interface Observer {
        public int RES_CODE_OK = 0;
        public int RES_CODE_PARAM_ERROR = 1;
        public int RES_CODE_TIMEOUT = 2;
        public int RES_CODE_UNKNOW = 3;
        public int RES_CODE_HTTP_ERROR = 4;
        public int RES_CODE_CANCEL = 5;

        public int STAT_OK = 0;
        public int STAT_TIMEOUT = 1;
        public int STAT_LOGIN_ERROR = 2;
        public int STAT_LOGOUT = 3;
        public int STAT_NET_BERAK = 4;
        public int STAT_NET_RESUME = 5;
        public int STAT_NEED_UPDATE = 6;
        public int STAT_LOGOUT_TIMEOUT = 7;

        public void onMessage(String msg);

        public void onNetStat(int stat);

        public void onResponce(int requestId, int code, String content);

        public void onOtherLogin(String msg);
    }
}
