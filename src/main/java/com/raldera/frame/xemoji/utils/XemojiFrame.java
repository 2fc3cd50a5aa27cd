/*
 * Builds an emoji panel as a relative layout: a bottom bar with a delete button on the right and a
 * set toolbar to its left, and a pager stacked above the bar. Selection flows both ways. Picking a
 * toolbar tab moves the pager to that set, and selecting a pager page highlights the matching tab
 * and shows the delete button only for the set named 经典. setAdapter must be called before use,
 * since it hands one adapter to both the pager and the toolbar and wires the delete button's
 * clicks. While attached to a window, the frame also listens on a shared observer list, so a set
 * change rebuilds the pages and reselects the tab.
 */
package com.raldera.frame.xemoji.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvonex.agent.R;
import com.raldera.frame.xemoji.classic.ClassicToolbar;

/**
 * 表情框
 * 提供工具栏（含删除按钮）和表情区两个视图元素。
 * 说明：以下Id为内部使用，不提供给外部使用。
 * 1，toolbar  2，pager  3，indicator 4，divider 10,xemojiDelll
 * */
public class XemojiFrame extends RelativeLayout {


    /**
     * View ids for the children, so RelativeLayout rules can place them by id; ID_TOOLBAR anchors
     * the pager above the bar.
     */
    public static final int ID_TOOLBAR = 1;
    public static final int ID_PAGER = 2;
    public static final int ID_INDICATOR = 3;
    public static final int ID_DIVIDER = 4;

    /**
     * Sizes in dp, turned into pixels with XemojiUtils.dpToPx: the bar and the delete button are
     * 35 high, and the button is 60 wide.
     */
    public static final int DEFAULT_TOOLBAR_HIGHT = 35;
    public static final int DEFAULT_TOOLWIDTH = 60;
    public static final int DEFAULT_PAGER_MARGIN = 15;
    public static final int DEFAULT_INDICATOR_MARGIN = 12;


    private XemojiToolbar xemojiToolbar;
    private XemojiPager xemojiPager;
    /**
     * Clickable holder of the delete icon with id 10; the toolbar is laid out left of it by that
     * id.
     */
    private LinearLayout xemojiDelll;
    private View divider;
    private XemojiFrameAdapter adapter;
    /**
     * Read at click time, so replacing it later through setXemojiDelListener takes effect without
     * rewiring the click handlers.
     */
    public XemojiDelListener delListener;
    private DataSetObserver xemojiSetsObserver;

    public XemojiFrame(Context context) {
        this(context,null);
    }

    /**
     * Builds the views first, because initListener registers on the pager and toolbar that
     * initView creates.
     */
    public XemojiFrame(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        //添加工具条
        RelativeLayout guideBar = new RelativeLayout(context);
        guideBar.setId(ID_TOOLBAR);
        guideBar.setBackgroundResource(R.color.xemoji_toolbar);
        RelativeLayout.LayoutParams guideBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, XemojiUtils.
                dpToPx(context,DEFAULT_TOOLBAR_HIGHT));
        // The bar sticks to the bottom edge, and the pager is then placed above it by ID_TOOLBAR.
        guideBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

        xemojiDelll = new LinearLayout(context);
        xemojiDelll.setGravity(Gravity.CENTER);
        // Id 10 must match the LEFT_OF rule on the toolbar below, which keeps the toolbar from
        // running under the button.
        xemojiDelll.setId(10);
        RelativeLayout.LayoutParams delParams2 = new RelativeLayout.LayoutParams(XemojiUtils.dpToPx(context,DEFAULT_TOOLWIDTH)
                ,XemojiUtils.dpToPx(context,DEFAULT_TOOLBAR_HIGHT));
        delParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.xemoji_del);
        xemojiDelll.addView(imageView);
        //---
        guideBar.addView(xemojiDelll, delParams2);
        RelativeLayout.LayoutParams toolParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                XemojiUtils.dpToPx(context,DEFAULT_TOOLBAR_HIGHT));
        xemojiToolbar = new ClassicToolbar(getContext());
        // Left edge on the parent and right edge against the delete button, so the toolbar takes
        // the bar's width minus the 60 dp button.
        toolParams.addRule(RelativeLayout.LEFT_OF,10);
        toolParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        guideBar.addView(xemojiToolbar, toolParams);

        addView(guideBar, guideBarParams);

        xemojiPager = new XemojiPager(context);
        xemojiPager.setId(ID_PAGER);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The pager wraps its content height and sits directly above the bar.
        pagerParams.addRule(RelativeLayout.ABOVE, ID_TOOLBAR);
        addView(xemojiPager, pagerParams);
    }

    private void initListener() {
        xemojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                 // Maps the new pager position back to its set, highlights that set's tab, then
                 // toggles the delete button; a page of the set named exactly 经典 shows it, and any
                 // other set name hides it.
                 XemojiSetEntity xemojiSetEntity = xemojiPager.getCurrentXemojiSet();
                 xemojiToolbar.setSelected(xemojiSetEntity);
                 if (null != xemojiDelll){
                     if (xemojiSetEntity.getSetname().equals("经典")){//仅经典表情显示删除按钮
                         xemojiDelll.setVisibility(View.VISIBLE);
                     }else {
                         xemojiDelll.setVisibility(View.GONE);
                     }
                 }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        xemojiToolbar.setToolbarSelectListener(new XemojiToolbar.XemojiToolbarSelectListener() {
            @Override
            public void onSelected(XemojiSetEntity xemojiSetEntity) {
                // Jumps to the first page of the chosen set, found by summing page counts in
                // XemojiPager.setCurrentXemojiSet.
                xemojiPager.setCurrentXemojiSet(xemojiSetEntity);
            }
        });
        // Kept on the shared static list only while the frame is attached to a window, so a
        // closed screen's frame is not held there.
        xemojiSetsObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                try{
                    // Rebuilds the adapter's pages first, so the tab reselection below reads the
                    // refreshed pager position. Before setAdapter, adapter is null, and the
                    // resulting exception is caught and printed instead of escaping.
                    adapter.notifyDataSetChanged();
                    XemojiSetEntity xemojiSetEntity = xemojiPager.getCurrentXemojiSet();
                    xemojiToolbar.setSelected(xemojiSetEntity);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so the observer is on the shared list
        // only between attach and detach.
        XemojiUtils.xemojiSetsObserver.add(xemojiSetsObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        XemojiUtils.xemojiSetsObserver.remove(xemojiSetsObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Gives one adapter to both the pager and the toolbar so their set lists agree, then opens the
     * first set if there is one; with zero sets the pager stays on its default item.
     */
    public void setAdapter(XemojiFrameAdapter adapter,XemojiDelListener delListener) {
        this.delListener = delListener;
        this.adapter = adapter;
        // Must come before setCurrentXemojiSet, which casts the pager's adapter and walks its
        // sets.
        xemojiPager.setAdapter(adapter);
        xemojiToolbar.setAdapter(adapter);
        if (adapter.getXemojiSetCount() > 0) {
            xemojiPager.setCurrentXemojiSet(adapter.getXemojiSet(0));
        }
        if (null != xemojiDelll){
            // Each call replaces both handlers; each handler forwards to delListener only when it
            // is non-null.
            xemojiDelll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != XemojiFrame.this.delListener){
                        XemojiFrame.this.delListener.onXemojiDelClick();
                    }
                }
            });
            xemojiDelll.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != XemojiFrame.this.delListener){
                        XemojiFrame.this.delListener.onXemojiDelLongClick();
                    }
                    // Returning true consumes the long press, so a plain click is not also
                    // delivered when the finger lifts.
                    return true;
                }
            });
        }
    }

    public void setXemojiDelListener(XemojiDelListener delListener){
        this.delListener = delListener;
    }

    /**
     * Callbacks for the delete button, one for a tap and one for a long press.
     */
    public interface XemojiDelListener{
        void onXemojiDelClick();
        void onXemojiDelLongClick();
    }
}
