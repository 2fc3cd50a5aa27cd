/*
 * Robolectric tests for the emoji input frame. The first test places an EditText above an
 * XemojiFrame and wires an EmojiAdapter whose click listener inserts the tapped emoji's content at
 * the cursor, plus a delete listener that sends a DEL key to the input. It then taps cells and the
 * delete key, checks the resulting text, and checks that removing the frame from the window takes
 * it out of XemojiUtils.xemojiSetsObserver. The second test checks that the toolbar has one tab
 * per set the adapter reports, both before and after notifyDataSetChanged.
 */
package com.raldera.frame.xemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldera.frame.xemoji.adapter.ClassicXemojiPage;
import com.raldera.frame.xemoji.adapter.EmojiAdapter;
import com.raldera.frame.xemoji.utils.XemojiEntity;
import com.raldera.frame.xemoji.utils.XemojiFrame;
import com.raldera.frame.xemoji.utils.XemojiPage;
import com.raldera.frame.xemoji.utils.XemojiPager;
import com.raldera.frame.xemoji.utils.XemojiSetEntity;
import com.raldera.frame.xemoji.utils.XemojiToolbar;
import com.raldera.frame.xemoji.utils.XemojiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XemojiFrameTest {

    @Test
    public void theEmojiPageInsertsTheTappedEmojiAndTheDeleteKeyRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The observer count taken before the frame exists is the baseline that the end of the
        // test must return to.
        int observers = XemojiUtils.xemojiSetsObserver.size();
        EditText input = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(input);
        XemojiFrame frame = new XemojiFrame(activity);
        // A fixed height of 600 gives the pager room to lay out its first page.
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        // The host inserts what the page reports, and deletes on the frame's delete key.
        frame.setAdapter(new EmojiAdapter(activity, new XemojiPage.XemojiListener() {
            @Override
            public void onXemojiClick(XemojiSetEntity set, XemojiEntity emoji) {
                input.getText().insert(input.getSelectionStart(), emoji.getContent());
            }

            @Override
            public void onXemojiLongClick(XemojiSetEntity set, XemojiEntity emoji) {
            }
        }), new XemojiFrame.XemojiDelListener() {
            @Override
            public void onXemojiDelClick() {
                input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void onXemojiDelLongClick() {
            }
        });
        // Idling the main looper lets the frame attach and build its pager pages before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();

        XemojiPager pager = (XemojiPager) frame.findViewById(XemojiFrame.ID_PAGER);
        ClassicXemojiPage page = (ClassicXemojiPage) pager.getChildAt(0);
        // The third set on the classic page holds 34 emoji, so index 33 is its last cell, and that
        // cell must have an image.
        assertEquals(34, page.xemojiSet3.xemojis.size());
        assertNotNull(((ImageView) page.getClassicXemojiContainer2(33).getChildAt(0)).getDrawable());
        // When the page is built with the same emoji set in both slots,
        // getClassicXemojiContainer(0) and getContainer(0) return the same view.
        ClassicXemojiPage both = new ClassicXemojiPage(activity, XemojiUtils.getEmojiSet(), XemojiUtils.getEmojiSet());
        assertSame(both.getClassicXemojiContainer(0), both.getContainer(0));
        // The classic tab of the toolbar is the selected one.
        XemojiToolbar toolbar = (XemojiToolbar) ((android.view.ViewGroup) frame.findViewById(XemojiFrame.ID_TOOLBAR)).getChildAt(1);
        assertTrue(toolbar.getChildAt(0).isSelected());

        page.getClassicXemojiContainer2(0).performClick();
        page.getClassicXemojiContainer2(22).performClick();
        // Tapping cell 0 and then cell 22 inserts two emoji, each written as a surrogate pair, so
        // the text is four chars long.
        assertEquals("\uD83D\uDE0A\uD83D\uDC4D", input.getText().toString());
        // One DEL through view id 10 removes the whole last emoji, both halves of its surrogate
        // pair, and leaves the first.
        frame.findViewById(10).performClick();
        assertEquals("\uD83D\uDE0A", input.getText().toString());
        // A closed frame no longer hears of emoji set changes.
        root.removeView(frame);
        // Detaching the frame must unregister it, bringing the observer count back to where it
        // started.
        assertEquals(observers, XemojiUtils.xemojiSetsObserver.size());
    }

    @Test
    public void anAdapterWithMoreSetsHasAPageAndATabForEachAlsoAfterAChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XemojiFrame frame = new XemojiFrame(activity);
        activity.setContentView(frame);
        // A one-element array lets the test change the count that the overridden getXemojiSetCount
        // reports after setAdapter.
        final int[] sets = {2};
        EmojiAdapter adapter = new EmojiAdapter(activity, 2, null) {
            @Override
            public int getXemojiSetCount() {
                return sets[0];
            }
        };
        frame.setAdapter(adapter, null);
        XemojiToolbar toolbar = (XemojiToolbar) ((android.view.ViewGroup) frame.findViewById(XemojiFrame.ID_TOOLBAR)).getChildAt(1);
        assertEquals(2, toolbar.getChildCount());
        sets[0] = 3;
        // Once the count is raised to 3, notifyDataSetChanged must leave the adapter at 3 and the
        // toolbar with a third tab.
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getCount());
        assertEquals(3, toolbar.getChildCount());
    }
}
