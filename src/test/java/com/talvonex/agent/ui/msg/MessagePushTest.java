/*
 * Robolectric tests of the IM side against one ReplacementServer shared by the whole class: each
 * test signs in through the msg-package SignedIn.as, has the server push something, then runs the
 * main looper with SignedIn.until until the app's reaction shows up in the database, the views,
 * the notification shade or the started activity. Because the server lives across tests, counters
 * such as imLogins keep growing, so tests compare against a snapshot instead of an absolute value.
 * setForeground decides which branch a code 2 push takes: the in-app tab, badge and vibration, or
 * a system notification. The @After step has to run after every test so the next one starts
 * without a live IM client or cached session.
 */
package com.talvonex.agent.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.MsgSystemEntity;
import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.init.InitActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.solsalin.udp.IMUdp;

import java.util.Collections;
import java.util.List;

import standin.server.ReplacementServer;

/** The IM side: login, the server's pushes (code 1 and 2), and a refused or replaced session. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {

    private static ReplacementServer server;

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
        // SignedIn.end disposes the IM client and nulls the static IMUdp singleton and
        // DataCache.dataCache; without it they would carry over into the next test's fresh
        // Application.
        SignedIn.end();
    }

    /**
     * Loads every stored system message row; the tests wait on its size and read its rows.
     */
    private static List<MsgSystemEntity> stored() {
        return PhoneApplication.getInstance().getDaoSession().getMsgSystemEntityDao().loadAll();
    }

    /**
     * Gives the ActivityManager shadow a process list of exactly one entry, this package at this
     * pid, marked IMPORTANCE_FOREGROUND for true or IMPORTANCE_CACHED for false, so any foreground
     * check the app makes reads that importance.
     */
    private static void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = RuntimeEnvironment.getApplication().getPackageName();
        p.pid = Process.myPid();
        p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    @Test
    public void aStoredUserLogsInToImWhenTheAppStarts() throws Exception {
        long uid = SignedIn.as(server, "13800000002");
        // the process ends, and its IM client with it; the stored user stays
        SignedIn.end();
        // Snapshot taken after the IM client is gone: the server's count also includes the earlier
        // login from SignedIn.as, so only an increase over this value proves a new login.
        int logins = server.imLogins(uid);
        // Running onCreate again stands for the next process start; the user row is still in the
        // database, and the wait below requires a new IM login to come from it.
        RuntimeEnvironment.getApplication().onCreate();
        SignedIn.until(() -> server.imLogins(uid) > logins);

        server.sendNotice(uid, 3, "系统消息", "t", "after restart", "ddb://index", "");
        // The notice reaching the database shows that the session opened at start-up receives
        // pushes, not just that it logged in.
        SignedIn.until(() -> stored().size() == 1);
    }

    @Test
    public void aCode1PushReloadsTheSeller() {
        SignedIn.as(server, "13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView sellerName = main.findViewById(R.id.tv_seller_name);
        String name = PhoneApplication.getInstance().getSellerEntity().getSeller_name();
        // Overwriting the label with "stale" makes the wait meaningful: it passes only once the
        // reload writes the seller's name, read on the line above, back into the view.
        sellerName.setText("stale");

        server.sendSellerRefresh(PhoneApplication.getInstance().getUserEntity().getUid());
        SignedIn.until(() -> name.equals(sellerName.getText().toString()));
    }

    @Test
    public void aCode2PushInTheForegroundFillsTheMessagesTabAndBadgeAndVibrates() {
        long uid = SignedIn.as(server, "13800000002");
        // With the process in the foreground and the ringer on vibrate, a code 2 push should
        // vibrate and show in the tab rather than post a notification.
        setForeground(true);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list inside the f_news fragment of MainActivity; its adapter count is what the wait
        // below watches.
        RecyclerView rows = main.getSupportFragmentManager().findFragmentById(R.id.f_news).getView().findViewById(R.id.rv_list);
        TextView badge = main.findViewById(R.id.tab_news_tip);
        // No unread messages yet, so the tab badge starts hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // Type 5 with the title and text that the session row later shows in tv_friend_name and
        // msg_content.
        server.sendNotice(uid, 5, "奖励通知", "推荐成交", "奖励 ¥100", "ddb://bill", "");
        SignedIn.until(() -> rows.getAdapter().getItemCount() == 1);

        MsgSystemEntity m = stored().get(0);
        assertEquals(uid, m.getUid());
        assertEquals(5, m.getMsgType());
        // The session row is keyed by message type: its fid equals the pushed type 5, and unview
        // counts the one unread message that the badge then shows as "1".
        MsgViewEntity session = PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().loadAll().get(0);
        assertEquals(5, session.getFid());
        assertEquals(1, session.getUnview());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt(0) would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View row = rows.getChildAt(0);
        assertEquals("奖励通知", ((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString());
        assertEquals("推荐成交", ((TextView) row.findViewById(R.id.msg_content)).getText().toString());
        assertTrue(shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // In the foreground the push only vibrates; the notification manager must stay empty.
        assertEquals(0, shadowOf(nm).size());

        // the row opens the list of that type
        row.findViewById(R.id.noticeItemRy).performClick();
        // A click on the row starts MsgSystemActivity with msg_type as a long (5) and the session
        // name as its title.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgSystemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("msg_type", 0));
        assertEquals("奖励通知", next.getStringExtra("title"));
    }

    @Test
    public void aCode2PushInTheBackgroundPostsANotificationThatOpensTheList() {
        long uid = SignedIn.as(server, "13800000002");
        // Marked CACHED, so each code 2 push should post a notification instead of touching the
        // tab.
        setForeground(false);
        server.sendNotice(uid, 4, "账单通知", "充值成功", "已到账", "ddb://bill", "");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        SignedIn.until(() -> shadowOf(nm).size() == 1);

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("账单通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent keeps the intent it was made with; that intent must
        // open the type 4 list and carry isNotify true.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MsgSystemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4L, open.getLongExtra("msg_type", 0));
        assertTrue(open.getBooleanExtra("isNotify", false));

        // a second message of another type keeps the first notification opening its own list
        server.sendNotice(uid, 5, "奖励通知", "推荐成交", "奖励 ¥100", "ddb://bill", "");
        // Type 5 differs from type 4, so it posts a second notification; the first one's saved
        // intent is read again and must still say type 4.
        SignedIn.until(() -> shadowOf(nm).size() == 2);
        assertEquals(4L, shadowOf(n.contentIntent).getSavedIntent().getLongExtra("msg_type", 0));
    }

    @Test
    public void aMessageDeliveredTwiceIsStoredAndNotifiedOnce() {
        long uid = SignedIn.as(server, "13800000002");
        setForeground(false);
        // The same msgid is sent twice, then a different one of the same type 6, one minute later.
        server.sendMessage(uid, SignedIn.notice("dup-1", 6, 1700000000, "ddb://index", ""));
        server.sendMessage(uid, SignedIn.notice("dup-1", 6, 1700000000, "ddb://index", ""));
        server.sendMessage(uid, SignedIn.notice("dup-2", 6, 1700000060, "ddb://index", ""));
        // Waits for two rows, the number expected once dup-1 is stored only once.
        SignedIn.until(() -> stored().size() == 2);

        assertEquals(2, stored().size());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // one session row: its one notification is replaced by the second message's
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void aRefusedTokenSignsOutToInitActivity() {
        SignedIn.as(server, "13800000002");
        // Replaces the stored token so that the login called on the next line goes to the server
        // with a token it refuses.
        PhoneApplication.getInstance().getUserEntity().setSession_token("expired");
        IMUdp.get().udpLogin();
        Application app = RuntimeEnvironment.getApplication();
        // The refused login ends when the app drops its signed-in user; the checks below then
        // expect InitActivity to start, the session-timeout toast to show and the user table to be
        // empty.
        SignedIn.until(() -> PhoneApplication.getInstance().getUserEntity() == null);

        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("session超时", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PhoneApplication.getInstance().getDaoSession().getUserEntityDao().count());
    }

    @Test
    public void aLoginOnAnotherDeviceSignsOutToInitActivity() throws Exception {
        long uid = SignedIn.as(server, "13800000002");
        String token = PhoneApplication.getInstance().getUserEntity().getSession_token();
        // A second IM login for the same uid and token but deviceid "other-phone", posted over
        // plain HTTP to the server's im/login; the session already open on this device is the one
        // expected to end.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.base() + "im/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"uid\":" + uid + ",\"projectid\":19,\"token\":\"" + token + "\",\"deviceid\":\"other-phone\",\"push\":{}}").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.until(() -> PhoneApplication.getInstance().getUserEntity() == null);

        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // unique() returns null when the user table has no row, which is what this asserts.
        assertNull(PhoneApplication.getInstance().getDaoSession().getUserEntityDao().queryBuilder().unique());
    }
}
