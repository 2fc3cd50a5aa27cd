/*
 * ViewPager that treats its items as runs of pages, one run per emoji set, in the adapter's set
 * order. Each method walks the sets, summing getXemojiPageCount to find where a set starts or
 * which set holds the current item. Each one casts getAdapter() to XemojiFrameAdapter, so an
 * adapter of that type must be set first.
 */
package com.raldera.frame.xemoji.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * XemojiPager 与 XemojiPage 配合
 * 页管理器
 * */
public class XemojiPager extends ViewPager {

    public XemojiPager(Context context) {
        this(context, null);
    }

    public XemojiPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 切换到指定表情组的第一页。
     */
    public void setCurrentXemojiSet(XemojiSetEntity xemojiSet){
        XemojiFrameAdapter xemojiFrameAdapter = (XemojiFrameAdapter)getAdapter();
        int currentItem = 0;

        // Sums the page counts of the sets before the match; with set A of 2 pages and set B of 3,
        // choosing C scrolls smoothly to item 5. A set that matches none leaves the pager where it
        // is.
        for(int i = 0 ; i < xemojiFrameAdapter.getXemojiSetCount() ; i ++){
            XemojiSetEntity esi = xemojiFrameAdapter.getXemojiSet(i);
            if(esi.equals(xemojiSet)){
                setCurrentItem(currentItem, true);
            }else{
                currentItem += xemojiFrameAdapter.getXemojiPageCount(esi);
            }
        }
    }

    public XemojiSetEntity getCurrentXemojiSet(){
        int currentItem = getCurrentItem();
        XemojiFrameAdapter xemojiFrameAdapter = (XemojiFrameAdapter)getAdapter();
        int xemojiSetPosition = 0;
        for(int i = 0 ; i < xemojiFrameAdapter.getXemojiSetCount() ; i ++){
            XemojiSetEntity xemojiSetEntity = xemojiFrameAdapter.getXemojiSet(i);
            // Returns the first set whose page range holds the item; item 3, with A of 2 pages and
            // B of 3, falls in B's range 2 to 4. Returns null when the item lies past every set.
            if(currentItem >= xemojiSetPosition && currentItem < xemojiSetPosition + xemojiFrameAdapter.getXemojiPageCount(xemojiSetEntity)){
                return xemojiSetEntity;
            }
            xemojiSetPosition += xemojiFrameAdapter.getXemojiPageCount(xemojiSetEntity);
        }
        return null;
    }

    public int getCurrentXmojiSetIndex(){
        int currentItem = getCurrentItem();
        XemojiFrameAdapter xemojiFrameAdapter = (XemojiFrameAdapter)getAdapter();
        int totalPage = 0;
        for(int i = 0 ; i < xemojiFrameAdapter.getXemojiSetCount() ; i ++){
            XemojiSetEntity xemojiSetEntity = xemojiFrameAdapter.getXemojiSet(i);
            if(currentItem >= totalPage && currentItem < totalPage + xemojiFrameAdapter.getXemojiPageCount(xemojiSetEntity)){
                // Offset within the owning set: item 3 in that example gives 3 - 2 = 1. Returns -1
                // when no set holds the item.
                return currentItem - totalPage;
            }
            totalPage += xemojiFrameAdapter.getXemojiPageCount(xemojiSetEntity);
        }
        return -1;
    }
}
