package com.talvonex.agent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvonex.agent.udp.LoginUdp;
import com.raldera.listener.HttpCallBack;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.ReplacementServer;

/**
 * Test helper: signs in the way the app does (LoginUdp.smsCode, then LoginUdp.userApp with the code
 * the replacement server sent), and runs the main looper until the replacement server has answered.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void as(ReplacementServer server, String phone) {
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

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds (answers come
     * from background threads, located positions after a delay).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
