/*
 * Declares an abstract linear-layout page indicator for subclasses to complete: setCount receives
 * the number of pages and setSelected marks one index as current.
 */
package com.raldera.frame.xemoji.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 主要是ViewPager的指示器
 * 实现：1.设置总页数
 *      2.设置当前选中项
 *
 * */
public abstract class XemojiIndicator extends LinearLayout {

    public XemojiIndicator(Context context) {
        this(context,null);
    }

    public XemojiIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public abstract void setCount(int pager);
    /**
     * 设置当前选中项。
     * */
    public abstract void setSelected(int index);
}
