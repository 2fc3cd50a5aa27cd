package com.raldera.frame.videoplayer.view;

/**
 * Page events of a {@link MyLayoutManager}.
 */
public interface OnViewPagerListener {

    /**
     * The first page has been attached.
     */
    void onInitComplete();

    /**
     * A page left the screen. isNext is true when the list moved forward (towards later pages).
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * A page has settled on screen; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
