/*
 * Robolectric tests of recommending a home owner to a seller: OwnerActivity lists the user's
 * earlier owners, RecommendApplyActivity checks and submits the form, and RecommendResultActivity
 * follows. A user is signed in before each test, and the shared server is queried directly
 * afterwards to check the stored lead and the owner list. Each activity is built from the intent
 * the previous screen started, so the seller's extras travel the same path as in the app.
 */
package com.talvonex.agent.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.OwnerEntity;
import com.talvonex.agent.ui.controls.ControlsMapActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendApplyActivityTest {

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
        // Runs before each test, as user 13800000001, through the SignedIn class of
        // com.talvonex.agent, which is not the msg-package helper.
        SignedIn.as(server, "13800000001");
    }

    /** The extras StoreAdapter / StoreListActivity pass for the 欧派 seller row. */
    private static Intent sellerRow(Class<?> cls) {
        // seller_id 20001 is checked on the started intents, and title becomes the brand label
        // shown by the form.
        return new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("brand_id", 30001L).putExtra("seller_id", 20001L).putExtra("title", "欧派家居");
    }

    /**
     * Page 1 of the user's leads of one type, up to 20 rows, read through the server with the
     * current session token.
     */
    private JsonArray ownLeads(int type) {
        Map<String, String> p = new HashMap<>();
        p.put("type", String.valueOf(type));
        p.put("current", "1");
        p.put("rowCount", "20");
        return server.call("ddb.sellerReport.myReportList", p, PhoneApplication.getInstance().getUserEntity().getSession_token())
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    @Test
    public void anEarlierOwnerIsRecommendedAgainThenTheResultPageOpensAndThePickerCloses() {
        OwnerActivity owners = Robolectric.buildActivity(OwnerActivity.class, sellerRow(OwnerActivity.class)).setup().get();
        SignedIn.waitFor(() -> owners.adapter.getData().size() > 0);
        assertEquals("孙先生", owners.adapter.getData().get(0).name);

        // The new-owner button opens an empty form: no OwnerEntity extra, but the seller_id is
        // still passed on.
        owners.findViewById(R.id.tv_new).performClick();
        Intent blank = shadowOf(owners).getNextStartedActivity();
        assertNull(blank.getSerializableExtra("OwnerEntity"));
        assertEquals(20001L, blank.getLongExtra("seller_id", 0));

        // Calls the item listener directly for row 0 instead of clicking a view; the form's intent
        // must carry that owner, owner_id 60001.
        owners.adapter.getOnItemClickListener().onItemClick(owners.adapter, owners.rv_list, 0);
        Intent form = shadowOf(owners).getNextStartedActivity();
        assertEquals(RecommendApplyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(60001L, ((OwnerEntity) form.getSerializableExtra("OwnerEntity")).owner_id);

        RecommendApplyActivity apply = Robolectric.buildActivity(RecommendApplyActivity.class, form).setup().get();
        assertEquals("欧派家居", ((TextView) apply.findViewById(R.id.tv_brand)).getText().toString());
        apply.findViewById(R.id.tv_submit).performClick();
        SignedIn.waitFor(apply::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertEquals(RecommendResultActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        boolean main = false;
        // Scans every broadcast sent so far for MainActivity's action with type 1; any one match
        // is enough.
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            main |= "com.talvonex.agent.ui.MainActivity.MainBroadcast".equals(b.getAction()) && b.getIntExtra("type", 0) == 1;
        }
        assertTrue(main);
        JsonObject lead = ownLeads(1).get(0).getAsJsonObject();
        assertEquals("孙先生", lead.get("owner_name").getAsString());
        assertEquals("金水区某小区 5 号楼 1 单元 301", lead.get("owner_address").getAsString());

        // Feeds RESULT_OK back to the picker for the form it started, and the picker must finish
        // on it.
        shadowOf(owners).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(owners.isFinishing());

        RecommendResultActivity result = Robolectric.buildActivity(RecommendResultActivity.class).setup().get();
        result.findViewById(R.id.tv_finish).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void theFormStopsAtTheFirstMissingFieldAndANewOwnerTakesThePlacePickedOnTheMap() {
        RecommendApplyActivity apply = Robolectric.buildActivity(RecommendApplyActivity.class, sellerRow(RecommendApplyActivity.class)).setup().get();
        TextView name = apply.findViewById(R.id.et_name);
        TextView phone = apply.findViewById(R.id.et_phone);
        TextView submit = apply.findViewById(R.id.tv_submit);

        submit.performClick();
        assertEquals("请输入业主姓名", ShadowToast.getTextOfLatestToast());
        name.setText("钱女士");
        // A seven-digit phone fails with the phone prompt even though the name is already filled,
        // so the form checks fields in order: name, phone, estate, floor.
        phone.setText("1370000");
        submit.performClick();
        assertEquals("请输入业主电话", ShadowToast.getTextOfLatestToast());
        phone.setText("13700000009");
        submit.performClick();
        assertEquals("请选择业主小区", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.ll_estate).performClick();
        Intent map = shadowOf(apply).getNextStartedActivity();
        assertEquals(ControlsMapActivity.class.getName(), map.getComponent().getClassName());
        // The map result carries the estate name and its coordinates; the name is shown as the
        // address at once.
        shadowOf(apply).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("name", "绿地新都会").putExtra("latitude", 34.75).putExtra("longitude", 113.7));
        assertEquals("绿地新都会", ((TextView) apply.findViewById(R.id.tv_address)).getText().toString());
        submit.performClick();
        assertEquals("请输入楼栋", ShadowToast.getTextOfLatestToast());
        // A missing floor still blocks submitting, so the form stays open.
        assertFalse(apply.isFinishing());

        ((TextView) apply.findViewById(R.id.et_floor)).setText("2 号楼 902");
        submit.performClick();
        SignedIn.waitFor(apply::isFinishing);

        JsonObject lead = ownLeads(1).get(0).getAsJsonObject();
        assertEquals("钱女士", lead.get("owner_name").getAsString());
        // The stored address is the estate name from the map, a space, then the floor typed in.
        assertEquals("绿地新都会 2 号楼 902", lead.get("owner_address").getAsString());
        OwnerActivity owners = Robolectric.buildActivity(OwnerActivity.class, sellerRow(OwnerActivity.class)).setup().get();
        // Waits for more than one owner, the earlier one plus the new one, and the new one is the
        // last in the list.
        SignedIn.waitFor(() -> owners.adapter.getData().size() > 1);
        OwnerEntity added = owners.adapter.getData().get(owners.adapter.getData().size() - 1);
        assertEquals("13700000009", added.phone);
        assertEquals(34.75, added.lat, 1e-9);
    }

    @Test
    public void theContactsButtonOpensThePickerOnceReadingContactsIsAllowed() {
        // Granting the permission before the activity is built lets the click go straight to the
        // contact picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RecommendApplyActivity apply = Robolectric.buildActivity(RecommendApplyActivity.class, sellerRow(RecommendApplyActivity.class)).setup().get();

        apply.findViewById(R.id.tv_contacts).performClick();

        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker is an ACTION_PICK on the Contacts content URI.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
    }
}
