/*
 * Robolectric tests of MsgSystemActivity, the list of one message type, fed by system messages
 * that the shared ReplacementServer pushes to a signed-in user. receive sends a batch and waits
 * until the message table has grown by exactly the batch size, so every message must be stored
 * before any activity is opened. open builds the activity for one msg_type, and the tests check
 * paging by twenty rows, newest first, the row layout of each template, links, the new-message bar
 * and the unread count cleared when the list closes.
 */
package com.talvonex.agent.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.MsgSystemEntity;
import com.talvonex.agent.ui.withdraw.BillingRecordsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.ReplacementServer;

/** The list of one type of system message, fed by the server's pushes. */
@RunWith(RobolectricTestRunner.class)
public class MsgSystemActivityTest {

    private static ReplacementServer server;
    /**
     * Set by each test from SignedIn.as, because receive addresses its pushes to that user.
     */
    private long uid;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void end() throws Exception {
        SignedIn.end();
    }

    private void receive(JsonObject... messages) {
        // Counts before sending, so rows left by earlier tests do not matter; if a message is
        // dropped or merged, the exact-count wait cannot succeed and SignedIn.until gives up after
        // at most 10 s.
        final long before = PhoneApplication.getInstance().getDaoSession().getMsgSystemEntityDao().count();
        for (JsonObject m : messages) server.sendMessage(uid, m);
        SignedIn.until(() -> PhoneApplication.getInstance().getDaoSession().getMsgSystemEntityDao().count() == before + messages.length);
    }

    /**
     * msg_type goes in as a long, the same type the push and session tests read back with
     * getLongExtra.
     */
    private static ActivityController<MsgSystemActivity> open(long msgType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MsgSystemActivity.class)
                .putExtra("title", "系统消息").putExtra("msg_type", msgType);
        return Robolectric.buildActivity(MsgSystemActivity.class, i).setup();
    }

    private static String msgid(ListView lv, int position) {
        // The adapter's items are the stored MsgSystemEntity rows, so a position maps straight to
        // its msgid.
        return ((MsgSystemEntity) lv.getItemAtPosition(position)).getMsgId();
    }

    /** Scrolls to the last row, which makes the list load its next page. */
    private static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        // Selection alone draws nothing; measuring and laying out at a fixed 480 x 800 is what
        // makes the list reach its last row.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
    }

    @Test
    public void showsTheUsersMessagesOfItsTypeNewestFirstTwentyAPage() {
        uid = SignedIn.as(server, "13800000002");
        JsonObject[] page = new JsonObject[25];
        // Times are 600 s apart, so p-24 is the newest: newest first puts p-24 at row 0 and p-5 at
        // row 19 (24 − 19 = 5), and the second page adds p-4 down to p-0.
        for (int i = 0; i < 25; i++) page[i] = SignedIn.notice("p-" + i, 7, 1700000000 + i * 600, "ddb://index", "");
        receive(page);
        // A newer message of type 8 must not appear in the type 7 list.
        receive(SignedIn.notice("other-type", 8, 1800000000, "ddb://index", ""));

        ListView lv = open(7).get().lv_msg;
        assertEquals(20, lv.getCount());
        assertEquals("p-24", msgid(lv, 0));
        assertEquals("p-5", msgid(lv, 19));
        scrollToEnd(lv);
        assertEquals(25, lv.getCount());
        assertEquals("p-0", msgid(lv, 24));
    }

    @Test
    public void rendersEachTemplateAndItsLinksOpenTheirPages() {
        uid = SignedIn.as(server, "13800000002");
        // Each pair is a tpl_id and the number of keys that template is given, e.g. {5, 4} gives
        // keys k1 to k4.
        int[][] templates = {{1, 6}, {2, 3}, {3, 3}, {4, 2}, {5, 4}, {8, 4}};
        JsonObject[] ms = new JsonObject[templates.length];
        for (int i = 0; i < templates.length; i++) {
            JsonObject m = SignedIn.notice("tpl-" + templates[i][0], 9, 1700000000 + i * 600, "ddb://bill", "");
            m.addProperty("tpl_id", templates[i][0]);
            JsonArray keys = new JsonArray();
            // Template 2 is the one case whose first key is empty; every other key is "k" plus its
            // index.
            for (int k = 1; k <= templates[i][1]; k++) keys.add(k == 1 && templates[i][0] == 2 ? "" : "k" + k);
            m.add("keys", keys);
            ms[i] = m;
        }
        receive(ms);

        MsgSystemActivity a = open(9).get();
        ListView lv = a.lv_msg;
        // Newest first, the six rows run from i = 5 (template 8) at position 0 down to i = 0
        // (template 1) at position 5.
        assertEquals(6, lv.getCount());
        for (int i = 0; i < 6; i++) {
            assertNotNull(lv.getAdapter().getView(i, null, lv));
        }
        // template 8 (the newest) lists its key_link buttons
        View tpl8 = lv.getAdapter().getView(0, null, lv);
        assertEquals("k1", ((TextView) tpl8.findViewById(R.id.tv_key1)).getText().toString());
        View link = ((android.view.ViewGroup) tpl8.findViewById(R.id.ll_link)).getChildAt(0);
        link.performClick();
        assertEquals(BillingRecordsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // and a row opens its link_data's page
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
        Intent row = shadowOf(a).getNextStartedActivity();
        assertEquals(BillingRecordsActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(0, row.getIntExtra("position", -1));
    }

    @Test
    public void aPushOfItsTypeShowsTheNewMessageBarAndReloadsFromTheTop() {
        uid = SignedIn.as(server, "13800000002");
        JsonObject[] page = new JsonObject[21];
        // Twenty-one messages: one full page of twenty and one more, so the scroll below loads a
        // second page of one row.
        for (int i = 0; i < 21; i++) page[i] = SignedIn.notice("b-" + i, 3, 1700000000 + i * 600, "ddb://index", "");
        receive(page);
        MsgSystemActivity a = open(3).get();
        scrollToEnd(a.lv_msg);
        assertEquals(21, a.lv_msg.getCount());

        // A push of another type must leave the bar hidden.
        receive(SignedIn.notice("other", 2, 1800000000, "ddb://index", ""));
        assertEquals(View.GONE, a.rl_new_msg.getVisibility());
        receive(SignedIn.notice("b-new", 3, 1800000000, "ddb://index", ""));
        assertEquals(View.VISIBLE, a.rl_new_msg.getVisibility());
        // The push of this list's type resets the list to its first page only, 20 rows instead of
        // 21, with the new message on top.
        assertEquals(20, a.lv_msg.getCount());
        assertEquals("b-new", msgid(a.lv_msg, 0));

        a.rl_new_msg.performClick();
        assertEquals(View.GONE, a.rl_new_msg.getVisibility());
    }

    @Test
    public void closingTheListClearsItsUnreadCount() {
        uid = SignedIn.as(server, "13800000002");
        receive(SignedIn.notice("u-1", 5, 1700000000, "ddb://index", ""));
        // One received type 5 message gives that session an unread count of 1.
        assertEquals(1, PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().loadAll().get(0).getUnview());

        // Builds and sets up the type 5 list, then destroys it at once; closing it alone must
        // reset the count to 0.
        open(5).destroy();
        assertEquals(0, PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().loadAll().get(0).getUnview());
    }
}
