package standin.kclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the native library "kclient" (org.solsalin's natives): the identity the app sets
 * through org.solsalin.Config, the server address, and the HTTP transport the shadows share.
 *
 * Use with Robolectric as {@code @Config(shadows = {ShadowConfig.class, ShadowReqClient.class,
 * ShadowIMClient.class, ShadowFileUpload.class}, instrumentedPackages = "org.solsalin")}, i.e.
 * {@link #SHADOWS}.
 *
 * Server address: the env the app passes to Config.setEnv when it is an http(s) URL, else the
 * system property "kclient.server" (set by standin.server.ReplacementServer.start()).
 */
public final class Kclient {

    public static final Class<?>[] SHADOWS = {ShadowConfig.class, ShadowReqClient.class, ShadowIMClient.class, ShadowFileUpload.class};

    static volatile String cookie = "";
    static volatile String env = "";
    static volatile String project = "";
    static volatile long uid;
    static volatile String userAgent = "";

    static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "kclient");
        t.setDaemon(true);
        return t;
    });

    private Kclient() {
    }

    /** The base URL of the server, ending in "/". */
    public static String server() {
        String s = env != null && (env.startsWith("http://") || env.startsWith("https://")) ? env : System.getProperty("kclient.server");
        if (s == null || s.isEmpty()) {
            throw new IllegalStateException("no server: Config.setEnv(url) or -Dkclient.server=url");
        }
        return s.endsWith("/") ? s : s + "/";
    }

    public static String cookie() {
        return cookie;
    }

    public static long uid() {
        return uid;
    }

    public static String userAgent() {
        return userAgent;
    }

    static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One HTTP exchange with the identity Config holds. readTimeout in ms. */
    static Reply http(String method, String url, String contentType, byte[] body, int readTimeout) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(readTimeout);
            c.setRequestMethod(method);
            c.setRequestProperty("Cookie", cookie == null ? "" : cookie);
            c.setRequestProperty("User-Agent", userAgent == null ? "" : userAgent);
            c.setRequestProperty("X-Uid", String.valueOf(uid));
            c.setRequestProperty("X-Project", project == null ? "" : project);
            c.setRequestProperty("X-Env", env == null ? "" : env);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            return new Reply(status, new String(bytes.toByteArray(), "UTF-8"));
        } finally {
            c.disconnect();
        }
    }
}
