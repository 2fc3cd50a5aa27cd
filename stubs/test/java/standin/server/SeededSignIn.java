package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvonex.agent.db.model.UserAppEntity;
import com.talvonex.agent.udp.LoginUdp;

import org.solsalin.udp.IMUdp;

import java.util.HashMap;
import java.util.Map;

/**
 * A seeded user signed in the way the app's own login stores a user: the server's smsCode and
 * userApp, then LoginUdp.updateUser with the reply. Serves the launcher (-Dsignin) and the tests.
 */
public final class SeededSignIn {

    private SeededSignIn() {
    }

    /** Signs the user with this phone in; returns the session token. */
    public static String as(ReplacementServer server, String phone) {
        // an earlier IM client (statics outlive a test) must not sign this one out
        if (IMUdp.get().client != null) {
            IMUdp.get().client.dispose();
            IMUdp.get().client = null;
        }
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        p.put("sms_type", "0");
        server.call("ddb.login.smsCode", p, null);
        // The code is read back from the server rather than arriving by SMS.
        p.put("smscode", server.lastSmsCode(phone));
        JsonObject reply = server.call("ddb.login.userApp", p, null);
        UserAppEntity entity = new Gson().fromJson(reply.get("data"), UserAppEntity.class);
        LoginUdp.get().updateUser(entity, null);
        return entity.session_token;
    }
}
