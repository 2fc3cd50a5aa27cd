package com.talvonex.agent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvonex.agent.db.model.UserAppEntity;
import com.talvonex.agent.udp.LoginUdp;

import org.solsalin.udp.IMUdp;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.ReplacementServer;

/** Test helper: a signed-in state as the app stores it, and waiting for the server's answers. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Signs in by SMS code as the login screen does, then stores the user as LoginUdp.updateUser does. */
    public static void as(ReplacementServer server, String phone) {
        // an earlier test's IM client (statics outlive a test) must not sign this one out
        if (IMUdp.get().client != null) {
            IMUdp.get().client.dispose();
            IMUdp.get().client = null;
        }
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        server.call("ddb.login.smsCode", p, null);
        p.put("smscode", server.lastSmsCode(phone));
        JsonObject reply = server.call("ddb.login.userApp", p, null);
        UserAppEntity entity = new Gson().fromJson(reply.get("data"), UserAppEntity.class);
        LoginUdp.get().updateUser(entity, null);
    }

    /** Runs the main looper until the condition holds (the replies arrive on other threads). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
