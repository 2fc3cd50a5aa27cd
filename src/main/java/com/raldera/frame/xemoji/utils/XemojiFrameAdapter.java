/*
 * Abstract pager adapter that keeps one XemojiPage per emoji set in xemojiPages, built through the
 * subclass's getXemojiPage factories. The list is made lazily by getCount and rebuilt by
 * notifyDataSetChanged, which reuses a cached page when its index still holds the same set. Pages
 * serve as their own pager keys. instantiateItem fills a page and adds it, destroyItem empties it
 * and removes it, and getItemPosition lets ViewPager keep the pages that survive a rebuild and
 * drop the rest.
 */
package com.raldera.frame.xemoji.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class XemojiFrameAdapter extends PagerAdapter {
    /**
     * Null until first built; index i holds the page for set i.
     */
    private ArrayList<XemojiPage> xemojiPages = null;

    /**
     * 刷新数据至xemojiPages。
     */
    protected void generateXemojiPages() {
        if(null == xemojiPages){
            xemojiPages = new ArrayList<XemojiPage>();
            for(int i = 0 ; i < getXemojiSetCount() ; i ++){
                // On the first build, index 0 is one combined page of the classic and emoji sets
                // from XemojiUtils, not of getXemojiSet(0); every later index gets a one-set page.
                if(0 == i){
                    XemojiSetEntity classicSet = XemojiUtils.getClassicSet();//经典表情
                    XemojiSetEntity emojiSet = XemojiUtils.getEmojiSet();//emoji表情
                    xemojiPages.add(getXemojiPage(classicSet, emojiSet, null));
                }else {
                    xemojiPages.add(getXemojiPage(getXemojiSet(i), null));
                }
            }
        }else{
            // Rebuild: a page is reused only if the set at the same index is still one of its two
            // sets, otherwise a new page is created, as it is for an index past the old page list.
            ArrayList<XemojiPage> xemojiPages_temp = new ArrayList<XemojiPage>();
            // Here index 0 also goes through the one-set overload with getXemojiSet(0). For
            // example, if old page 2 holds set B as xemojiSet2 and getXemojiSet(2) still returns
            // an equal B, that same page object is passed back for reuse.
            for(int j = 0 ; j < getXemojiSetCount() ; j ++){
                XemojiSetEntity permanentXemojiSet = getXemojiSet(j);
                xemojiPages_temp.add(getXemojiPage(
                        permanentXemojiSet,
                        j < xemojiPages.size() && (
                                xemojiPages.get(j).xemojiSet2 != null
                                        && xemojiPages.get(j).xemojiSet2.equals(permanentXemojiSet)
                                        || xemojiPages.get(j).xemojiSet3 != null
                                        && xemojiPages.get(j).xemojiSet3.equals(permanentXemojiSet)
                        )? xemojiPages.get(j) : null));
            }
            // Pages left out of the new list are no longer found by getItemPosition, so the pager
            // drops them.
            xemojiPages = xemojiPages_temp;
        }
    }
    /**
     * 获取表情数据组的个数。
     * */
    public abstract int getXemojiSetCount();
    /**
     * 获取表情数据组。
     * @param position 表情数据组的编号（从0开始）。
     * */
    public abstract XemojiSetEntity getXemojiSet(int position);
    /**
     * 获取表情数据组的页数。
     * */
    public abstract int getXemojiPageCount(XemojiSetEntity xemojiSet);
    /**
     * 创建表情页面。
     * @param newXemojiPage 可能是经过回收的视图，也可能是新建的视图。如果为null，则创建新视图，否则，复用。
     * */
    public abstract XemojiPage getXemojiPage(XemojiSetEntity xemojiSet, XemojiPage newXemojiPage);

    /**
     * 创建包含两个表情组的表情页面。
     * */
    public abstract XemojiPage getXemojiPage( XemojiSetEntity xemojiSet2,XemojiSetEntity xemojiSet3, XemojiPage newXemojiPage);
    /**
     * 生成表情组的工具条view
     * */
    public abstract View getXemojiSetToolView(XemojiSetEntity xemojiSet);
    /**
     * 获取某表情组要求的ToolBar宽度。
     * */
    public abstract int getXemojiSetToolWidth(XemojiSetEntity xemojiSet);

    /**
     * pager的页面总数
     * */
    @Override
    public int getCount() {
        // The first call builds the list, so the count equals getXemojiSetCount at that moment.
        if (null == xemojiPages) generateXemojiPages();
        return xemojiPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reads the list without building it, so it relies on getCount or notifyDataSetChanged
        // having run first.
        XemojiPage xemojiPage = xemojiPages.get(position);
        // Fills the page before it is shown; destroyItem undoes this with hideData.
        xemojiPage.showData();
        container.addView(xemojiPage);
        // The page itself is the key, which is why isViewFromObject compares by identity.
        return xemojiPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        XemojiPage xemojiPage = (XemojiPage)object;
        xemojiPage.hideData();
        container.removeView(xemojiPage);
    }

    @Override
    public int getItemPosition(Object object) {
        // A page still in the rebuilt list keeps its index or moves to a new one; a dropped page
        // gets POSITION_NONE, so ViewPager destroys it.
        if(null != xemojiPages && xemojiPages.indexOf(object) >= 0){
            return xemojiPages.indexOf(object);
        }else{
            return POSITION_NONE;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds before super, so the ViewPager's recount and getItemPosition calls see the new
        // list.
        generateXemojiPages();
        super.notifyDataSetChanged();
    }

}
