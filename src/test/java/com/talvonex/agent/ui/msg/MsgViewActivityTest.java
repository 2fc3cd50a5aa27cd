/*
 * Robolectric test of MsgViewActivity, which shows the content extra in an EditText; after a long
 * click, the first tap only clears the text selection and the second tap finishes the activity.
 */
package com.talvonex.agent.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talvonex.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message text viewer, started with its extras. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewActivityTest {

    @Test
    public void showsTheTextAndATapFirstClearsASelectionThenCloses() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MsgViewActivity.class)
                .putExtra("content", "您推荐的客户已成交").putExtra("fromsendmsg", false).putExtra("fid", 5L);
        MsgViewActivity a = Robolectric.buildActivity(MsgViewActivity.class, i).setup().get();
        EditText text = a.findViewById(R.id.tv_content);
        assertEquals("您推荐的客户已成交", text.getText().toString());

        // The long click starts a text selection, so the next tap is used up clearing it and
        // leaves the activity open.
        text.performLongClick();
        text.performClick();
        assertFalse(a.isFinishing());
        text.performClick();
        assertTrue(a.isFinishing());
    }
}
