/*
 * Robolectric tests for the frame's custom views and helpers, each driven by the touches, clicks
 * or calls a user would cause. setUp builds a fresh Activity for each test. show installs a view
 * as the activity's full-screen content and drains the main looper so layout has run before
 * children are looked up, and touch sends a synthetic motion event at a point. The tests cover
 * pull-to-refresh on BranchListView, toggling LikeButtonView, the total price popup, web links
 * turned into MyURLSpan that open WebActivity, drag selection on PhotoGridView, an empty
 * SelectAdapter and the storage permission entry.
 */
package com.raldera.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldera.frame.common.MyURLSpan;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.adapter.SelectAdapter;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.popup.PopupUtils;
import com.raldera.frame.view.branchlist.BranchListView;
import com.raldera.frame.view.gridview.PhotoGridView;
import com.raldera.frame.view.likeanimation.LikeButtonView;
import com.talvonex.agent.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without idling the main looper, posted layout passes would not have run, and getChildAt
        // or getLeft would see an unlaid view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time and event time are the same moment and metaState is 0; each event goes through
     * dispatchTouchEvent, so the view's own intercept and touch handling run.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void pullingTheBranchListDownRefreshesIt() {
        BranchListView list = new BranchListView(activity);
        list.setGroupAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        show(list);
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards.
        final int[] refreshes = {0};
        list.setOnRefreshListener(new BranchListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void cancel() {
            }
        });
        // A slow pull with moves of 30, 50 and then 390 pixels below the down point, released far
        // past the header, must fire onRefresh exactly once.
        touch(list, MotionEvent.ACTION_DOWN, 10, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10, 40);
        touch(list, MotionEvent.ACTION_MOVE, 10, 60);
        touch(list, MotionEvent.ACTION_MOVE, 10, 400);
        touch(list, MotionEvent.ACTION_UP, 10, 400);
        assertEquals(1, refreshes[0]);
        // Once reset, a quick pull whose first move is already past the header refreshes too.
        list.completeRefresh();
        // Two seconds of looper time after completeRefresh let work posted by the reset run before
        // the second pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(list, MotionEvent.ACTION_DOWN, 10, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10, 40);
        touch(list, MotionEvent.ACTION_MOVE, 10, 400);
        touch(list, MotionEvent.ACTION_UP, 10, 400);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void tappingTheLikeButtonTogglesIt() {
        LikeButtonView like = new LikeButtonView(activity);
        show(like);
        // Each performClick flips the checked state: unchecked, then checked, then unchecked
        // again.
        like.performClick();
        assertTrue(like.isChecked());
        like.performClick();
        assertFalse(like.isChecked());
    }

    @Test
    public void theTotalPricePopupDropsDownUnderItsAnchor() {
        TextView anchor = new TextView(activity);
        show(anchor);
        PopupUtils.get().totalPricePopup(activity, anchor);
        // Robolectric's shadow application records the latest PopupWindow, which is how the test
        // reaches a popup that PopupUtils gives no reference to.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The first child of the popup's content view must be a TextView that holds the literal
        // total price label.
        assertEquals("总价", ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void aWebLinkInATextOpensTheWebPage() {
        TextView text = new TextView(activity);
        text.setAutoLinkMask(Linkify.WEB_URLS);
        text.setText("见 https://example.com/a");
        // updateUrlText returns true for a text whose web URL the autolink mask picked up, and
        // afterwards the text carries MyURLSpan spans.
        assertTrue(UIUtils.updateUrlText(text, activity));
        MyURLSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), MyURLSpan.class);
        // Clicking the span starts WebActivity with the link as the "url" extra, and the shadow
        // activity records that as its next started intent.
        spans[0].onClick(text);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/a", web.getStringExtra("url"));
    }

    @Test
    public void draggingAcrossThePhotoGridSelectsTheRange() {
        PhotoGridView grid = new PhotoGridView(activity);
        grid.setNumColumns(3);
        // Every cell gets a minimum height of 100, so the six items lay out as two rows of three
        // inside the 300x300 grid and each cell has real bounds to touch.
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("1", "2", "3", "4", "5", "6")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setMinimumHeight(100);
                return v;
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.addView(grid, new LinearLayout.LayoutParams(300, 300));
        show(root);
        final List<List<Integer>> changes = new ArrayList<>();
        // Each selection change is stored as the list the listener receives, so the whole sequence
        // can be compared at once.
        grid.setGridSelectListener(changes::add);
        View first = grid.getChildAt(0), third = grid.getChildAt(2);
        float y = first.getTop() + 20;
        // Events go straight to onTouchEvent with explicit times 0, 10, 20 and 30, starting inside
        // the first cell 20 pixels below its top.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.getLeft() + 10, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, first.getLeft() + 50, y + 20, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, third.getLeft() + 50, y + 40, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, third.getLeft() + 50, y + 40, 0));
        // The expected sequence is [0] after the first move and [2, 1] once the finger reaches the
        // third cell, and the up event reports nothing.
        assertEquals(Arrays.asList(Arrays.asList(0), Arrays.asList(2, 1)), changes);
        // A level drag selects as well, and back on the first cell that cell stays selected.
        changes.clear();
        grid.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, first.getLeft() + 10, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, first.getLeft() + 50, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_MOVE, third.getLeft() + 50, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 70, MotionEvent.ACTION_MOVE, first.getLeft() + 50, y, 0));
        // Moving back onto the first cell reports [2, 1] again rather than a shorter list.
        assertEquals(Arrays.asList(Arrays.asList(0), Arrays.asList(2, 1), Arrays.asList(2, 1)), changes);
    }

    @Test
    public void aSelectListWithNoChoicesShowsNoRows() {
        ListView list = new ListView(activity);
        // With a selected index of -1 and an empty list there are no choices, so laying out the
        // list creates no child rows.
        list.setAdapter(new SelectAdapter(-1, new ArrayList<>(), activity));
        show(list);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theStoragePermissionEntityAsksForStorage() {
        // The perm field of getFileInfo must be the platform WRITE_EXTERNAL_STORAGE string.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionConstants.getFileInfo().perm);
    }
}
