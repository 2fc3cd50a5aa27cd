package com.raldera.frame.xemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XemojiFrameTest {

    @Test
    public void theEmojiPageInsertsTheTappedEmojiAndTheDeleteKeyRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(input);
        XemojiFrame frame = new XemojiFrame(activity);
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
        shadowOf(Looper.getMainLooper()).idle();

        XemojiPager pager = (XemojiPager) frame.findViewById(XemojiFrame.ID_PAGER);
        ClassicXemojiPage page = (ClassicXemojiPage) pager.getChildAt(0);
        assertEquals(34, page.xemojiSet3.xemojis.size());
        assertNotNull(((ImageView) page.getClassicXemojiContainer2(33).getChildAt(0)).getDrawable());
        // The classic tab of the toolbar is the selected one.
        XemojiToolbar toolbar = (XemojiToolbar) ((android.view.ViewGroup) frame.findViewById(XemojiFrame.ID_TOOLBAR)).getChildAt(1);
        assertTrue(toolbar.getChildAt(0).isSelected());

        page.getClassicXemojiContainer2(0).performClick();
        page.getClassicXemojiContainer2(22).performClick();
        assertEquals("\uD83D\uDE0A\uD83D\uDC4D", input.getText().toString());
        frame.findViewById(10).performClick();
        assertEquals("\uD83D\uDE0A", input.getText().toString());
    }
}
