/*
 * Drives the lead screens end to end under Robolectric against a ReplacementServer that is started
 * once for the class. Each test opens RecommendDetailsActivity or one of the screens it leads to,
 * fills in views and clicks submit. It then reads the lead back through Leads.lead or server.call
 * to check the stored process, amounts and photos. The follow helper chains screens: it takes the
 * intent the previous activity started and builds the next activity from that intent. pickPhotos
 * replays the grid's add cell, its dialog and the album result. Server data persists from test to
 * test, and two tests touch report 70002.
 */
package com.talvonex.agent.ui.recommend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.ReportEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendLeadActionsTest {

    /**
     * Created in startServer and stopped in stopServer, so data written by one test is still there
     * for later tests in the class.
     */
    private static ReplacementServer server;

    /**
     * Gives each test a fresh folder for the files that photo writes, and JUnit deletes it after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
        // Runs before each test. Later calls read the session token from PhoneApplication's user
        // entity, which they rely on this step to have set.
        SignedIn.as(server, "13800000001");
    }

    /**
     * setup runs create, start and resume. The helper then blocks until detail is filled, so
     * callers can read the views that depend on the loaded lead.
     */
    private static RecommendDetailsActivity details(long reportId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDetailsActivity.class).putExtra("report_id", reportId);
        RecommendDetailsActivity a = Robolectric.buildActivity(RecommendDetailsActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> a.detail != null);
        return a;
    }

    /**
     * Removes the next started intent from the queue and checks that it targets cls. It then
     * builds the activity from that same intent, so its extras arrive.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Picks pictures as the grid's add cell does: the dialog's album button, then the album's result. */
    private static void pickPhotos(Activity a, String... paths) {
        // The last cell is the add cell. On an empty grid the count is 1, so position 0 is
        // clicked. After two photos the count is 3, the add cell plus two.
        GridView grid = a.findViewById(R.id.gv_img);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_choose).performClick();
        // The album button starts the album activity. Returning that intent with RESULT_OK and an
        // imageList string array is how the screen receives the chosen paths.
        Intent album = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imageList", paths));
    }

    /**
     * Writes text as UTF-8 and returns the absolute path, so uploaded bytes can be compared with
     * text later. newFile throws if the name already exists in this test's folder.
     */
    private String photo(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f.getAbsolutePath();
    }

    /**
     * Scans every broadcast the application sent during the test. An intent with no type extra
     * reads as 0 and does not match 4.
     */
    private static boolean sentReload() {
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.talvonex.agent.ui.MainActivity.MainBroadcast".equals(b.getAction()) && b.getIntExtra("type", 0) == 4) return true;
        }
        return false;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void aLeadToCloseIsClosedAsADealWithItsPhotosUploaded() throws Exception {
        RecommendDetailsActivity d = details(70002);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_yichengjiao).getVisibility());
        d.findViewById(R.id.tv_yichengjiao).performClick();
        // Peeking leaves the intent queued, so follow can still take it. The copy kept here is
        // later passed to receiveResult to return to the details screen.
        Intent dealIntent = shadowOf(d).peekNextStartedActivity();
        RecommendDealActivity deal = follow(d, RecommendDealActivity.class);
        // The owner name is shown with a trailing space.
        assertEquals("吴女士 ", ((TextView) deal.findViewById(R.id.tv_owner_name)).getText().toString());

        pickPhotos(deal, photo("a.jpg", "first"), photo("b.jpg", "second"));
        // Two picked photos plus the add cell.
        assertEquals(3, ((GridView) deal.findViewById(R.id.gv_img)).getCount());
        type(deal, R.id.et_amount, "20000");
        type(deal, R.id.et_remark, "全屋定制");
        deal.findViewById(R.id.tv_submit).performClick();
        // Submit finishes asynchronously, so the test waits for the screen to finish before
        // reading the server.
        SignedIn.waitFor(deal::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sentReload());
        JsonObject lead = Leads.lead(server, 70002);
        // A deal moves process to 3, and the amount is stored with two decimals: 20000 becomes
        // 20000.00. deal_pic holds the uploaded URLs comma-separated in pick order, so urls[1] is
        // the file written as second.
        assertEquals(3, lead.get("process").getAsInt());
        assertEquals("20000.00", lead.get("deal_amount").getAsString());
        String[] urls = lead.get("deal_pic").getAsString().split(",");
        assertEquals(2, urls.length);
        assertArrayEquals("second".getBytes("UTF-8"), server.file(urls[1]));

        // Handing RESULT_OK back makes the details screen reload. Once process reaches 3, the deal
        // block shows and the action buttons hide.
        shadowOf(d).receiveResult(dealIntent, Activity.RESULT_OK, null);
        SignedIn.waitFor(() -> d.detail.process == 3);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_deal).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void aDealNeedsAPositiveAmountAndAFailedUploadSubmitsNothing() throws Exception {
        // Opens the deal screen directly with a ReportEntity extra. It snapshots the stored lead
        // so it can later show that nothing was written.
        ReportEntity report = new ReportEntity();
        report.report_id = 70002;
        report.owner_name = "吴女士";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDealActivity.class).putExtra("ReportEntity", report);
        RecommendDealActivity deal = Robolectric.buildActivity(RecommendDealActivity.class, intent).setup().get();
        String before = Leads.lead(server, 70002).toString();

        // The checks run in this order: an empty amount is rejected first, then an amount of 0.
        // Both toasts appear without waiting.
        deal.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入成交金额", ShadowToast.getTextOfLatestToast());
        type(deal, R.id.et_amount, "0");
        deal.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写正确的成交金额", ShadowToast.getTextOfLatestToast());

        // The second path names a file that was never created, so the upload fails, and the test
        // waits for the failure toast instead of for the screen to finish.
        pickPhotos(deal, photo("c.jpg", "ok"), new File(tmp.getRoot(), "gone.jpg").getAbsolutePath());
        type(deal, R.id.et_amount, "500");
        deal.findViewById(R.id.tv_submit).performClick();
        SignedIn.waitFor(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));

        // The screen stays open and the lead's JSON is unchanged, so a failed upload leads to no
        // save.
        assertFalse(deal.isFinishing());
        assertEquals(before, Leads.lead(server, 70002).toString());
    }

    @Test
    public void aNewLeadIsConfirmedValidFromItsDetailThenObjectedToAsAlreadyDealt() {
        // Lead 70001 starts new: the invalid button shows, and the objection button stays hidden
        // until the lead is confirmed.
        RecommendDetailsActivity d = details(70001);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_wuxiao).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_objection).getVisibility());

        d.findViewById(R.id.tv_youxiao).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.waitFor(() -> d.detail.process == 2);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_yichengjiao).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_youxiao).getVisibility());

        d.findViewById(R.id.tv_objection).performClick();
        RecommendObjectionActivity o = follow(d, RecommendObjectionActivity.class);
        // With the lead at process 2, the first objection type has this label. The last-but-one
        // test shows a different label for process 6.
        assertEquals("业主已成交", ((TextView) o.findViewById(R.id.tv_type_1)).getText().toString());
        o.findViewById(R.id.ll_type_1).performClick();
        type(o, R.id.et_amount, "30000");
        type(o, R.id.et_remark, "业主已在本店签约");
        o.findViewById(R.id.tv_submit).performClick();
        SignedIn.waitFor(o::isFinishing);

        // Filing the objection moves the lead to process 7. The objection comes back as the first
        // list entry of the detail call, with type 1 for the first option. The amount is a double
        // string: 30000 becomes 30000.0.
        assertEquals(7, Leads.lead(server, 70001).get("process").getAsInt());
        JsonObject objection = server.call("ddb.sellerReport.myReportDetail", java.util.Collections.singletonMap("report_id", "70001"),
                PhoneApplication.getInstance().getUserEntity().getSession_token()).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, objection.get("type").getAsInt());
        assertEquals("30000.0", objection.get("amount").getAsString());
    }

    @Test
    public void anObjectionNeedsATypeAndARemarkAndTheOtherTypeNeedsNoAmount() {
        // Opened directly with process 6, which gives the first type a different label from the
        // one shown at process 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendObjectionActivity.class)
                .putExtra("report_id", 70003L).putExtra("process", 6);
        RecommendObjectionActivity o = Robolectric.buildActivity(RecommendObjectionActivity.class, intent).setup().get();
        assertEquals("成交金额不符", ((TextView) o.findViewById(R.id.tv_type_1)).getText().toString());

        // The checks run in this order: a type, then an amount when type 1 is chosen, then a
        // remark. Choosing type 2 hides the amount row and drops the amount check.
        o.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择异议类型", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.ll_type_1).performClick();
        o.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写实际成交金额", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.ll_type_2).performClick();
        assertEquals(View.GONE, o.findViewById(R.id.ll_amount).getVisibility());
        o.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写备注信息", ShadowToast.getTextOfLatestToast());

        type(o, R.id.et_remark, "业主未到店");
        o.findViewById(R.id.tv_submit).performClick();
        SignedIn.waitFor(o::isFinishing);
        assertTrue(sentReload());
        assertEquals(7, Leads.lead(server, 70003).get("process").getAsInt());
    }

    @Test
    public void anInvalidLeadNeedsTheCustomersNameAndPhone() {
        // Saves a new lead through the server with the current session. The test takes its id from
        // the first row of list type 1, which it relies on being the new lead.
        Map<String, String> p = new HashMap<>();
        p.put("owner_id", "0");
        p.put("name", "冯先生");
        p.put("phone", "13700000007");
        p.put("address", "中原区某小区");
        p.put("floor", "1 号楼");
        p.put("brand_id", "30001");
        p.put("seller_id", "20001");
        server.call("gfd.report.saveReport", p, PhoneApplication.getInstance().getUserEntity().getSession_token());
        Map<String, String> q = new HashMap<>();
        q.put("type", "1");
        JsonObject row = server.call("ddb.sellerReport.myReportList", q, PhoneApplication.getInstance().getUserEntity().getSession_token())
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        long id = row.get("report_id").getAsLong();

        RecommendDetailsActivity d = details(id);
        d.findViewById(R.id.tv_wuxiao).performClick();
        RecommendInvalidActivity inv = follow(d, RecommendInvalidActivity.class);
        // Name and phone are required, in that order. The phone typed here differs from the one
        // saved with the lead, and it is the one stored as invalid_phone alongside process 4.
        inv.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入客户姓名", ShadowToast.getTextOfLatestToast());
        type(inv, R.id.et_name, "冯先生");
        inv.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入客户电话", ShadowToast.getTextOfLatestToast());
        type(inv, R.id.et_phone, "13700000008");
        inv.findViewById(R.id.tv_submit).performClick();
        SignedIn.waitFor(inv::isFinishing);

        JsonObject lead = Leads.lead(server, id);
        assertEquals(4, lead.get("process").getAsInt());
        assertEquals("13700000008", lead.get("invalid_phone").getAsString());
    }
}
