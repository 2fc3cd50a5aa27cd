package standin.kclient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for kclient's org.solsalin.Config natives: keeps the identity for later requests. */
@Implements(org.solsalin.Config.class)
public class ShadowConfig {

    @Implementation
    protected static void setCookie(String cookie) {
        Kclient.cookie = cookie;
    }

    @Implementation
    protected static void setEnv(String str) {
        Kclient.env = str;
    }

    @Implementation
    protected static void setProject(String str) {
        Kclient.project = str;
    }

    @Implementation
    protected static void setUid(long uid) {
        Kclient.uid = uid;
    }

    @Implementation
    protected static void setUserAgent(String ua) {
        Kclient.userAgent = ua;
    }
}
