package com.raldera.frame.view.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * SmartRefreshLayout that can also load the next page before the user reaches the end of a
 * ListView ("preloading").
 */
public class PreRefreshLayout extends SmartRefreshLayout {

    /** List size at which the last preload was started, so one page is asked for only once. */
    private int preloadedCount = -1;

    public PreRefreshLayout(Context context) {
        super(context);
    }

    public PreRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Watches the list's scrolling. When fewer than half a page of rows remain below the last visible one,
     * load-more is enabled and nothing is loading, the load-more listener is called once for the
     * current list size, without the footer animation.
     *
     * @param listView  the list inside this layout
     * @param pageCount the page size of the list's query
     */
    public void listPreloading(ListView listView, final int pageCount) {
        // At least 1. A page of 20 gives 10, and a page of 1 gives 1.
        final int distance = Math.max(1, pageCount / 2);
        // This replaces any scroll listener the list already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount <= 0 || visibleItemCount <= 0) {
                    return;
                }
                // Example: total 40, first 25, visible 8 gives last 32. That leaves 7 rows below,
                // fewer than 10, so a preload starts.
                int lastVisible = firstVisibleItem + visibleItemCount - 1;
                if (totalItemCount - 1 - lastVisible >= distance) {
                    return;
                }
                // The same size means this page was already requested. Only a grown list allows
                // another preload.
                if (totalItemCount == preloadedCount) {
                    return;
                }
                // Skipped while any refresh or load is running, or when loading more is off, ended
                // or has no listener.
                if (!mEnableLoadMore || mFooterNoMoreData || mLoadMoreListener == null
                        || mState != RefreshState.None) {
                    return;
                }
                // Recorded before calling the listener, so further scroll events for this size
                // return early.
                preloadedCount = totalItemCount;
                mLoadMoreListener.onLoadMore(PreRefreshLayout.this);
            }
        });
    }
}
