/*
 * A Robolectric test of browsing history. Fetching brand info through the server records a browse,
 * and the functions menu entry opens BrowsingActivity, whose list shows brands newest first.
 * Tapping a row opens BrandActivity, and deleting a row removes it and sends exactly one delete
 * call to the server.
 */
package com.talvonex.agent.ui.browsing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.IconEntity;
import com.talvonex.agent.ui.brand.BrandActivity;
import com.talvonex.agent.ui.main.adapter.FunctionAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BrowsingActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theMenuOpensTheBrowsedBrandsNewestFirstAndADeletedOneLeavesThem() {
        String token = SignedIn.as(server, "13800000003");
        // Brand info is fetched for 30001 and then 30002 with the same token, so 30002 is the
        // newest browse.
        for (String brand : new String[]{"30001", "30002"}) {
            Map<String, String> p = new HashMap<>();
            p.put("brand_id", brand);
            server.call("gfd.brand.getBrandInfo", p, token);
        }

        // the "我的浏览" entry of the functions menu
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IconEntity entry = new IconEntity();
        entry.name = "我的浏览";
        entry.icon = R.drawable.icon_close_black_click;
        RecyclerView menu = new RecyclerView(host);
        menu.setLayoutManager(new LinearLayoutManager(host));
        menu.setAdapter(new FunctionAdapter(Collections.singletonList(entry), host));
        // A fixed 1080x1920 size gives the menu room to lay out its row.
        host.setContentView(menu, new FrameLayout.LayoutParams(1080, 1920));
        SignedIn.row(menu, 0).findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowsingActivity.class.getName(), open.getComponent().getClassName());

        BrowsingActivity a = Robolectric.buildActivity(BrowsingActivity.class, open).setup().get();
        SignedIn.waitFor(() -> a.adapter.getData().size() == 2);
        // Newest first means 30002 (索菲亚) leads the list.
        assertEquals("索菲亚", a.adapter.getData().get(0).brand_name);

        SignedIn.row(a.rv_list, 0).performClick();
        Intent brand = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(30002L, brand.getLongExtra("brand_id", 0));

        // Deleting the first row leaves only 30001, and the server records exactly one delBrowsing
        // call with ctype 2.
        SignedIn.row(a.rv_list, 0).findViewById(R.id.tv_delete).performClick();
        SignedIn.waitFor(() -> a.adapter.getData().size() == 1);
        assertEquals("欧派家居", a.adapter.getData().get(0).brand_name);
        assertEquals(1, server.calls("gfd.brand.delBrowsing", "ctype", "2"));
    }
}
