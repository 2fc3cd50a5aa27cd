package com.talvonex.agent.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.wxapi.AppRegister;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import standin.server.ReplacementServer;
import standin.wechat.WeChat;

/**
 * All tests share one server. Each one signs in with its own phone, so orders and balances from
 * one test do not show up in another.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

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
    public void unpaid() {
        // Puts PayTask back to reporting unpaid after each test, so only the test that sets true
        // sees a paid Alipay result.
        PayTask.setTestResult(false);
    }

    private static RechargeActivity recharge(String amount) {
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        a.et_input_money.setText(amount);
        return a;
    }

    private static boolean started(Activity a, Class<?> cls) {
        // Unlike getNextStartedActivity, peek leaves the intent queued, so the caller can still
        // take it afterwards.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next != null && cls.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void theAmountMustBePositiveAndWeChatNeedsItsApp() {
        SignedIn.as(server, "13900001201");
        // The order id before anything is submitted. It must be unchanged at the end, proving that
        // no rejected submit and no WeChat attempt created an order.
        long orders = server.lastOrderId();
        RechargeActivity a = recharge("");
        a.tv_submit.performClick();
        assertEquals("请填写实际成交金额", ShadowToast.getTextOfLatestToast());
        // An empty amount and "0" give different toasts.
        a.et_input_money.setText("0");
        a.tv_submit.performClick();
        assertEquals("请填写正确的实际成交金额", ShadowToast.getTextOfLatestToast());
        a.et_input_money.setText("12.50");
        // A third decimal typed between the two is the one dropped.
        a.et_input_money.getText().insert(3, "9");
        // Inserting "9" at index 3 of "12.50" would read "12.950". The field keeps "12.50".
        assertEquals("12.50", a.et_input_money.getText().toString());
        a.et_input_money.setText("12.5");
        // WeChat.install() is not called in this test, so choosing WeChat here fails the app
        // check.
        a.ll_wx.performClick();
        a.tv_submit.performClick();
        assertEquals("请安装微信在进行支付", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.lastOrderId());
    }

    @Test
    public void anUnpaidAlipayRechargeCreditsNothing() {
        SignedIn.as(server, "13900001202");
        RechargeActivity a = recharge("50");
        a.tv_submit.performClick();
        // The toast arrives only after a round trip, so the test waits for it. String.valueOf
        // turns a missing toast into "null" rather than throwing.
        SignedIn.waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }

    private static BillingRecordsFragment recharges(BillingRecordsActivity bills) {
        // Returns the first BillingRecordsFragment. It gives null when there is none, and the
        // caller then fails on page.adapter.
        for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillingRecordsFragment) return (BillingRecordsFragment) f;
        }
        return null;
    }

    @Test
    public void aPaidAlipayRechargeOpensTheBillsWhichListIt() {
        SignedIn.as(server, "13900001203");
        PayTask.setTestResult(true);
        RechargeActivity a = recharge("50");
        a.tv_submit.performClick();
        SignedIn.waitFor(() -> started(a, BillingRecordsActivity.class));
        assertTrue(a.isFinishing());

        // Replays the intent the recharge started, so the bills open with exactly the extras the
        // recharge passed.
        BillingRecordsActivity bills = Robolectric.buildActivity(BillingRecordsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        BillingRecordsFragment page = recharges(bills);
        SignedIn.waitFor(() -> page.adapter.getData().size() == 1);
        // The amount typed as "50" reads back as "50.00".
        assertEquals("50.00", String.valueOf(page.adapter.getData().get(0).amount));
    }

    @Test
    public void theBillsAskForNoPageAfterAShortLastOne() {
        String token = SignedIn.as(server, "13900001204");
        Map<String, String> recharge = new HashMap<>();
        recharge.put("amounts", "10");
        recharge.put("type", "2");
        // Fifteen paid recharges are made through the API rather than the UI.
        for (int i = 0; i < 15; i++) {
            server.payOrder(server.call("ddb.seller.sellerAmountsRecharge", recharge, token).getAsJsonObject("data").get("order_id").getAsLong());
        }
        BillingRecordsFragment page = recharges(Robolectric.buildActivity(BillingRecordsActivity.class).setup().get());
        SignedIn.waitFor(() -> page.adapter.getData().size() == 15);
        page.rv_list.scrollToPosition(14);
        // There is no event to wait for when a call does not happen, so this waits one fixed
        // second instead.
        long end = System.currentTimeMillis() + 1000;
        SignedIn.waitFor(() -> System.currentTimeMillis() > end);
        // This holds only while a page is longer than 15 rows: the first page comes back short, so
        // scrolling to its end must not ask for page 2.
        assertEquals(0, server.calls("ddb.seller.sellerIncomeExpendList", "current", "2"));
    }

    @Test
    public void anAlipayAccountNeedsBothFieldsAndIsBound() {
        SignedIn.as(server, "13900001205");
        AliAccountActivity a = Robolectric.buildActivity(AliAccountActivity.class).setup().get();
        a.tv_submit.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        a.et_name.setText("王五");
        a.tv_submit.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        a.et_account.setText("13900001205");
        a.tv_submit.performClick();
        SignedIn.waitFor(a::isFinishing);
        // RESULT_OK is what lets the info screen close after a change, as the next test shows.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("王五", server.userByPhone("13900001205").get("alipay_name").getAsString());
    }

    @Test
    public void theBoundAccountShowsAndOffersAChange() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AliAccountInfoActivity.class)
                .putExtra("alipay_name", "王五").putExtra("alipay_account", "13900001205");
        AliAccountInfoActivity a = Robolectric.buildActivity(AliAccountInfoActivity.class, in).setup().get();
        assertEquals("王五", a.tv_name.getText().toString());
        assertEquals("13900001205", a.tv_phone.getText().toString());
        a.tv_submit.performClick();
        Intent change = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AliAccountActivity.class.getName(), change.getComponent().getClassName());
        // A RESULT_OK from the change screen closes the info screen as well.
        shadowOf(a).receiveResult(change, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bonusRecordsShowTheirTotalsHeader() {
        // This is the account used by the store tests, which has bonus records on the server.
        SignedIn.as(server, "13800000001");
        BonusRecordActivity a = Robolectric.buildActivity(BonusRecordActivity.class).setup().get();
        SignedIn.waitFor(() -> a.list.size() > 0);
        assertEquals("推荐成交奖励", a.list.get(0).title);
        assertTrue(a.tv_overage.getText().length() > 0);
    }

    private static String balance(String token) {
        // Reads the balance from the server rather than the screen, so the check covers the credit
        // itself.
        return server.call("ddb.seller.getSellerInfo", new HashMap<>(), token).getAsJsonObject("data")
                .getAsJsonObject("seller_info").get("overage").getAsString();
    }

    /** Submits a WeChat recharge and returns the pay request the SDK handed to WeChat. */
    private static PayReq weChatRecharge(RechargeActivity a) throws Exception {
        WeChat.install();
        a.ll_wx.performClick();
        a.tv_submit.performClick();
        // A lambda cannot assign a local, so the one-element array carries the request out of the
        // wait.
        PayReq[] req = new PayReq[1];
        SignedIn.waitFor(() -> (req[0] = WeChat.request(a)) != null);
        return req[0];
    }

    @Test
    public void aWeChatRechargeCancelledInWeChatCreditsNothing() throws Exception {
        String token = SignedIn.as(server, "13900001206");
        RechargeActivity a = recharge("30");
        PayReq req = weChatRecharge(a);
        // prepayId carries the server's order id, which the paid test parses back into a long.
        assertEquals(String.valueOf(server.lastOrderId()), req.prepayId);

        // -2 is the WeChat SDK's user-cancel code.
        assertTrue(WeChat.answer(req, -2).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("0.00", balance(token));
    }

    @Test
    public void aWeChatRechargePaidInWeChatIsCreditedAndOpensTheBills() throws Exception {
        String token = SignedIn.as(server, "13900001207");
        RechargeActivity a = recharge("30");
        PayReq req = weChatRecharge(a);
        // WeChat's server tells the replacement server, its app tells ours
        assertTrue(server.payOrder(Long.parseLong(req.prepayId)));
        // The answer comes after the server already holds the payment, so any refresh it triggers
        // sees the credit. 0 is the WeChat SDK's success code.
        WeChat.answer(req, 0);
        assertTrue(started(a, BillingRecordsActivity.class));
        assertTrue(a.isFinishing());
        boolean refreshed = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The loop ORs the results, so one matching broadcast is enough and any other
            // broadcasts are ignored.
            refreshed |= "com.talvonex.agent.ui.MainActivity.MainBroadcast".equals(i.getAction()) && i.getIntExtra("type", 0) == 1;
        }
        assertTrue(refreshed);
        assertEquals("30.00", balance(token));
    }

    @Test
    public void appRegisterRegistersTheAppIdWithWeChat() throws Exception {
        WeChat.install();
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        Intent sent = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) sent = i;
        }
        // sent is the last register broadcast. It stays null if none went out, and the test then
        // fails with a NullPointerException.
        assertTrue(sent.getStringExtra("_mmessage_content").contains("WX_APP_ID_PLACEHOLDER"));
    }
}
