/*
 * Dims a touched view to half opacity while it is pressed or dragged and restores full opacity on
 * release or cancel. Returning false leaves the event unconsumed, so the view's own click handling
 * still runs.
 */
package com.raldera.listener;

import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ButtonTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ViewHelper.setAlpha(v, 0.5F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewHelper.setAlpha(v, 1F);
                break;
        }
        return false;
    }
}
