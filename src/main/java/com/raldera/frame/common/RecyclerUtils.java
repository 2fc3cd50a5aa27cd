/*
 * Builds placeholder views for list screens: a loading view, a load-failure view with a retry
 * hook, and an empty view. Each one inflates its layout from the given Activity and gets
 * AbsListView.LayoutParams. A positive heightDp gives a fixed height through DensityUtil.dip2px;
 * otherwise each view uses a fallback height. The shorter overloads only fill in defaults and
 * delegate to the full versions.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.R;

/**
 * recyclerView一些加载异常处理的提示用户view
 */
public class RecyclerUtils {
    public static View getLoading_view(Activity mContext) {
        // Uses height 0 and a null hint, giving a view that fills its parent and keeps the
        // layout's own message.
        return getLoading_view(mContext, 0, null);
    }

    public static View getLoading_view(Activity mContext, int heightDp, String hintStr) {
        View noDataView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_loading, null);

        LinearLayout preloading = (LinearLayout) noDataView.findViewById(R.id.ll_preloading);
        TextView tvMsg = (TextView) noDataView.findViewById(R.id.tv_msg);

        // A positive heightDp fixes the height, e.g. 200 gives dip2px(200)
        // px; 0 or less fills the parent.
        if (heightDp > 0) {
            noDataView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, heightDp)));
        } else {
            noDataView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }

        // A hint that StringUtils.isNotEmpty rejects leaves the layout's own text in place.
        if (StringUtils.isNotEmpty(hintStr)) {
            tvMsg.setText(hintStr);
        }
        return noDataView;
    }

    public static View getFailload_view(Activity mContext, RecyclerCallbackInterFace callbackInterFace) {
        // Chains through the overloads with a null hint and heightDp 0, so the error view fills
        // its parent and keeps its default text.
        return getFailload_view(null, mContext, callbackInterFace);
    }

    public static View getFailload_view(String hintStr, Activity mContext, RecyclerCallbackInterFace callbackInterFace) {
        return getFailload_view(hintStr, mContext, 0, callbackInterFace);
    }

    /**
     * Uses the same height rule as getLoading_view. The hint goes into tv_retry, while tv_refresh
     * is the element that triggers the retry.
     */
    public static View getFailload_view(String hintStr, Activity mContext, int heightDp, RecyclerCallbackInterFace callbackInterFace) {
        View errorView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_error2, null);
        if (heightDp > 0) {
            errorView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, heightDp)));
        } else {
            errorView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }
        TextView tv_retry = (TextView) errorView.findViewById(R.id.tv_retry);
        TextView tv_refresh = (TextView) errorView.findViewById(R.id.tv_refresh);

        if (StringUtils.isNotEmpty(hintStr)) {
            tv_retry.setText(hintStr);
        }
        tv_refresh.setOnClickListener(new View.OnClickListener() {//重试按钮点击刷新
            @Override
            public void onClick(View v) {
                // Each tap calls retry() on the callback given at build time. The view never
                // removes itself, so the caller swaps it out when reloading.
                callbackInterFace.retry();
            }
        });
        return errorView;
    }

    public static View getEmpty_view(Activity mContext, RecyclerView recyclerView, int heightDp) {
        // Passes image 0, which keeps the layout's default picture.
        return getEmpty_view(mContext, recyclerView, heightDp, 0);
    }

    public static View getEmpty_view(Activity activity, RecyclerView recyclerView, int heightDp, int image) {
        // Inflating against the RecyclerView's parent with attachToRoot false resolves the
        // layout's attributes without adding the view. The params are then replaced below.
        View noDataView = activity.getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) recyclerView.getParent(), false);
        ImageView ivNull = (ImageView) noDataView.findViewById(R.id.iv_null);
        if (image > 0) {
            ivNull.setImageResource(image);
        }
        if (heightDp > 0) {
            noDataView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, heightDp)));
        } else {
            // Without heightDp, the empty view takes the RecyclerView's current height, which is 0 if
            // called before layout.
            noDataView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, recyclerView.getHeight()));
        }
        return noDataView;
    }

    //重试刷新回调
    public static abstract class RecyclerCallbackInterFace {
        /**
         * Empty in this abstract base, so callers subclass it and override retry to reload;
         * without an override a tap does nothing.
         */
        public void retry() {
        }
    }
}
