/*
 * Robolectric tests of the brand page. BrandActivity loads a brand from the server and shows its
 * seller rows with their stores, a banner, and a pager of introduction and image tabs. Every test
 * signs in with the same phone before it runs, against a server started once for the class. open()
 * waits for the pager adapter as the sign that loading has finished, and row() forces a layout so
 * RecyclerView rows exist to read and click.
 */
package com.talvonex.agent.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.ImageEntity;
import com.talvonex.agent.ui.store.StoreListActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BrandActivityTest {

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
     * The test treats the pager adapter being set as the end of loading.
     */
    static BrandActivity open(long brandId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("brand_id", brandId);
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> a.view_pager.getAdapter() != null);
        return a;
    }

    static View row(RecyclerView rv, int position) {
        // Measuring at 1080 px wide and up to 4000 px tall, then laying out, binds the rows. A
        // position that is not laid out has no view holder, and findViewHolderForAdapterPosition
        // would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theBrandPageShowsItsBannerSellersIntroductionAndImageTabs() {
        BrandActivity a = open(30001);

        // Brand 30001 has one seller row holding two stores.
        assertEquals(1, a.store_list.size());
        assertEquals("郑州欧派家居东区店", a.store_list.get(0).title);
        assertEquals(2, a.store_list.get(0).store.size());
        // The banner widget cb_pic wraps a RecyclerView as its first child, and this brand's
        // banner has two items.
        RecyclerView banner = (RecyclerView) ((ViewGroup) a.findViewById(R.id.cb_pic)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getItemCount());

        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) a.view_pager.getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals("欧派家居，全屋定制品牌。", ((TextView) pages.getPage(0).getView().findViewById(R.id.tv_detail)).getText().toString());
        // Showing the second tab makes its fragment load the product images, two of them for this
        // brand.
        a.view_pager.setCurrentItem(1);
        BrandImageFragment products = (BrandImageFragment) pages.getPage(1);
        SignedIn.waitFor(() -> products.rv_list.getAdapter().getItemCount() == 2);

        // a second page is appended: the grid is told of 20 rows inserted after the first 2
        int[] inserted = new int[2];
        products.rv_list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        List<ImageEntity> page = new ArrayList<>();
        for (int i = 0; i < 20; i++) page.add(new ImageEntity());
        products.updateData(page, 2);
        assertEquals(2, inserted[0]);
        assertEquals(20, inserted[1]);
    }

    @Test
    public void aSellerRowWithoutStoresShowsNoStoreOfTheRowBefore() {
        BrandActivity a = open(30001);
        View before = row(a.rv_store_list, 0);
        assertEquals(View.VISIBLE, before.findViewById(R.id.tv_navigation).getVisibility());

        // the same row is bound again, now to a seller without stores
        a.rv_store_list.setItemAnimator(null);
        a.store_list.get(0).store.clear();
        a.rv_store_list.getAdapter().notifyItemChanged(0);
        View after = row(a.rv_store_list, 0);
        // Text and the navigation button left over from the two stores must be cleared when the
        // store list is empty.
        assertEquals("", ((TextView) after.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("", ((TextView) after.findViewById(R.id.tv_store_addr)).getText().toString());
        assertEquals(View.GONE, after.findViewById(R.id.tv_navigation).getVisibility());
    }

    @Test
    public void collectingTheBrandIsRememberedAndASecondTapUncollects() {
        BrandActivity a = open(30001);
        // collect is 0 when the brand is not collected and 1 when it is.
        assertEquals(0, a.brandEntity.collect);
        a.top_rightLy2.performClick();
        SignedIn.waitFor(() -> a.brandEntity.collect == 1);

        // Opening the page again reads collect back from the server, which shows the tap was
        // saved.
        BrandActivity again = open(30001);
        assertEquals(1, again.brandEntity.collect);
        again.top_rightLy2.performClick();
        SignedIn.waitFor(() -> again.brandEntity.collect == 0);
        // A third open confirms the uncollect reached the server as well.
        assertEquals(0, open(30001).brandEntity.collect);
    }

    @Test
    public void aSellerRowOpensItsStoresAndTheCollectedSellerComesBackToTheRow() {
        BrandActivity a = open(30001);
        row(a.rv_store_list, 0).findViewById(R.id.ll_content).performClick();
        // The row starts StoreListActivity for a result, with request code 1 and the seller's id.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StoreListActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(1, sent.requestCode);
        assertEquals(20001L, sent.intent.getLongExtra("seller_id", 0));

        // The list screen is built from the exact intent the brand page sent.
        StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class, sent.intent).setup().get();
        SignedIn.waitFor(() -> ((TextView) list.findViewById(R.id.tv_title)).length() > 0);
        list.findViewById(R.id.ll_collect).performClick();
        TextView collect = list.findViewById(R.id.tv_collect);
        // Index 1 of getCompoundDrawables() is the top drawable. Its switch to the pressed icon
        // shows that the collect call finished.
        SignedIn.waitFor(() -> shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.icon_store_collection_pressed);
        // Going back returns RESULT_OK together with the new collect value.
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(1, result.getIntExtra("collect", 0));

        // Feeding the result back under request code 1 updates the seller row's collect.
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, result);
        assertEquals(1, a.store_list.get(0).collect);
    }
}
