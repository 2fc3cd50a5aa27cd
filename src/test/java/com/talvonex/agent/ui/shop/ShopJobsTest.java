/*
 * Exercises the store list and the store form under Robolectric with a ReplacementServer shared by
 * the class. The tests list the seller's stores, create one through the form and the map picker,
 * and edit an existing one in place. They wait on the activity's list field for server loads and
 * lay out the RecyclerView by hand so that rows exist. Results pass between activities through
 * receiveResult. Data persists from test to test, and counts are checked with at-least bounds.
 */
package com.talvonex.agent.ui.shop;

import static com.talvonex.agent.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.talvonex.agent.ui.controls.ControlsMapActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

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

    @Test
    public void theListShowsTheSellersStoresAndTheAddButtonOpensAnEmptyForm() {
        ShopActivity shop = Robolectric.setupActivity(ShopActivity.class);
        // The RecyclerView has no row views until measure and layout give it a size.
        waitFor(() -> shop.list.size() >= 2);
        RecyclerView rv = shop.findViewById(R.id.rv_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView tel = rv.getChildAt(0).findViewById(R.id.tv_store_tel);
        // The contact follows the name after two spaces, and the phone keeps its first three and
        // last four digits with the rest masked.
        assertEquals("张经理  037****0001", tel.getText().toString());
        assertEquals("有效", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        shop.findViewById(R.id.tv_submit).performClick();
        Intent next = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The add button starts the form for a result with no store extra.
        assertTrue(next.getStringExtra("store") == null);
    }

    @Test
    public void aNewStoreNeedsEveryFieldAndThePlaceThenShowsInTheList() {
        // Started by class name alone, not for a result, with no calling activity and no store
        // extra.
        Intent start = new Intent(Intent.ACTION_VIEW).setClassName("com.talvonex.agent", ShopDetailsActivity.class.getName());
        ShopDetailsActivity form = Robolectric.buildActivity(ShopDetailsActivity.class, start).setup().get();
        TextView submit = form.findViewById(R.id.tv_submit);
        // The checks run in this order: name, address, contact, phone. Each missing field stops
        // the submit with a toast.
        submit.performClick();
        assertEquals("请输入门店名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_store_name)).setText("欧派北区店");
        submit.performClick();
        assertEquals("请选择门店地址", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_store_addr).performClick();
        Intent map = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ControlsMapActivity.class.getName(), map.getComponent().getClassName());
        // The form joins the map result's address and name, address first, into the address text.
        // The latitude is later read back as 34.8.
        shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("latitude", 34.8).putExtra("longitude", 113.6)
                .putExtra("name", "北区广场").putExtra("address", "郑州市惠济区"));
        assertEquals("郑州市惠济区北区广场", ((TextView) form.findViewById(R.id.tv_store_addr)).getText().toString());
        submit.performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_contact)).setText("周店长");
        submit.performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_store_tel)).setText("13900000009");
        submit.performClick();

        waitFor(form::isFinishing);
        // opened on its own (SubPage ddb://store/add): saving opens the list, which shows the store
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), list.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, list).setup().get();
        // The new store is last in the list and has state 0.
        waitFor(() -> shop.list.size() >= 3);
        StoreInfoEntity added = shop.list.get(shop.list.size() - 1);
        assertEquals("欧派北区店", added.store_name);
        assertEquals("郑州市惠济区北区广场", added.store_addr);
        assertEquals("34.8", added.lat);
        assertEquals(0, added.state);
    }

    @Test
    public void aRowOpensItsStoreAndSavingUpdatesItInPlace() {
        ShopActivity shop = Robolectric.setupActivity(ShopActivity.class);
        waitFor(() -> shop.list.size() >= 2);
        long id = shop.list.get(1).store_id;
        RecyclerView rv = shop.findViewById(R.id.rv_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Clicking row 1 starts the form for a result for that store.
        rv.getChildAt(1).performClick();
        Intent edit = shadowOf(shop).getNextStartedActivityForResult().intent;

        ShopDetailsActivity form = Robolectric.buildActivity(ShopDetailsActivity.class, edit).setup().get();
        // With a calling activity set, saving ends in a result code instead of starting the list
        // as in the standalone case.
        shadowOf(form).setCallingActivity(shop.getComponentName());
        EditText name = form.findViewById(R.id.et_store_name);
        assertEquals("欧派郑东店", name.getText().toString());
        name.setText("欧派郑东新店");
        // Choosing invalid stores state 1.
        form.findViewById(R.id.rb_invalid).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Returning RESULT_OK makes the list reload. The same store_id at index 1 shows that the
        // save replaced the store instead of adding a new one.
        shadowOf(shop).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> shop.list.size() >= 2 && "欧派郑东新店".equals(shop.list.get(1).store_name));
        assertEquals(id, shop.list.get(1).store_id);
        assertEquals(1, shop.list.get(1).state);
    }
}
