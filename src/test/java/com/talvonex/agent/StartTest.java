/*
 * Drives the app's start-up path under Robolectric: InitActivity shows a consent dialog, asks for
 * permissions, and then opens GuideActivity, LoginActivity or MainActivity depending on the stored
 * guide flag and the stored user. One ReplacementServer is shared by every test in the class,
 * started before the first test and stopped after the last. The helpers grant the permissions the
 * launcher checks, pop the next started activity from the application shadow, and move the main
 * looper's clock forward so delayed set-up work runs.
 */
package com.talvonex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.raldera.frame.common.ValueUtils;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.init.GuideActivity;
import com.talvonex.agent.ui.init.InitActivity;
import com.talvonex.agent.ui.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Grants these on the application shadow so later permission checks by the launcher see them
     * as held.
     */
    static void grantMainPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Each call takes one intent off the application's started-activity queue; null means nothing
     * was started since the last call.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * idleFor moves the looper's clock forward by millis and runs every message that falls due by
     * then; idle(0) runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theLauncherOpensOnTheDatabaseAndAsksForConsentThroughTheDelayedSetUps() {
        PhoneApplication app = PhoneApplication.getInstance();
        assertTrue(app.getDaoSession().getDatabase().isOpen());
        assertTrue(app.getDatabasePath("antuankjs-db").exists());
        assertNull(app.getUserEntity());
        assertEquals(0, ValueUtils.getPrefsLong("uid", -1));

        // Builds the launcher with the same intent the package manager gives a home-screen launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        idle(1500); // JVerification, Bugly, X5, SmartRefresh and Baidu set-ups run here

        // After the delayed set-ups the consent dialog must be the latest dialog, the launcher
        // must still be open, and no next screen may have started until the user answers.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(consent.findViewById(R.id.tv_privacy_policy) != null);
        assertTrue(!init.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void consentThenAllowedPermissionsOpenTheGuideOnAFreshInstall() {
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // tv_sure accepts consent; idle(0) runs the work it posts, after which the permission
        // request is recorded on the activity shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle(0);

        ShadowActivity.PermissionsRequest asked = shadowOf(init).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Granting on the application as well as reporting grants in the callback keeps later
        // permission checks consistent with the result delivered here.
        grantMainPermissions();
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The request is only recorded, so its result is delivered by hand, with every requested
        // permission marked granted.
        init.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        idle(1000);

        // On a fresh install the guide has not been seen, so the guide opens and the launcher
        // finishes.
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void refusingConsentClosesTheLauncher() {
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // tv_cancel finishes the launcher at once, and no permission request is ever made.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(init.isFinishing());
        assertNull(shadowOf(init).getLastRequestedPermission());
    }

    @Test
    public void theGuideShowsFourPagesAndItsLastLeadsThroughOneTapLoginToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Opening the guide stores 1 under "GuideActivity", the same flag the last test sets by
        // hand to skip the guide.
        assertEquals(1, ValueUtils.getPrefsLong("GuideActivity", 0));
        ViewPager pager = guide.findViewById(R.id.listContent);
        assertEquals(4, pager.getAdapter().getCount());
        View submit = guide.findViewById(R.id.tv_submit);
        // The submit button stays hidden until the last of the four pages, index 3, is current.
        assertEquals(View.GONE, submit.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, submit.getVisibility());

        submit.performClick();
        Intent back = nextStarted();
        assertEquals(InitActivity.class.getName(), back.getComponent().getClassName());
        // The guide sends the user back to InitActivity with run_time -1; the 0 default here would
        // show if the extra were missing.
        assertEquals(-1, back.getIntExtra("run_time", 0));

        // Second pass: the guide was seen, so one-tap login is tried; its service is unavailable.
        grantMainPermissions();
        // Reusing the returned intent gives the second launcher the run_time -1 extra.
        Activity init = Robolectric.buildActivity(InitActivity.class, back).setup().get();
        idle(0);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void aStoredUserGoesToMainOnlyWhenChecked() {
        grantMainPermissions();
        // Marks the guide as seen so the launcher goes straight to the stored-user check.
        ValueUtils.setPrefsLong("GuideActivity", 1L);
        PhoneApplication app = PhoneApplication.getInstance();

        // The two users differ in their last constructor argument: with 1 the launcher opens
        // LoginActivity, with 0 it opens MainActivity and finishes.
        app.setUserEntity(new UserEntity(null, 10003, "t", "13800000003", "王老板", 1, 1));
        Robolectric.buildActivity(InitActivity.class).setup();
        idle(1000);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        app.setUserEntity(new UserEntity(null, 10001, "t", "13800000001", "张经理", 1, 0));
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        idle(1000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(init.isFinishing());
    }
}
