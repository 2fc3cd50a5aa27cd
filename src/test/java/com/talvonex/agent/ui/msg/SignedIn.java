package com.talvonex.agent.ui.msg;

import com.google.gson.JsonObject;
import com.raldera.frame.common.DataCache;
import com.raldera.listener.HttpCallBack;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.udp.LoginUdp;

import org.solsalin.udp.IMUdp;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.server.ReplacementServer;

/**
 * Test support for the message tests: a user signed in as LoginActivity does it (LoginUdp.smsCode,
 * then LoginUdp.userApp with the code the SMS stand-in logged, whose updateUser stores the user and
 * logs in to IM), and waiting while the main looper runs.
 */
final class SignedIn {

    private SignedIn() {
    }

    /** Signs in with the phone and waits until its IM session is open. Returns the uid. */
    static long as(final ReplacementServer server, final String phone) {
        final long uid = server.userByPhone(phone).get("uid").getAsLong();
        // The callbacks are ignored; the steps below wait on server state instead.
        HttpCallBack<String> none = new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        // Take the count first so the final wait needs a fresh IM login.
        final int logins = server.imLogins(uid);
        // The server logs the code it would text, and lastSmsCode reads it back.
        LoginUdp.get().smsCode(phone, 0, null, none);
        until(() -> server.lastSmsCode(phone) != null);
        LoginUdp.get().userApp(phone, server.lastSmsCode(phone), null, none);
        // A stored user alone is not enough: the IM login may still be under way.
        until(() -> PhoneApplication.getInstance().getUserEntity() != null && server.imLogins(uid) > logins);
        return uid;
    }

    /** Runs the main looper until done, for at most 10 s. */
    static void until(BooleanSupplier done) {
        // Uses the app-wide helper, so both test packages wait the same way.
        com.talvonex.agent.SignedIn.until(done);
    }

    /** A system message for ReplacementServer.sendMessage (template 4: title and text). */
    static JsonObject notice(String msgid, long msgType, long time, String page, String key1) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", msgid);
        m.addProperty("msg_type", msgType);
        m.addProperty("msg_type_name", "系统消息" + msgType);
        m.addProperty("title", "title " + msgid);
        m.addProperty("text", "text " + msgid);
        m.addProperty("time", time);
        m.addProperty("page", page);
        m.addProperty("key1", key1);
        return m;
    }

    /**
     * Ends the IM client and drops the IM and session-cache singletons: they are static and would
     * outlive this test's application.
     */
    static void end() throws Exception {
        // The client is null when no IM login happened.
        if (IMUdp.get().client != null) IMUdp.get().client.dispose();
        // udp is private, hence reflection. A static field is set with a null instance.
        Field udp = IMUdp.class.getDeclaredField("udp");
        udp.setAccessible(true);
        udp.set(null, null);
        DataCache.dataCache = null;
    }
}
