package com.talvonex.agent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldera.listener.HttpCallBack;
import com.talvonex.agent.udp.LoginUdp;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.server.ReplacementServer;

/**
 * Test helper: signs a phone in the way the app stores it (LoginUdp.smsCode, the code the SMS
 * stand-in logged, LoginUdp.userApp, which runs updateUser), and runs the main looper until a
 * condition holds (replies come from the request threads).
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static void as(ReplacementServer server, String phone) {
        LoginUdp.get().smsCode(phone, 0, null, new NoCallBack());
        await(() -> server.lastSmsCode(phone) != null);
        final AtomicBoolean done = new AtomicBoolean();
        LoginUdp.get().userApp(phone, server.lastSmsCode(phone), null, new NoCallBack() {
            @Override
            public void onSuccess(Object o) {
                done.set(true);
            }
        });
        // onSuccess comes just before updateUser, in the same reply callback
        await(done::get);
    }

    /** Runs the main looper until condition holds; fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class NoCallBack extends HttpCallBack<Object> {
        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onFailure(String error) {
        }
    }
}
