/*
 * Bridges Java and the kclient native upload code in both directions: static native methods start,
 * cancel and configure uploads, and native code reports each result back through
 * UploadFileCallback. UploadFileCallback logs the command number and text, then forwards them to
 * the single ICallBack stored by setCallBack. Only one callback is held at a time, so setting
 * another replaces it, and results that arrive while none is set are logged and dropped. The
 * static block loads the library before any native method can run.
 */
package org.solsalin;

import android.util.Log;

public class FileUpload {
    private static final String TAG = "FileUpload";

    static {
        System.loadLibrary("kclient");
    }

    static int UDT_NT_2G = 1; //2g
    static int UDT_NT_3G = 2; //3g
    static int UDT_NT_4G = 3; //4g
    static int UDT_NT_WIFI = 4; //wifi

    /**
     * 取消所有上传任务
     */
    public static native void CancelAllTask();

    /**
     * 取消对应的上传任务
     */
    public static native boolean CancelUploadFile(String ID);

    // Called from native code; forwards to the registered callback
    public static void UploadFileCallback(int num, String info) {
        // Exceptions thrown by the app's callback are caught here so they never propagate back
        // into the native caller.
        try {
            Log.i(TAG, "UploadFileCallback cmd=" + num + " param=" + info);
            // Reads the static field once into a local, so the null check and the call use the
            // same reference even if setCallBack runs in between.
            ICallBack callBack = FileUpload.callBack;
            if (callBack != null) {
                callBack.UploadFileCallback(num, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件的 MD5
     */
    public static native String Getfilemd5(String ID);


    /**
     * AtUploadFile
     * 上传文件引用
     */
    public static native boolean AtUploadFile(String local_file, String URL, int async_type, int net_type, int timeout);

    /**
     * IDUploadFile
     */
    public static native boolean IDUploadFile(String local_file, String filename, long uid, int millisecond, String sign, int exist_upload);

    /**
     * AtLogUploadFile
     */
    public static native boolean AtLogUploadFile(String local_file, String dic, int fsize, int mac, int timeout);

    /**
     * IDCloudUploadFile
     */
    public static native boolean IDCloudUploadFile(String local_file, String filename, long uid, int millisecond, long dir_id, String sign, int exist_upload);

    public static native void SetNet(int net_type);

    public static native void SetUseHttps(boolean use_https);

    public static native void SetFileServer(String server);

    /**
     * Receiver for UploadFileCallback; null until setCallBack is called.
     */
    private static ICallBack callBack = null;

    public static void setCallBack(ICallBack callBack) {
        FileUpload.callBack = callBack;
    }

    public interface ICallBack {
        public void UploadFileCallback(int num, String url);
    }
}
