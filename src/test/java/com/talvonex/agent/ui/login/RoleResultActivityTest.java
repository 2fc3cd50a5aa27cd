/*
 * Checks how RoleResultActivity shows the review state passed in its "state" and "msg" extras:
 * state 1 shows a fixed in-review notice with no resubmit button, and state 2 shows the server's
 * reason with a resubmit button. In both cases the close or resubmit button finishes the activity.
 */
package com.talvonex.agent.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoleResultActivityTest {

    /**
     * msg may be null, as in the in-review case, where the asserted notice text comes from the
     * activity itself.
     */
    private static RoleResultActivity start(int state, String msg) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RoleResultActivity.class).putExtra("state", state).putExtra("msg", msg);
        return Robolectric.buildActivity(RoleResultActivity.class, in).setup().get();
    }

    @Test
    public void inReviewShowsItsNoticeAndCloses() {
        // State 1 passes no message, so the assertions check the activity's own fixed state title
        // and notice text.
        RoleResultActivity a = start(1, null);
        assertEquals("审核中", a.tv_state.getText().toString());
        assertEquals("您的资料正在审核，请稍后查看！", a.tv_msg.getText().toString());
        assertEquals(View.GONE, a.tv_submit.getVisibility());
        a.iv_close.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFailedReviewShowsTheServersReasonAndOffersToResubmit() {
        RoleResultActivity a = start(2, "身份证照片不清晰");
        assertEquals("审核失败", a.tv_state.getText().toString());
        assertEquals("身份证照片不清晰", a.tv_msg.getText().toString());
        assertEquals(View.VISIBLE, a.tv_submit.getVisibility());
        a.tv_submit.performClick();
        assertTrue(a.isFinishing());
    }
}
