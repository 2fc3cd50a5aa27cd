/*
 * Checks the settings screens under Robolectric against a ReplacementServer shared by the class.
 * The screens covered are SettingActivity's row navigation, sign-out, About, the power screen, the
 * agreement web page, granting admins, feedback with a photo upload, and personal info. Most tests
 * click a view and read the intent the activity started instead of launching the target. Tests
 * that change data wait with waitFor, then read the server's records back. Each test starts signed
 * in as the same phone number through the @Before hook.
 */
package com.talvonex.agent.ui.setting;

import static com.talvonex.agent.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldera.frame.common.PhotoSelectUtil;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.ui.init.InitActivity;
import com.talvonex.agent.ui.web.WebActivity;
import com.talvonex.agent.ui.web.javascript.JavaScriptLocalObj;
import com.talvonex.agent.ui.withdraw.AliAccountActivity;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Started once in startServer and stopped in stopServer. Records such as added admins and sent
     * feedback persist from test to test in the class.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        SignedIn.as(server, "13800000001");
    }

    /**
     * Removes the next started intent from the queue and returns its target class name. It throws
     * a NullPointerException when nothing was started or the intent has no component.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenPowerPrivacyAboutAndTheDialer() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.ll_power).performClick();
        assertEquals(PowerAcitvity.class.getName(), next(setting));
        setting.findViewById(R.id.ll_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(setting));
        setting.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(setting));
        setting.findViewById(R.id.ll_service).performClick();
        // The service row starts an ACTION_DIAL intent with no component, so next cannot be used
        // here.
        assertEquals(Intent.ACTION_DIAL, shadowOf(setting).getNextStartedActivity().getAction());
    }

    @Test
    public void signOutForgetsTheUserClosesEveryScreenAndOpensInit() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // Sign-out clears both the in-memory user and the stored user rows, finishes this screen
        // and starts InitActivity.
        setting.findViewById(R.id.ll_sign_out).performClick();
        assertNull(PhoneApplication.getInstance().getUserEntity());
        assertEquals(0, PhoneApplication.getInstance().getDaoSession().getUserEntityDao().count());
        assertTrue(setting.isFinishing());
        assertEquals(InitActivity.class.getName(), next(setting));
    }

    @Test
    public void aboutShowsTheManifestsNameAndVersion() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        // Expects the manifest's version name with a leading v, so a version change breaks this
        // check.
        assertEquals("v1.0.8", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void powerAsksToIgnoreBatteryOptimisationAndHidesRowsNothingResolves() {
        PowerAcitvity power = Robolectric.setupActivity(PowerAcitvity.class);
        assertEquals("快速设置", ((TextView) power.findViewById(R.id.tv_setting_1)).getText().toString());
        // Under Robolectric, rows 2 and 3 are hidden. Row 1 asks to ignore battery optimisation
        // for this package through a package: URI.
        assertEquals(View.GONE, power.findViewById(R.id.ll_2).getVisibility());
        assertEquals(View.GONE, power.findViewById(R.id.ll_3).getVisibility());
        power.findViewById(R.id.ll_1).performClick();
        Intent ask = shadowOf(power).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:com.talvonex.agent", ask.getDataString());
    }

    @Test
    public void theAgreementLoadsWithTheSessionCookieTakesThePageTitleAndPageFinishCloses() {
        PrivacyPolicyActivity privacy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        privacy.findViewById(R.id.ll_agreement).performClick();
        Intent open = shadowOf(privacy).getNextStartedActivity();
        String url = privacy.getString(R.string.agreement);
        assertEquals(url, open.getStringExtra("url"));

        // The X5 WebView sits as the first child of fl_web. Its getView is cast to the platform
        // WebView so ShadowWebView can report the loaded URL, the chrome client and the JavaScript
        // interfaces.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        FrameLayout fl = web.findViewById(R.id.fl_web);
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) fl.getChildAt(0);
        ShadowWebView shadow = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals(url, shadow.getLastLoadedUrl());
        String token = PhoneApplication.getInstance().getUserEntity().getSession_token();
        // The session token must already be set as the sess_app_id cookie for the agreement URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("sess_app_id=" + token));

        // Feeding a title through the chrome client is how the page title reaches the top bar.
        shadow.getWebChromeClient().onReceivedTitle((android.webkit.WebView) x5.getView(), "用户服务协议");
        assertEquals("用户服务协议", ((TextView) web.findViewById(R.id.top_content)).getText().toString());

        ((JavaScriptLocalObj) shadow.getJavascriptInterface("phone")).pageFinish();
        assertTrue(web.isFinishing());
    }

    @Test
    public void grantAdminListsAddsWithAnElevenDigitPhoneAndDeletes() {
        GrantAdminActivity grant = Robolectric.setupActivity(GrantAdminActivity.class);
        // The server starts this seller with one admin.
        waitFor(() -> grant.list.size() == 1);
        assertEquals("李店员", grant.list.get(0).name);

        grant.tv_submit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("赵 助理");
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("1390000000");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13900000011");
        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> grant.list.size() == 2);
        assertEquals("13900000011", grant.list.get(1).phone);
        assertEquals("赵助理", grant.list.get(1).name);

        // RecyclerView creates no child rows until it is measured and laid out. Child 1 is the
        // admin just added, and deleting it also removes that user on the server.
        grant.rv_list.measure(0, 0);
        grant.rv_list.layout(0, 0, 1080, 1920);
        grant.rv_list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> grant.list.size() == 1);
        assertNull(server.userByPhone("13900000011"));
    }

    @Test
    public void feedbackNeedsATagAndTextThenUploadsThePhotoAndSends() throws Exception {
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        TextView sure = feedback.findViewById(R.id.tv_sure);
        // The checks run in this order: a tag first, then text.
        sure.performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        ViewGroup tags = feedback.findViewById(R.id.tfl_tag);
        // Clicking the third tag, at index 2, gives type 2 in the feedback sent below.
        tags.getChildAt(2).performClick();
        sure.performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        File photo = new File(feedback.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivers the album result directly, bypassing the dialog. One path gives two cells: the
        // photo plus the add cell.
        feedback.onActivityResult(PhotoSelectUtil.ALBUM_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("imageList", new String[]{photo.getAbsolutePath()}));
        assertEquals(2, ((android.widget.GridView) feedback.findViewById(R.id.gv_refund_img)).getAdapter().getCount());
        ((EditText) feedback.findViewById(R.id.et_remark)).setText("列表加载慢");
        sure.performClick();
        waitFor(feedback::isFinishing);

        List<JsonObject> sent = server.feedbacks();
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals(2, last.get("type").getAsInt());
        assertEquals("列表加载慢", last.get("note").getAsString());
        // The last feedback carries the tag type, the text and a pic URL whose stored file holds
        // the three bytes written above.
        assertEquals(3, server.file(last.get("pic").getAsString()).length);
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedJoinsThoseChosenBefore() {
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        // One album photo is added. Cell 1, right after it, is clicked before the activity is
        // recreated.
        screen.get().onActivityResult(PhotoSelectUtil.ALBUM_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("imageList", new String[]{"/sdcard/a.jpg"}));
        GridView grid = screen.get().findViewById(R.id.gv_refund_img);
        grid.performItemClick(null, 1, 1);
        screen.recreate();
        // The camera result arrives after recreation with no data and still adds a photo. That
        // gives 3 cells, so the earlier album photo was kept.
        screen.get().onActivityResult(PhotoSelectUtil.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(3, ((GridView) screen.get().findViewById(R.id.gv_refund_img)).getAdapter().getCount());
    }

    @Test
    public void myInfoOpensWhenStarted() {
        MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
        assertEquals("个人资料", ((TextView) info.findViewById(R.id.top_content)).getText().toString());
    }

    @Test
    public void myInfoShowsTheUsersNameAndPhoneAndItsAlipayRowOpensTheAccount() {
        MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
        assertEquals(server.userByPhone("13800000001").get("name").getAsString(), ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // The phone shows with its middle four digits masked.
        assertEquals("138****0001", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        info.findViewById(R.id.ll_zfb).performClick();
        // The Alipay row starts AliAccountActivity for a result, with request code 1.
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AliAccountActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(1, open.requestCode);
    }

    @Test
    public void settingsServiceRowDialsTheSellersServicePhone() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.ll_service).performClick();
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the seller's service phone.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
