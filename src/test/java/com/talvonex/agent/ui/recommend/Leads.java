package com.talvonex.agent.ui.recommend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.raldera.listener.HttpCallBack;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.udp.LoginUdp;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.server.ReplacementServer;

/**
 * Test helper: signs in as the app does (LoginUdp.smsCode, then LoginUdp.userApp with the code the
 * replacement server sent), waits on the main looper, and reads a lead back from the server.
 */
final class Leads {

    private Leads() {
    }

    static void signIn(ReplacementServer server, String phone) {
        HttpCallBack<String> none = new HttpCallBack<String>() {
            @Override
            public void onSuccess(String o) {
            }

            @Override
            public void onFailure(String reason) {
            }
        };
        LoginUdp.get().smsCode(phone, 0, null, none);
        idleUntil(() -> server.lastSmsCode(phone) != null);
        LoginUdp.get().userApp(phone, server.lastSmsCode(phone), null, none);
        idleUntil(() -> PhoneApplication.getInstance().getUserEntity() != null);
    }

    /** Runs the main looper until the condition holds (answers come from background threads). */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lead as the server now holds it (myReportDetail's info, as the signed-in seller). */
    static JsonObject lead(ReplacementServer server, long reportId) {
        JsonObject reply = server.call("ddb.sellerReport.myReportDetail", Collections.singletonMap("report_id", String.valueOf(reportId)),
                PhoneApplication.getInstance().getUserEntity().getSession_token());
        return reply.getAsJsonObject("data").getAsJsonObject("info");
    }
}
