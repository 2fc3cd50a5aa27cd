/*
 * Turns a linear list into a pager that reports page events to one listener. Attaching to a
 * RecyclerView binds a PagerSnapHelper and a child attach listener to it, and detaching unbinds
 * both, so the manager serves one view at a time. The scroll overrides store the last scroll delta
 * in mDrift, which the detach callback reads to tell whether a page was left going forward. A page
 * is reported as selected each time scrolling goes idle, and once after a layout while isFirst is
 * set, through a posted call.
 */
package com.raldera.frame.videoplayer.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that pages: a PagerSnapHelper settles one full page at a time, and the
 * page events go to an {@link OnViewPagerListener}. Set {@link #isFirst} before a data change to
 * have the settled page reported again after the next layout.
 */
public class MyLayoutManager extends LinearLayoutManager {

    /** When true, the next layout reports its page through onPageSelected and clears this. */
    public boolean isFirst = true;

    /**
     * Bound to whichever RecyclerView is attached; findSnapView on it picks the page that counts
     * as current.
     */
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    /** Last scroll distance: positive while moving towards later pages. */
    private int mDrift;

    /**
     * Lives as long as this manager so that the same instance can be removed again on detach or
     * re-attach.
     */
    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // A child count of 1 means the attached view is the only child, so
                    // onInitComplete fires each time the layout goes from no child to one child,
                    // as on the first layout of a filled list.
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener != null) {
                        // The direction comes from the last scroll delta, and a delta of zero
                        // counts as forward.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removing before adding keeps a single registration if this runs again for the same view.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        mPagerSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A layout before attach is not reported and leaves isFirst true, so the first layout
        // after attach reports instead.
        if (isFirst && getChildCount() > 0 && mRecyclerView != null) {
            isFirst = false;
            // Reported after the layout pass, when the page's views can be used.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    selectSnapPage();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reporting only on idle gives one selection per settled swipe, after the snap animation,
        // rather than one per frame.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectSnapPage();
        }
    }

    private void selectSnapPage() {
        if (mOnViewPagerListener == null || getChildCount() == 0) {
            return;
        }
        View view = mPagerSnapHelper.findSnapView(this);
        // Falls back to the first child when the snap helper finds no view to snap to.
        if (view == null) {
            view = getChildAt(0);
        }
        int position = getPosition(view);
        // isBottom is true only for the last adapter item, e.g. position 9 of 10 items.
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // This stores the requested distance, not the distance the base class actually consumes.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
