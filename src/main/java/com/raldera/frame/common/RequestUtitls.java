package com.raldera.frame.common;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

import java.util.List;

/**
 * Paged-list steps around a BaseQuickAdapter and a PreRefreshLayout: loading, failure and page
 * results. The lists are raw because some callers keep rows of another entity type than the
 * page they receive.
 */
public class RequestUtitls {

    /**
     * Shows the loading view until the first page arrives.
     */
    public static void requestLoading(BaseQuickAdapter adapter, Activity activity) {
        adapter.setEmptyView(RecyclerUtils.getLoading_view(activity));
    }

    /**
     * Before a first-page request: the list goes back to its top, so the new first page is seen
     * from its start.
     */
    public static void preloading(int current, int rowCount, RecyclerView recyclerView, PreRefreshLayout refreshLayout) {
        // Only a first-page request moves to the top; load-more keeps the position.
        if (current <= 1 && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public static void requestFail(String msg, int listSize, BaseQuickAdapter adapter, PreRefreshLayout refreshLayout,
                                   Activity activity, RecyclerUtils.RecyclerCallbackInterFace callbackInterFace) {
        requestFail(msg, listSize, adapter, refreshLayout, 0, activity, callbackInterFace);
    }

    /**
     * Ends the refresh or load-more. With no rows shown the failure view (with retry) replaces the
     * list; otherwise the rows stay and msg is toasted. heightDp is the failure view's height in dp
     * (0 fills the list).
     */
    public static void requestFail(String msg, int listSize, BaseQuickAdapter adapter, PreRefreshLayout refreshLayout,
                                   int heightDp, Activity activity, RecyclerUtils.RecyclerCallbackInterFace callbackInterFace) {
        if (refreshLayout != null) {
            // Both refresh and load-more are ended because the caller does not say which one is
            // running.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The spinners are stopped before this check, so they stop even for a finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With no rows shown, the failure view with retry is the only feedback, so there is no
        // toast.
        if (listSize == 0) {
            adapter.setEmptyView(RecyclerUtils.getFailload_view(msg, activity, heightDp, callbackInterFace));
        } else if (StringUtils.isNotEmpty(msg)) {
            UIUtils.toastByText(msg);
        }
    }

    public static void updateData(List list, List newList, int current, int rowCount, BaseQuickAdapter adapter,
                                  PreRefreshLayout refreshLayout, Activity activity, RecyclerView recyclerView) {
        updateData(list, newList, current, rowCount, adapter, refreshLayout, activity, recyclerView, 0);
    }

    /**
     * Applies a page: page 1 replaces the rows, later pages are appended. Load-more is on only
     * while pages come back full (rowCount rows). With no rows at all the empty view shows; heightDp
     * is its height in dp (0 takes the list's height).
     */
    public static void updateData(List list, List newList, int current, int rowCount, BaseQuickAdapter adapter,
                                  PreRefreshLayout refreshLayout, Activity activity, RecyclerView recyclerView, int heightDp) {
        // Page 0 is treated like page 1 and replaces the rows.
        if (current <= 1) {
            list.clear();
        }
        if (newList != null) {
            list.addAll(newList);
        }
        if (list.isEmpty() && activity != null && !activity.isFinishing()) {
            adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, recyclerView, heightDp));
        }
        // When the adapter holds another list, it is switched to the caller's list, so later
        // in-place changes to that list show.
        if (adapter.getData() != list) {
            // The adapter must show the caller's list itself.
            adapter.setNewInstance(list);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Example: with rowCount 20, a page of 20 rows keeps load-more on, and a page of 13,
            // or a null page, turns it off.
            refreshLayout.setEnableLoadMore(newList != null && newList.size() >= rowCount);
        }
    }
}
