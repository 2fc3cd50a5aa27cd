/*
 * Tests SearchActivity against one server shared by the whole class, started in @BeforeClass and
 * stopped in @AfterClass. The "search_title" extra gives the hint that is searched when the box is
 * empty; results fill the adapter of rv_list, whose item listener opens a brand page or the login
 * screen. History is read from SearchRecordEntity rows in the local database and shown as tags in
 * tfl_history.
 */
package com.talvonex.agent.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.entity.SearchRecordEntity;
import com.talvonex.agent.ui.brand.BrandActivity;
import com.talvonex.agent.ui.login.LoginActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SearchActivity open(String hint) {
        // The hint may be empty, as in the first test, or null, as in the last.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_title", hint);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static RecyclerView.Adapter<?> results(SearchActivity a) {
        return a.rv_list.getAdapter();
    }

    @Test
    public void aSearchByNameListsTheBrandAndARowOpensItsPageForASignedInUser() {
        SignedIn.as(server, "13800000001");
        SearchActivity a = open("");
        a.et_search.setText("欧派");
        // The search runs on the ll_search click after the text is set, and its results arrive
        // asynchronously.
        a.findViewById(R.id.ll_search).performClick();
        SignedIn.waitFor(() -> a.adapter.getData().size() > 0);

        assertEquals(1, a.adapter.getData().size());
        assertEquals(30001L, a.adapter.getData().get(0).brand_id);
        // Calls the adapter's item listener directly for position 0, without dispatching a touch.
        a.adapter.getOnItemClickListener().onItemClick(a.adapter, a.rv_list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(30001L, next.getLongExtra("brand_id", 0));
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndASignedOutUserIsSentToLogin() {
        SearchActivity a = open("索菲亚");
        a.findViewById(R.id.ll_search).performClick();
        SignedIn.waitFor(() -> a.adapter.getData().size() > 0);

        // With the box empty, the hint is copied into it and used as the search term.
        assertEquals("索菲亚", a.et_search.getText().toString());
        assertEquals("索菲亚", a.adapter.getData().get(0).brand_name);
        // While signed out, the result row hides its keep ratio.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.tv_keep_ratio).getVisibility());
        a.adapter.getOnItemClickListener().onItemClick(a.adapter, a.rv_list, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // signed in, the row bound again shows the keep ratio
        SignedIn.as(server, "13800000001");
        // notifyDataSetChanged followed by the layout in row() rebinds the holder, so the now
        // signed-in state is shown.
        a.adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.tv_keep_ratio).getVisibility());
    }

    private static View row(SearchActivity a, int position) {
        // Measures and lays out the list so that findViewHolderForAdapterPosition finds a holder
        // for the row.
        a.rv_list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        a.rv_list.layout(0, 0, 1080, a.rv_list.getMeasuredHeight());
        return a.rv_list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void historyKeepsTheTenNewestTermsATagSearchesAgainAndClearEmptiesIt() {
        // Eleven terms, 词0 to 词10, are inserted; the screen shows the ten newest, with 词10 first.
        for (int i = 0; i < 11; i++) {
            SearchRecordEntity r = new SearchRecordEntity();
            r.content = "词" + i;
            PhoneApplication.getInstance().getDaoSession().getSearchRecordEntityDao().insert(r);
        }
        SearchActivity a = open("");
        TagFlowLayout tags = a.findViewById(R.id.tfl_history);
        assertEquals(10, tags.getChildCount());
        assertEquals("词10", tagText(tags, 0));

        // Child 9 is the oldest shown term, 词1; tapping it fills the box and moves it to the
        // front, ahead of 词10.
        tags.getChildAt(9).performClick();
        assertEquals("词1", a.et_search.getText().toString());
        assertEquals("词1", tagText(tags, 0));
        assertEquals("词10", tagText(tags, 1));

        // Clearing removes every tag and hides the clear icon.
        a.findViewById(R.id.iv_record_clear).performClick();
        assertEquals(0, tags.getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.iv_record_clear).getVisibility());
    }

    @Test
    public void anEmptySearchWithoutAHintAsksForAWordAndSendsNothing() {
        // A null hint with an empty box cannot form a term, so a toast asks for one.
        SearchActivity a = open(null);
        a.findViewById(R.id.ll_search).performClick();
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The result area stays hidden, so nothing was searched.
        assertEquals(View.GONE, a.findViewById(R.id.refreshLayout).getVisibility());
    }

    private static String tagText(TagFlowLayout tags, int i) {
        View v = tags.getChildAt(i);
        // A tag is either a TextView itself or a group whose first child is the TextView.
        TextView tv = v instanceof TextView ? (TextView) v : (TextView) ((android.view.ViewGroup) v).getChildAt(0);
        return tv.getText().toString();
    }
}
