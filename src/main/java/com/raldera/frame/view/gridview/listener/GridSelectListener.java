/*
 * Callback that receives a list of grid item positions.
 */
package com.raldera.frame.view.gridview.listener;

import java.util.List;

public interface GridSelectListener {
    void onSelectItem(List<Integer> selectList);
}
