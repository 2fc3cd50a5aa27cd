/*
 * Java handle for a native request client, built like IMClient: a native observer wrapping the
 * given Observer, then a client created from that observer. Every public method forwards the
 * client handle to a static native call. request returns an int id that cancel accepts, and
 * results come back through Observer.onResponce with one of the RES_CODE_* values. After dispose
 * frees both handles, the object must not be used again.
 */
package org.solsalin;

import timber.log.Timber;

public class ReqClient {
    private static final String TAG = "ReqClient";

    static {
        System.loadLibrary("kclient");
    }

    /**
     * Non-zero native client pointer after construction, passed as impl to every native call.
     */
    private final long nativeApi;
    private final long nativeObserver;

    public ReqClient(Observer o) {
        // The observer handle is created first because the client is built from it; a zero client
        // handle frees the observer and throws.
        nativeObserver = nativeCreateObserver(o);
        nativeApi = nativeCreateClient(nativeObserver);

        if (nativeApi == 0) {
            nativeFreeObserver(nativeObserver);
            throw new RuntimeException("Failed to initialize ReqClient!");
        }

    }

    /**
     * Releases the client first and then the observer it was built from, in the reverse order of
     * creation.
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

    public void keepAlive() {
        nativeKeepAlive(nativeApi);
    }

    /**
     * Sends request type 0 and, unlike the typed overload, writes no log line.
     */
    public int request(String method, String uri) {
        return nativeRequest(nativeApi, 0, method, uri);
    }

    /**
     * Logs each typed request at error level so that it shows up even when lower log levels are
     * filtered out.
     */
    public int request(int nType, String method, String uri) {
        Timber.e("接口请求：" + nType + " " + method + " " + uri);
        return nativeRequest(nativeApi, nType, method, uri);
    }

    public void cancel(int reqId) {
        nativeCancel(nativeApi, reqId);
    }


    private static native void nativeCancel(long impl, int reqId);

    private static native long nativeCreateClient(long observer);

    private static native long nativeCreateObserver(Observer o);

    private static native void nativeFreeClient(long impl);

    private static native void nativeFreeObserver(long impl);

    private static native void nativeKeepAlive(long impl);

    private static native int nativeRequest(long impl, int nType, String method, String uri);

    private static native void nativeSetConfigServerAddr(long impl, String addr, int type);

    private static native void nativeSetServerAddr(long impl, String s);

    public interface Observer {
        public int RES_CODE_OK = 0;
        public int RES_CODE_PARAM_ERROR = 1;
        public int RES_CODE_TIMEOUT = 2;
        public int RES_CODE_UNKNOW = 3;
        public int RES_CODE_HTTP_ERROR = 4;

        public void onResponce(int requestId, int code, String content);
    }
}
