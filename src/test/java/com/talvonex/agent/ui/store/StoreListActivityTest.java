/*
 * Checks StoreListActivity for one seller and brand under Robolectric: the header figures, the
 * store rows, map navigation, the recommend button, and the bottom bar hidden when isRecommend is
 * false. The open helper builds the activity with the three extras and waits until the stores
 * reach the adapter.
 */
package com.talvonex.agent.ui.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.ui.controls.MapLookActivtiy;
import com.talvonex.agent.ui.recommend.OwnerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {

    /**
     * Started once for the class and shared by its three tests.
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
     * brand_id and seller_id go in as long extras. Waiting for at least one row means the header
     * checks run only after the load.
     */
    private static StoreListActivity open(boolean isRecommend) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class)
                .putExtra("brand_id", 30001L).putExtra("seller_id", 20001L).putExtra("isRecommend", isRecommend);
        StoreListActivity a = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> a.rv_list.getAdapter().getItemCount() > 0);
        return a;
    }

    private static String text(StoreListActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theSellersFiguresAndStoresShowWithTheSurplusFromItsBalance() {
        StoreListActivity a = open(true);
        assertEquals("郑州欧派家居东区店", text(a, R.id.tv_title));
        assertEquals("已累计发放奖金:¥1200.00", text(a, R.id.tv_expend_money));
        // Money shows with two decimals, and the recommend label embeds the store count, 2, which
        // matches the adapter count.
        assertEquals("剩余悬赏金:¥5000.00", text(a, R.id.tv_surplus));
        assertEquals("一键推荐至该2家门店", text(a, R.id.tv_recommend));
        assertEquals(2, a.rv_list.getAdapter().getItemCount());
    }

    @Test
    public void aRowNavigatesOnTheMapAndRecommendOpensTheOwnerPicker() {
        StoreListActivity a = open(true);
        RecyclerView rv = a.rv_list;
        // A width of exactly 1080 and a height of at most 4000 let the rows be laid out, so the
        // view holder at position 0 exists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_navigation).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapLookActivtiy.class.getName(), map.getComponent().getClassName());
        // Latitude and longitude are passed as strings with four decimals.
        assertEquals("郑州市金水区东风路 1 号", map.getStringExtra("name"));
        assertEquals("34.7800", map.getStringExtra("latitude"));
        assertEquals("113.6800", map.getStringExtra("longitude"));

        a.findViewById(R.id.tv_recommend).performClick();
        Intent owner = shadowOf(a).getNextStartedActivity();
        assertEquals(OwnerActivity.class.getName(), owner.getComponent().getClassName());
        // The recommend button passes the seller id and the header title on to OwnerActivity.
        assertEquals(20001L, owner.getLongExtra("seller_id", 0));
        assertEquals("郑州欧派家居东区店", owner.getStringExtra("title"));
    }

    @Test
    public void withoutRecommendTheBottomBarIsHidden() {
        assertEquals(View.GONE, open(false).findViewById(R.id.ll_bottom).getVisibility());
    }
}
