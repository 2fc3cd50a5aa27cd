/*
 * Lazily created shared helper for popups; totalPricePopup inflates the total-price layout into a
 * wrap-content PopupWindow and shows it below the anchor view.
 */
package com.raldera.frame.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talvonex.agent.R;
import com.raldera.frame.popup.entity.RegionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupUtils {
    private static PopupUtils utils;

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static PopupUtils get() {
        if (utils == null) {
            utils = new PopupUtils();
        }
        return utils;
    }

    public void regionPopup() {
        List<RegionEntity> provinceList = new ArrayList<>();
        Map<String, List<RegionEntity>> cityList = new HashMap<>();
    }

    public void totalPricePopup(Activity activity, View view) {
        View v = LayoutInflater.from(activity).inflate(R.layout.popup_total_price, null);
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable makes the popup take focus from the activity window while it shows, so keys
        // such as back reach the popup first.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }
}
