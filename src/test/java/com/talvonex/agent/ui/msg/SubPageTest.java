/*
 * Robolectric tests of SubPage's two routers: jumpAppPage turns a message link's map of page,
 * key1, key2 and link_title into the Intent of the screen it names, or null for a page it does not
 * know, and JumpPage turns a session row into the Intent for its list. The tests check only the
 * target class and its extras, never starting anything.
 */
package com.talvonex.agent.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.raldera.frame.common.SubPage;
import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.recommend.RecommendDetailsActivity;
import com.talvonex.agent.ui.web.WebActivity;
import com.talvonex.agent.ui.withdraw.BillingRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The routes of a message's link and of a session row. */
@RunWith(RobolectricTestRunner.class)
public class SubPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * link_title is the same for every case, so only page and both keys vary between calls.
     */
    private Intent link(String page, String key1, String key2) {
        Map<String, String> m = new HashMap<>();
        m.put("page", page);
        m.put("key1", key1);
        m.put("key2", key2);
        m.put("link_title", "查看详情");
        return SubPage.jumpAppPage(context, m);
    }

    @Test
    public void aLinkKeepsKey1WhenItAlsoCarriesKey2() {
        Intent web = link("gfd://webview", "https://example.com/a", "");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/a", web.getStringExtra("url"));
        // Both keys are filled here, and key1 still decides: "70001" arrives as the long extra
        // report_id 70001.
        Intent report = link("ddb://recommend", "70001", "x");
        assertEquals(RecommendDetailsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(70001L, report.getLongExtra("report_id", 0));
    }

    @Test
    public void eachPageOpensItsScreenAndAnUnknownOneNothing() {
        // The deduction sub-page opens the billing records at position 1.
        assertEquals(1, link("ddb://bill/deduction", "", "").getIntExtra("position", -1));
        assertEquals(BillingRecordsActivity.class.getName(), link("ddb://bill/deduction", "", "").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), link("ddb://recommend/list", "", "").getComponent().getClassName());
        // A page that no route matches gives no Intent at all.
        assertNull(link("ddb://nowhere", "", ""));
    }

    @Test
    public void aSessionRowOpensItsListOrElseTheMainScreen() {
        MsgViewEntity session = new MsgViewEntity();
        session.setName("奖励通知");
        session.setFid(5);
        Intent list = SubPage.JumpPage(session, context);
        assertEquals(MsgSystemActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(5L, list.getLongExtra("msg_type", 0));
        // A session with fid 0 has no list of its own, so the row falls back to MainActivity.
        session.setFid(0);
        assertEquals(MainActivity.class.getName(), SubPage.JumpPage(session, context).getComponent().getClassName());
    }
}
