/*
 * Turns a mostly horizontal drag across an idle grid into a range selection of items, and hands
 * other touches to GridView for its normal scrolling and clicks. A down event records the touch
 * point and clears all selection state. Move events past the touch slop map the finger to an item.
 * The span from the first item touched to the current one becomes the selection. It is compared
 * with the previous selection, and only the positions whose state changed go to
 * gridSelectListener. The scroll listener set in init keeps mScrollState, which gates all of this.
 */
package com.callavio.imagepreview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.GridView;

import com.callavio.imagepreview.listener.GridSelectListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoGridView extends GridView {
    /**
     * Written only by the scroll listener installed in init, so calling setOnScrollListener again
     * stops these updates and can leave selection gated off.
     */
    int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * True from the first item selected in a gesture until up or the next down, and while true,
     * move and up events are consumed.
     */
    boolean inSelect = false;
    int startPosition = -1; //起始位置，此位置为滑动过程中第一个位置
    int lastPosition = -1;  //记录上次滑动的位置
    int mTouchSlop;
    /**
     * Positions selected so far in this gesture, compared against each new range to find what
     * changed.
     */
    List<Integer> selectList = new ArrayList<>();
    /**
     * Reference point for the slop test, moved only when a move is accepted, so many small moves
     * add up until one passes the slop.
     */
    float lastX, lastY;
    /**
     * Must be set before a drag reaches a new item, since it is called without a null check.
     */
    GridSelectListener gridSelectListener;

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

    private void init(Context context) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                mScrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    reset();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The slop test uses the distance moved, in any direction.
                    boolean isMove = Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > mTouchSlop;
                    // Before selection starts, a move counts only when it is more horizontal than
                    // vertical. For example, dx 20 with dy 30 is rejected, so vertical drags still
                    // scroll the grid.
                    if (!inSelect && isMove) {
                        isMove = Math.abs(ev.getX() - lastX) > Math.abs(ev.getY() - lastY);
                    }
                    if (isMove) {
                        lastX = ev.getX();
                        lastY = ev.getY();
                        int position = pointToPosition((int) lastX, (int) lastY);
                        // pointToPosition gives -1 over gaps or empty space, and comparing with
                        // lastPosition skips repeat events over the same cell.
                        if (position != lastPosition && position >= 0 && position < getCount()) {  //滑动到了新的位置，且确保这个位置不超过可选中item的范围
                            inSelect = true;
                            List<Integer> curSelectList = new ArrayList<>();
                            // The first valid cell becomes the anchor for every later range in
                            // this gesture.
                            if (startPosition == -1) {
                                startPosition = position;
                                curSelectList.add(position);
                            } else {
                                if (position >= startPosition) {
                                    //大于startPosition，从后向前获取数据
                                    int temp = position;
                                    // For example, start 3 and position 6 gives 6, 5, 4, 3, and
                                    // the finger back on the start gives 3.
                                    while (temp >= startPosition) {
                                        if (temp >= 0 && temp < getCount()) {
                                            curSelectList.add(temp);
                                        }
                                        temp--;
                                    }
                                } else if (position < startPosition) {
                                    //小于startPosition，从开始到start
                                    int temp = position;
                                    // Inserting at the front keeps the list descending. For
                                    // example, start 5 and position 2 gives 5, 4, 3, 2.
                                    while (temp <= startPosition) {
                                        if (temp >= 0 && temp < getCount()) {
                                            curSelectList.add(0, temp);
                                        }
                                        temp++;
                                    }
                                }
                            }
                            lastPosition = position;
                            // Newly added positions come first, then the removed ones. For
                            // example, with 3 to 6 selected and the finger back on 4, the listener
                            // gets 6 and 5, so it must toggle each position.
                            List<Integer> noticeList = new ArrayList<>();
                            for (Integer temp : curSelectList) {
                                if (!selectList.contains(temp)) {  //如果存在，可以跳过
                                    selectList.add(temp);
                                    noticeList.add(temp);
                                }
                            }
                            // The iterator allows removal while looping without a
                            // ConcurrentModificationException.
                            Iterator<Integer> iterator = selectList.iterator();
                            while (iterator.hasNext()) {
                                Integer element = iterator.next();
                                if (!curSelectList.contains(element)) {  //如果之前记录选中的不在当前选中列表，则去除选中状态
                                    noticeList.add(element);
                                    iterator.remove();
                                }
                            }
                            gridSelectListener.onSelectItem(noticeList);
                        }
                    }
                    // Consuming the move keeps GridView from scrolling under an active selection.
                    if (inSelect) {
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Only a selecting gesture consumes the up, so a plain tap still reaches
                    // GridView as a click.
                    if (inSelect) {
                        reset();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Clears state without notifying the listener, so positions already reported stay selected on
     * its side.
     */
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
