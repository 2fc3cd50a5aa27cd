package standin.kclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.solsalin.ReqClient;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for kclient's org.solsalin.ReqClient natives. Each request is POSTed to
 * {server}api as form fields cmd=&lt;method&gt; plus the params JSON's pairs, with the identity
 * Config holds; exactly one onResponce per request id, from a background thread, none after
 * cancel. Codes: 0 + body, 1 params not a JSON object, 2 timeout, 3 unknown, 4 HTTP error.
 */
@Implements(ReqClient.class)
public class ShadowReqClient {

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, ReqClient.Observer> observers = new ConcurrentHashMap<>();
    private static final Map<Long, Set<Integer>> pending = new ConcurrentHashMap<>();

    @Implementation
    protected static long nativeCreateObserver(ReqClient.Observer o) {
        long h = handles.incrementAndGet();
        observers.put(h, o);
        return h;
    }

    @Implementation
    protected static long nativeCreateClient(long observer) {
        if (!observers.containsKey(observer)) {
            return 0;
        }
        // the client handle is the observer handle: one client per observer
        pending.put(observer, ConcurrentHashMap.<Integer>newKeySet());
        return observer;
    }

    @Implementation
    protected static void nativeFreeClient(long impl) {
        pending.remove(impl);
    }

    @Implementation
    protected static void nativeFreeObserver(long impl) {
        observers.remove(impl);
    }

    @Implementation
    protected static void nativeCancel(long impl, int reqId) {
        Set<Integer> ids = pending.get(impl);
        if (ids != null) {
            ids.remove(reqId);
        }
    }

    @Implementation
    protected static int nativeRequest(final long impl, final int nType, final String method, final String uri) {
        final ReqClient.Observer observer = observers.get(impl);
        final Set<Integer> ids = pending.get(impl);
        if (observer == null || ids == null) {
            return -1;
        }
        ids.add(nType);
        Kclient.IO.execute(() -> {
            int code;
            String content = "";
            StringBuilder form = new StringBuilder();
            try {
                form.append("cmd=").append(enc(method));
                JsonObject params = JsonParser.parseString(uri == null || uri.isEmpty() ? "{}" : uri).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                    String v = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
                    form.append('&').append(enc(e.getKey())).append('=').append(enc(v));
                }
                code = ReqClient.Observer.RES_CODE_OK;
            } catch (RuntimeException | UnsupportedEncodingException e) {
                code = ReqClient.Observer.RES_CODE_PARAM_ERROR;
            }
            if (code == ReqClient.Observer.RES_CODE_OK) try {
                Kclient.Reply reply = Kclient.http("POST", Kclient.server() + "api", "application/x-www-form-urlencoded; charset=utf-8",
                        form.toString().getBytes("UTF-8"), 15000);
                if (reply.status == 200) {
                    code = ReqClient.Observer.RES_CODE_OK;
                    content = reply.body;
                } else {
                    code = ReqClient.Observer.RES_CODE_HTTP_ERROR;
                }
            } catch (SocketTimeoutException e) {
                code = ReqClient.Observer.RES_CODE_TIMEOUT;
            } catch (Exception e) {
                code = ReqClient.Observer.RES_CODE_UNKNOW;
            }
            // exactly one answer, and none once cancelled
            if (ids.remove(nType)) {
                observer.onResponce(nType, code, content);
            }
        });
        return nType;
    }

    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
