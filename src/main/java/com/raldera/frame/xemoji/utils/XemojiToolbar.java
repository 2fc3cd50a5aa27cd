/*
 * Abstract tab bar for emoji sets that shares the adapter given to XemojiFrame and reaches the
 * pager only through the frame. A subclass draws the tabs and reports a chosen set through
 * listener, which the frame uses to move the pager. In turn, the frame calls setSelected whenever
 * the pager's current set changes.
 */
package com.raldera.frame.xemoji.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * XemojiToolbar 必须与XemojiPager一起使用。
 * 实现：提供adapter的方法接口
 * 提供切换XemojiSet标签的方法监听（监听外部提供的状态）
 * */

public abstract class XemojiToolbar extends LinearLayout {

    /**
     * Set by XemojiFrame.setAdapter together with the pager's adapter, so both see the same sets.
     */
    public XemojiFrameAdapter adapter;
    public XemojiToolbarSelectListener listener;
    public XemojiToolbar(Context context) {
        this(context,null);
    }

    public XemojiToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(XemojiFrameAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 注册XemojiToolbar监听
     * */
    public void setToolbarSelectListener(XemojiToolbarSelectListener listener){
        this.listener = listener;
    }
    /**
     * 改变选中XemojiSet标签的显示状态。
     * @param xemojiSet 需被选中的XemojiSet。
     * */
    public abstract void setSelected(XemojiSetEntity xemojiSet);

    public interface XemojiToolbarSelectListener{
        /**
         * 选中监听事件，通过当前所选中的Set，去改变Pager的相关状态
         * */
        public void onSelected(XemojiSetEntity xemojiSet);
    }
}
