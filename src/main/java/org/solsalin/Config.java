/*
 * Static setters that pass request context values straight into the kclient native library, which
 * the static block loads on first use of the class; the private constructor prevents instances.
 */
package org.solsalin;

public class Config {
    private static final String TAG = "Config";

    static {
        System.loadLibrary("kclient");
    }

    private Config() {
    }

    /**
     * 设置cookie
     */
    public static native void setCookie(String cookie);

    /**
     * 设置环境
     */
    public static native void setEnv(String str);

    /**
     * 设置项目
     */
    public static native void setProject(String str);

    /**
     * 设置用户id
     */
    public static native void setUid(long uid);

    /**
     * 设置ua
     */
    public static native void setUserAgent(String ua);

}
