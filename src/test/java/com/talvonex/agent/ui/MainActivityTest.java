/*
 * Tests MainActivity and its five tab fragments for a signed-in seller, each test against a fresh
 * ReplacementServer. @Before starts the server, seeds a sign-in and opens MainActivity; tests then
 * change server state with server.call under the same token and check that the home, orders and my
 * tabs show the change after a pull-to-refresh, a load-more or the MainBroadcast. Lists are found
 * with SignedIn.list, which polls a tab's child fragments for the page whose "type" argument
 * matches, and rows with SignedIn.row, which binds a holder when none is laid out. The helpers
 * read report ids from a ReportAdapter, text from a TextView and the class of the next started
 * activity.
 */
package com.talvonex.agent.ui;

import static com.talvonex.agent.SignedIn.list;
import static com.talvonex.agent.SignedIn.row;
import static com.talvonex.agent.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.ReportEntity;
import com.talvonex.agent.ui.main.adapter.ReportAdapter;
import com.talvonex.agent.ui.recommend.CecommendMainFragment;
import com.talvonex.agent.ui.recommend.RecommendDealActivity;
import com.talvonex.agent.ui.recommend.RecommendFragment;
import com.talvonex.agent.ui.recommend.RecommendInvalidActivity;
import com.talvonex.agent.ui.recommend.RecommendObjectionActivity;
import com.talvonex.agent.ui.setting.GrantAdminActivity;
import com.talvonex.agent.ui.withdraw.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ReplacementServer server;
    private String token;
    private MainActivity activity;

    // Servers are not stopped: stopping one ends its IM sessions, and that notice reached the
    // next test's app as a rejected session (sign-out).
    @Before
    public void signIn() throws Exception {
        server = ReplacementServer.start();
        // The token is kept so direct server.call requests act as the same signed-in user.
        token = SignedIn.as(server, "13800000001");
        activity = SignedIn.openMain();
    }

    /**
     * findFragmentById returns null when no fragment sits in that container.
     */
    private Fragment fragment(int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Casts the adapter to ReportAdapter and returns the report ids in adapter order, so equality
     * checks also check order.
     */
    private static List<Long> ids(RecyclerView rv) {
        List<Long> ids = new ArrayList<>();
        for (ReportEntity r : ((ReportAdapter) rv.getAdapter()).getData()) ids.add(r.report_id);
        return ids;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Three outcomes: null when nothing was started, Intent.class when the intent names no
     * component, otherwise the target class.
     */
    private Class<?> nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? Intent.class : classOf(next);
    }

    /**
     * Class.forName needs the target class on the test classpath; a missing class fails the test
     * with an AssertionError.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theBottomBarSwitchesTheFiveTabsAndBackMovesTheTaskToBack() {
        // Tabs and their pages are paired by index.
        int[] tabs = {R.id.rl_tab_mian, R.id.rl_tab_keduo, R.id.rl_tab_daidan, R.id.rl_tab_news, R.id.rl_tab_my};
        int[] pages = {R.id.f_main, R.id.f_keduo, R.id.f_daidan, R.id.f_news, R.id.f_my};
        // Going from the last tab to the first makes every click a change of tab and ends on the
        // first.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            // A condition that is already true still idles the main looper once for 100 ms,
            // letting the fragment transaction commit.
            waitFor(() -> true);
            for (int j = 0; j < pages.length; j++) {
                // Only the page at the clicked tab's index may be visible; every other page must
                // be hidden.
                assertEquals("tab " + i + " page " + j, i != j, fragment(pages[j]).isHidden());
            }
        }
        // Back moves the task to the back instead of finishing the activity.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeShowsTheSellerRefreshesOnPullAndOpensExplanationAndRecharge() {
        View home = fragment(R.id.f_main).getView();
        assertEquals("欧派家居", text(home, R.id.tv_brand_name));
        assertEquals("5000.00", text(home, R.id.tv_overage));

        Map<String, String> p = new HashMap<>();
        p.put("customer_id", "50001");
        p.put("cate_id", "1");
        // A code of 0 means the purchase succeeded; buying customer 50001 takes the balance from
        // 5000.00 to 4800.00, so it costs 200.00.
        assertEquals(0, server.call("ddb.sellerCustomer.buyCustomer", p, token).get("code").getAsInt());
        ((PreRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> "4800.00".equals(text(home, R.id.tv_overage)));

        home.findViewById(R.id.iv_main_question).performClick();
        // The help icon shows an alert titled as checked here, and the recharge icon opens
        // RechargeActivity.
        assertEquals("说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        home.findViewById(R.id.iv_recharge).performClick();
        assertEquals(RechargeActivity.class, nextStarted());
    }

    @Test
    public void homeLeadTabsListReportsToConfirmAndToClose() {
        Fragment home = fragment(R.id.f_main);
        // The type-1 page lists report 70001; the type-2 page is looked up only after the pager
        // moves to index 1, where it lists 70002.
        waitFor(() -> ids(list(home, CecommendMainFragment.class, 1)).equals(Arrays.asList(70001L)));
        ((ViewPager) home.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> ids(list(home, CecommendMainFragment.class, 2)).equals(Arrays.asList(70002L)));
    }

    @Test
    public void ordersTabsListTheThreeStages() {
        activity.findViewById(R.id.rl_tab_daidan).performClick();
        Fragment orders = fragment(R.id.f_daidan);
        ViewPager pager = orders.getView().findViewById(R.id.view_pager);
        // Indexed by type - 1, so type 1 expects 70001, type 2 expects 70002 and type 3 expects
        // 70003.
        long[] expected = {70001L, 70002L, 70003L};
        for (int type = 1; type <= 3; type++) {
            pager.setCurrentItem(type - 1);
            final int t = type;
            waitFor(() -> ids(list(orders, RecommendFragment.class, t)).equals(Arrays.asList(expected[t - 1])));
        }
        View closed = row(list(orders, RecommendFragment.class, 3), 0);
        // A closed report's row shows its deal amount and the bonus deducted from it.
        assertEquals("成交金额: ¥6000.00", ((TextView) closed.findViewById(R.id.tv_deal_amount)).getText().toString());
        assertEquals("扣除奖金: ¥300.00", ((TextView) closed.findViewById(R.id.tv_report_amount)).getText().toString());
    }

    @Test
    public void confirmingALeadValidMovesItOnAndBroadcastType4ReloadsTheLists() {
        Fragment home = fragment(R.id.f_main);
        Fragment orders = fragment(R.id.f_daidan);
        activity.findViewById(R.id.rl_tab_daidan).performClick();
        // Opening the orders tab first loads its type-1 list, so the test can later see that list
        // empty after the confirm as well.
        waitFor(() -> ids(list(orders, RecommendFragment.class, 1)).size() == 1);
        activity.findViewById(R.id.rl_tab_mian).performClick();
        RecyclerView toConfirm = list(home, CecommendMainFragment.class, 1);
        waitFor(() -> ids(toConfirm).size() == 1 && ids(list(orders, RecommendFragment.class, 1)).size() == 1);

        // The valid button asks for confirmation in an alert; its positive button confirms.
        row(toConfirm, 0).findViewById(R.id.tv_youxiao).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The report leaves both to-confirm lists, the home one and the orders one, and then shows
        // up in the home type-2 list.
        waitFor(() -> ids(toConfirm).isEmpty() && ids(list(orders, RecommendFragment.class, 1)).isEmpty());
        ((ViewPager) home.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> ids(list(home, CecommendMainFragment.class, 2)).contains(70001L));
    }

    @Test
    public void otherReportActionsOpenTheirScreens() {
        Fragment home = fragment(R.id.f_main);
        RecyclerView toConfirm = list(home, CecommendMainFragment.class, 1);
        waitFor(() -> ids(toConfirm).size() == 1);
        // The invalid button opens RecommendInvalidActivity with the whole report passed as a
        // serializable extra.
        row(toConfirm, 0).findViewById(R.id.tv_wuxiao).performClick();
        Intent invalid = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendInvalidActivity.class, classOf(invalid));
        assertEquals(70001L, ((ReportEntity) invalid.getSerializableExtra("ReportEntity")).report_id);

        ((ViewPager) home.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView toClose = list(home, CecommendMainFragment.class, 2);
        waitFor(() -> ids(toClose).size() == 1);
        row(toClose, 0).findViewById(R.id.tv_yichengjiao).performClick();
        assertEquals(RecommendDealActivity.class, nextStarted());

        Fragment orders = fragment(R.id.f_daidan);
        activity.findViewById(R.id.rl_tab_daidan).performClick();
        ((ViewPager) orders.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView closed = list(orders, RecommendFragment.class, 3);
        waitFor(() -> ids(closed).size() == 1);
        // The objection button passes the report id and process 6 rather than the whole report.
        row(closed, 0).findViewById(R.id.tv_objection).performClick();
        Intent objection = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendObjectionActivity.class, classOf(objection));
        assertEquals(70003L, objection.getLongExtra("report_id", 0));
        assertEquals(6, objection.getIntExtra("process", 0));
    }

    @Test
    public void ordersPageOnLoadMoreWithoutRepeatingAPage() {
        Map<String, String> p = new HashMap<>();
        p.put("brand_id", "30001");
        p.put("seller_id", "20001");
        // Saves 25 reports with distinct phones, for example i = 7 gives "13600000007"; with the
        // one seeded report the type-1 list holds 26.
        for (int i = 0; i < 25; i++) {
            p.put("name", "业主" + i);
            p.put("phone", String.format("1360000%04d", i));
            assertEquals(0, server.call("gfd.report.saveReport", p, token).get("code").getAsInt());
        }
        Fragment orders = fragment(R.id.f_daidan);
        activity.findViewById(R.id.rl_tab_daidan).performClick();
        RecyclerView rv = list(orders, RecommendFragment.class, 1);
        ((PreRefreshLayout) rv.getParent()).autoRefresh();
        // A refresh loads the first page of 20; load-more then adds the remaining 6.
        waitFor(() -> ids(rv).size() == 20);
        ((PreRefreshLayout) rv.getParent()).autoLoadMore();
        waitFor(() -> ids(rv).size() == 26);
        // All 26 ids are distinct, so no page was appended twice.
        assertEquals(26, new HashSet<>(ids(rv)).size());
        // The second page was requested exactly once.
        assertEquals(1, server.calls("ddb.sellerReport.myReportList", "current", "2"));
    }

    @Test
    public void broadcastType1FetchesTheSellerAgain() {
        Map<String, String> p = new HashMap<>();
        p.put("customer_id", "50002");
        p.put("cate_id", "1");
        server.call("ddb.sellerCustomer.buyCustomer", p, token);
        // Buying customer 50002 costs 120.00; the type 1 broadcast makes the activity fetch the
        // seller again, so home shows 5000.00 - 120.00 = 4880.00.
        activity.sendBroadcast(new Intent("com.talvonex.agent.ui.MainActivity.MainBroadcast").putExtra("type", 1));
        waitFor(() -> "4880.00".equals(text(fragment(R.id.f_main).getView(), R.id.tv_overage)));
    }

    @Test
    public void unreadBadgeShowsTheCountOr99PlusAndHidesAtZero() {
        TextView tip = activity.findViewById(R.id.tab_news_tip);
        // 5 shows "5", 100 is above 99 and shows "99+", and 0 hides the badge as INVISIBLE rather
        // than GONE.
        activity.updateMsginfoPage(5);
        assertEquals("5", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        activity.updateMsginfoPage(100);
        assertEquals("99+", tip.getText().toString());
        activity.updateMsginfoPage(0);
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void myTabShowsUserSellerAndVersionAndOpensItsRows() {
        activity.findViewById(R.id.rl_tab_my).performClick();
        View my = fragment(R.id.f_my).getView();
        // The phone keeps its first three and last four digits with the middle four masked.
        assertEquals("138****0001", text(my, R.id.tv_phone));
        assertEquals("郑州欧派家居东区店", text(my, R.id.tv_seller_name));
        assertEquals("v1.0.8", text(my, R.id.tv_version_number));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_grant_admin).getVisibility());
        // The grant-admin row is visible for this user and opens GrantAdminActivity.
        my.findViewById(R.id.ll_grant_admin).performClick();
        assertEquals(GrantAdminActivity.class, nextStarted());
        my.findViewById(R.id.ll_update).performClick();
        // The update row asks the server for a newer version and shows the toast checked here when
        // there is none.
        waitFor(() -> "您已经是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
