/*
 * Callback that receives the current selection as a list of integers.
 */
package com.callavio.imagepreview.listener;

import java.util.List;

public interface GridSelectListener {
    void onSelectItem(List<Integer> selectImages);
}
