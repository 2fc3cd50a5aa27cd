/*
 * Tests the customer-market tab of MainActivity's KeDuo fragment against a local server: opting in
 * only after the agreement is ticked, buying a market customer, a balance too low to buy, a
 * customer that is already gone, calling a customer, and paging. open() signs in a phone number,
 * opens the main screen, switches to the tab and keeps its fragment in keduo. SignedIn's list(...)
 * and row(...) then reach a CustomerFragment's RecyclerView by pager index, with 0 for the market
 * and 1 for the user's own customers. Outcomes are confirmed through server.calls counts, direct
 * server.call requests or the local database.
 */
package com.talvonex.agent.ui.main;

import static com.talvonex.agent.SignedIn.list;
import static com.talvonex.agent.SignedIn.row;
import static com.talvonex.agent.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.CustomerEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.keduo.CustomerFragment;
import com.talvonex.agent.ui.keduo.adapter.CustomerAdapter;
import com.talvonex.agent.ui.withdraw.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class KeDuoFragmentTest {

    private ReplacementServer server;
    private MainActivity activity;
    private Fragment keduo;

    // Servers are not stopped: stopping one ends its IM sessions, and that notice reached the
    // next test's app as a rejected session (sign-out).
    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    private String open(String phone) {
        // Signing in before the main screen opens lets the tab load as that user; the token is
        // returned for direct server calls.
        String token = SignedIn.as(server, phone);
        activity = SignedIn.openMain();
        activity.findViewById(R.id.rl_tab_keduo).performClick();
        keduo = activity.getSupportFragmentManager().findFragmentById(R.id.f_keduo);
        return token;
    }

    private static List<Long> ids(RecyclerView rv) {
        List<Long> ids = new ArrayList<>();
        // Reads customer_id from the adapter's data, not from views, so rows need not be laid out.
        for (CustomerEntity c : ((CustomerAdapter) rv.getAdapter()).getData()) ids.add(c.customer_id);
        return ids;
    }

    /**
     * Clicks a button of the most recent dialog; it fails with a ClassCastException if that dialog
     * is not an AlertDialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    }

    private Map<String, String> customer(long id) {
        // Parameters for a direct buyCustomer request, which aCustomerGoneMeanwhile sends to take
        // a customer before the UI does.
        Map<String, String> p = new HashMap<>();
        p.put("customer_id", String.valueOf(id));
        p.put("cate_id", "1");
        return p;
    }

    @Test
    public void optInIsRefusedUntilTheAgreementIsTickedThenStoresIsKedo() {
        open("13800000003");
        View root = keduo.getView();
        // Seller 13800000003 has not opted in, so the opt-in panel is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_open).getVisibility());
        root.findViewById(R.id.tv_submit).performClick();
        assertEquals("请阅读并同意《客多服务协议》", ShadowToast.getTextOfLatestToast().toString());
        // The opt-in request is counted by its cmd parameter; zero calls shows the refusal
        // happened locally.
        assertEquals(0, server.calls("ddb.sellerCustomer.openSellerKeDuo", "cmd", "ddb.sellerCustomer.openSellerKeDuo"));

        // Clicking the privacy row ticks the agreement before the second submit.
        root.findViewById(R.id.ll_privacy).performClick();
        root.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> root.findViewById(R.id.ll_keduo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.rl_open).getVisibility());
        // The first seller row in the local database must now have is_kedo set to 1.
        assertEquals(1, PhoneApplication.getInstance().getDaoSession().getSellerEntityDao()
                .queryBuilder().limit(1).unique().is_kedo);
    }

    @Test
    public void buyingAMarketCustomerAsksThePriceConfirmsAndMovesItToMyCustomers() {
        open("13800000001");
        RecyclerView market = list(keduo, CustomerFragment.class, 0);
        // Seller 13800000001 sees two market customers, and the first row shows its countdown.
        waitFor(() -> ids(market).size() == 2);
        assertEquals(View.VISIBLE, row(market, 0).findViewById(R.id.v_countdown).getVisibility());

        row(market, 0).findViewById(R.id.tv_customer).performClick();
        // the price confirm follows the "requesting" dialog of the price request
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("200.00"));
        // The price dialog's message has been checked to contain 200.00 before it is confirmed.
        press(DialogInterface.BUTTON_POSITIVE);
        // Only 50002 is left in the market, so 50001 was the customer bought.
        waitFor(() -> ids(market).equals(java.util.Collections.singletonList(50002L)));

        ((ViewPager) keduo.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView mine = list(keduo, CustomerFragment.class, 1);
        // The bought customer 50001 appears next to 50003 in the user's own list.
        waitFor(() -> ids(mine).contains(50001L) && ids(mine).contains(50003L));
        Map<String, String> way = new HashMap<>();
        way.put("way", "2");
        // Signs in again for a token and asks for the income and expense list with way 2; the
        // bought customer's name must appear in it.
        assertTrue(server.call("ddb.seller.sellerIncomeExpendList", way, SignedIn.as(server, "13800000001"))
                .toString().contains("刘女士"));
    }

    @Test
    public void aTooLowBalanceOpensRecharge() {
        String token = SignedIn.as(server, "13800000003");
        // Opting 13800000003 in directly on the server lets the market show for a seller whose
        // balance is too low to buy.
        server.call("ddb.sellerCustomer.openSellerKeDuo", new HashMap<>(), token);
        open("13800000003");
        RecyclerView market = list(keduo, CustomerFragment.class, 0);
        waitFor(() -> ids(market).size() == 2);
        row(market, 0).findViewById(R.id.tv_customer).performClick();
        waitFor(() -> {
            // peekNextStartedActivity does not consume the intent, so polling it does not lose the
            // launch being waited for.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && RechargeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aCustomerGoneMeanwhileReloadsTheMarketWithANotice() {
        String token = open("13800000001");
        RecyclerView market = list(keduo, CustomerFragment.class, 0);
        waitFor(() -> ids(market).size() == 2);
        // Buys customer 50001 directly with the same token (code 0 means success), so the UI's
        // purchase of row 0 meets a customer already sold.
        assertEquals(0, server.call("ddb.sellerCustomer.buyCustomer", customer(50001), token).get("code").getAsInt());

        row(market, 0).findViewById(R.id.tv_customer).performClick();
        // The market reloads to its one remaining customer, and the notice dialog explains why.
        waitFor(() -> ids(market).size() == 1);
        assertEquals("该客户已被购买或已下架", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void myCustomersCallDialsTheRelayNumberAfterTheConfirm() {
        open("13800000001");
        ((ViewPager) keduo.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView mine = list(keduo, CustomerFragment.class, 1);
        waitFor(() -> ids(mine).size() == 1);
        row(mine, 0).findViewById(R.id.tv_customer).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("13800000001"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is tel:170 followed by eight digits, a relay number rather than the
        // customer's stored phone.
        assertTrue(dial.getData().toString().matches("tel:170\\d{8}"));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageOnceWithoutDuplicateRows() {
        for (int i = 0; i < 25; i++) {
            // Adds 25 customers with distinct phones, for example i=7 gives 13500000007, each
            // priced 10.00; with the two seeded ones that makes 27.
            server.addCustomer("客户" + i, String.format("1350000%04d", i), "10.00", 4102444800L);
        }
        open("13800000001");
        RecyclerView market = list(keduo, CustomerFragment.class, 0);
        // The first page may hold 20 rows or already all 27, so either count lets the test go on.
        waitFor(() -> ids(market).size() == 27 || ids(market).size() == 20);
        for (int i = 0; i < 5; i++) {
            // Five scrolls of 10000 px each reach the list's end and start the load of the next
            // page.
            market.scrollBy(0, 10000);
        }
        waitFor(() -> ids(market).size() == 27);
        // A set as large as the list means no customer_id appears twice after the pages are
        // merged.
        assertEquals(27, new HashSet<>(ids(market)).size());
        // The next page must have been requested exactly once, even though the end was reached
        // several times.
        assertEquals(1, server.calls("ddb.sellerCustomer.sellerCustomerShowList", "current", "2"));
    }
}
