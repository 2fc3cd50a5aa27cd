/*
 * Adds drag-to-select to a grid: while the grid is not scrolling, a mostly horizontal drag across
 * cells selects the range between the first cell touched and the cell under the finger. The
 * gesture state is kept in fields shared across touch events: the anchor cell, the last cell hit,
 * the last accepted point and the current selection. ACTION_DOWN clears this state, and ACTION_UP
 * clears it again after a selection drag. Each time the finger enters a new cell, the new range is
 * compared with the previous one, and only the positions that joined or left it go to the
 * listener. While selecting, move and up events are consumed and never reach the grid's own
 * handling.
 */
package com.raldera.frame.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.GridView;

import com.raldera.frame.view.gridview.listener.GridSelectListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 照片选择
 */

public class PhotoGridView extends GridView {


    public PhotoGridView(Context context) {
        super(context);
        init(context);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called on each selection step with the positions whose state flipped.
     */
    GridSelectListener gridSelectListener;

    /**
     * Minimum distance in pixels, from the platform's scaled touch slop, that a move must cover to
     * count.
     */
    int mTouchSlop;
    //滚动状态
    int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Tracks the scroll state so that onTouchEvent can leave touches to the grid while it is
        // scrolling or flinging.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Becomes true once a drag reaches its first cell; startPosition is the anchor and
     * lastPosition the latest cell hit, and both are -1 between gestures.
     */
    boolean inSelect = false;
    int startPosition = -1;
    int lastPosition = -1;
    /**
     * Positions selected so far in this gesture, compared with each new range to find what
     * changed.
     */
    List<Integer> selectList = new ArrayList<>();
    /**
     * Last accepted touch point; moves are measured from here, not from the down point.
     */
    float lastX;
    float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Selection only starts or continues while the grid is idle; otherwise every event goes
        // straight to the grid.
        if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // Each new touch starts a fresh gesture and drops any selection state left
                    // over.
                    reset();
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean action = false;
                    //判断滑动的距离是否合法
                    float s = ev.getX() - lastX;
                    float t = ev.getY() - lastY;
                    // The straight-line distance moved, in any direction, must pass the slop.
                    double distance = Math.sqrt(s * s + t * t);
                    if (distance > mTouchSlop) {
                        action = true;
                    }
                    //如果还在合法的区域，判断横向滑动
                    if (!inSelect && action) {
                        // Before selecting starts, the move must also be more horizontal than
                        // vertical, so vertical drags still scroll; once selecting, any direction
                        // counts.
                        action = Math.abs(ev.getX() - lastX) > Math.abs(ev.getY() - lastY);
                    }
                    if (action) {
                        lastX = ev.getX();
                        lastY = ev.getY();
                        // pointToPosition returns -1 over empty space, and the range check below
                        // drops that value.
                        int position = pointToPosition((int) lastX, (int) lastY);
                        // Moving within the same cell produces no callback.
                        if (position != lastPosition && position >= 0 && position < getCount()) {
                            inSelect = true;
                            List<Integer> newSelectList = new ArrayList<>();
                            // The first cell hit becomes the anchor.
                            if (startPosition == -1) {
                                startPosition = position;
                                newSelectList.add(position);
                            } else {
                                if (position >= startPosition) {
                                    // Range is built high to low; e.g. anchor 3, finger 6 gives
                                    // 6,5,4,3, and the finger back on the anchor gives 3.
                                    for (int i = position; i >= startPosition; i--) {
                                        if (i >= 0 && i < getCount()) {
                                            newSelectList.add(i);
                                        }
                                    }
                                } else if (position < startPosition) {
                                    // Each cell is inserted at the front, so anchor 5 with the
                                    // finger at 2 also gives the descending list 5,4,3,2.
                                    for (int i = position; i <= startPosition; i++) {
                                        if (i >= 0 && i < getCount()) {
                                            newSelectList.add(0, i);
                                        }
                                    }
                                }
                            }
                            lastPosition = position;
                            List<Integer> changeSelectList = new ArrayList<>();
                            // Cells in the new range that are not yet selected are added and
                            // reported.
                            for (Integer i : newSelectList) {
                                //如果原来没有，都做改变
                                if (!selectList.contains(i)) {
                                    selectList.add(i);
                                    changeSelectList.add(i);
                                }
                            }
                            // Selected cells outside the new range are removed and reported; e.g.
                            // with anchor 3 and the finger at 6 the list is [3,6,5,4], and moving
                            // back to 4 removes and reports 6 and 5.
                            Iterator<Integer> iterator = selectList.iterator();
                            while (iterator.hasNext()) {
                                Integer i = iterator.next();
                                if (!newSelectList.contains(i)) {
                                    changeSelectList.add(i);
                                    iterator.remove();
                                }
                            }
                            gridSelectListener.onSelectItem(changeSelectList);
                        }
                    }
                    //如果在选择模式，就消费事件
                    if (inSelect) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Clears the tracked selection without calling the listener.
                    if (inSelect) {
                        reset();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void reset() {
        inSelect = false;
        startPosition = -1;
        lastPosition = -1;
        selectList.clear();
    }

    public void setGridSelectListener(GridSelectListener gridSelectListener) {
        this.gridSelectListener = gridSelectListener;
    }
}
