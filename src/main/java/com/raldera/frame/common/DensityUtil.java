package com.raldera.frame.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversions and screen sizes.
 */
public class DensityUtil {

    /**
     * dp to px, rounded, e.g. 10 dp at density 2 gives 20 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 1.5 dp at density 1.5 is 2.25 px, which gives 2.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px to dp, rounded, e.g. 510 px at density 2 gives 255 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Full screen height in px, including the navigation bar area.
     */
    public static int getHasVirtualKey(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the system bars; getMetrics would leave the navigation bar out.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
