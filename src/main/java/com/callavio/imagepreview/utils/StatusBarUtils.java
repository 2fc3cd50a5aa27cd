/*
 * Applies system-bar styling through the ImmersionBar builder, either to an activity window or to
 * a dialog shown over an activity. Every method does nothing when the activity is null; a dialog
 * styled with the dialog overload is released through destroy with the same activity and dialog.
 */
package com.callavio.imagepreview.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.callavio.imagepreview.R;

public class StatusBarUtils {
//窗口状态
    public static void setStatus(Activity activity, boolean isDarkFont, boolean isDarkNavigationBarIcon, View statusBarView) {
        // With dark navigation icons requested, the navigation bar is also set to the WHITE color
        // resource; otherwise no navigation bar color is set. keyboardEnable is set in both
        // branches.
        if (null!=activity) {
            if (isDarkNavigationBarIcon) {
                ImmersionBar.with(activity).statusBarView(statusBarView).navigationBarColor(R.color.WHITE)
                        .navigationBarDarkIcon(isDarkNavigationBarIcon)
                        .statusBarDarkFont(isDarkFont)
                        .keyboardEnable(true).init();
            } else {
                ImmersionBar.with(activity).statusBarView(statusBarView).navigationBarDarkIcon(isDarkNavigationBarIcon)
                        .statusBarDarkFont(isDarkFont).keyboardEnable(true).init();
            }
        }
    }

    public static void setStatus(Activity activity, boolean isDarkFont, View statusBarView) {
        // One flag drives both status-bar text and navigation icons, so true also gives the white
        // navigation bar.
        setStatus(activity, isDarkFont, isDarkFont, statusBarView);
    }

    //dialog专用
    public static void setStatus(Activity activity, Dialog dialogView, boolean isDarkFont, View statusBarView) {
        if (null!=activity) {
            // Unlike the activity overloads, keyboardEnable is not set here.
            ImmersionBar.with(activity, dialogView).statusBarView(statusBarView).navigationBarColor(R.color.WHITE).navigationBarDarkIcon(isDarkFont)
                    .statusBarDarkFont(isDarkFont).init();
        }
    }

    //dialog专用
    public static void destroy(Activity activity, Dialog dialogView) {
        if (null!=activity) {
            ImmersionBar.destroy(activity, dialogView);
        }
    }

    //窗口状态，可隐藏状态栏或导航栏
    public static void setStatus(Activity activity, boolean isDarkFont, View statusBarView, BarHide barHide) {
        if (null!=activity) {
            // Navigation icons are always dark on a white bar here; barHide picks which bars are
            // hidden.
            ImmersionBar.with(activity).statusBarView(statusBarView).navigationBarColor(R.color.WHITE)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(isDarkFont)
                    .keyboardEnable(true)
                    .hideBar(barHide).init();
        }
    }
}
