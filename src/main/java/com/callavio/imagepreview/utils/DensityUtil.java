package com.callavio.imagepreview.utils;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DensityUtil {

    /**
     * dp to px, rounded, e.g. 62 dp at density 2 gives 124 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for non-negative results only.
        return (int) (dpValue * scale + 0.5f);
    }
}
