package com.talvonex.agent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.ui.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.ReplacementServer;
import standin.server.SeededSignIn;

/**
 * Test helper: signs a server user in the way the app stores a login (SeededSignIn), and waits
 * for the replacement server's replies.
 */
public final class SignedIn {

    /**
     * Static helpers only.
     */
    private SignedIn() {
    }

    /** Signs the user with this phone in; returns the session token. */
    public static String as(ReplacementServer server, String phone) {
        return SeededSignIn.as(server, phone);
    }

    /** Starts MainActivity as the app does. */
    public static MainActivity openMain() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        // Each round moves the main looper's clock by 100 ms, so delayed posts also run. The 15 s
        // limit is wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 15 s");
            try {
                // The pause lets background threads, such as network replies, make progress
                // between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper without moving its clock until the condition holds (at most 10 s). */
    public static void until(BooleanSupplier condition) {
        // Runs only what is already due. Timers and countdowns stay where they are. The limit is
        // 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The list of the nested page of this class whose "type" argument is type. */
    public static RecyclerView list(Fragment host, Class<?> page, int type) {
        // A one-element array lets the lambda hand back what it found.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // A page counts only once its view exists. If several pages match, the last one
                // wins.
                if (page.isInstance(f) && f.getArguments().getInt("type") == type && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.rv_list);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The bound row view at this adapter position. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView rv, int position) {
        // Off-screen rows have no holder. One is then created and bound outside the list's layout,
        // so the returned view is not attached.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            RecyclerView.Adapter a = rv.getAdapter();
            h = a.createViewHolder(rv, a.getItemViewType(position));
            a.bindViewHolder(h, position);
        }
        return h.itemView;
    }
}
