package com.raldera.frame.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.solsalin.inface.UDPCallbackInterFace;

/**
 * RecyclerView of full-screen pages that knows which page is current. A pull downwards on the
 * first page, once released, calls the callback's fail(): the host uses it to free a stuck
 * first-page request so that the pull can start a new one.
 */
public class TouchRecyclerView extends RecyclerView {

    private int position;
    private UDPCallbackInterFace callback;
    private float downY;
    private final int touchSlop;

    public TouchRecyclerView(Context context) {
        this(context, null);
    }

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Records the current page.
     */
    public void setPosition(int position) {
        // The view never updates this itself. The host must call it on every page change, or the
        // pull check below uses a stale page.
        this.position = position;
    }

    public void setCallback(UDPCallbackInterFace callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is the start of the gesture that is measured on release.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL comes when the refresh layout takes over the pull.
                if (position == 0 && ev.getY() - downY > touchSlop && callback != null) {
                    callback.fail();
                }
                break;
            default:
                break;
        }
        // Events are only observed here, never consumed, so scrolling and the refresh layout still
        // get them.
        return super.dispatchTouchEvent(ev);
    }
}
