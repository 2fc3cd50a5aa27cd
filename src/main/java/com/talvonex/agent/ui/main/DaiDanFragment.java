/*
 * Hosts a tab bar over a view pager whose three pages are each a RecommendFragment, told apart by
 * a "type" argument of 1, 2 or 3 with "state" 1. onCreateView binds the views, stores the host
 * activity, then builds the pager and tabs in initView. When a page is selected, the listener
 * bolds and enlarges that tab's label, records the index in pageInt, and asks the page fragment to
 * reload through initData. updateData repeats that reload for the last recorded page.
 */
package com.talvonex.agent.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.recommend.RecommendFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class DaiDanFragment extends Fragment {


    MainActivity activity;

    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tab_viewpager_class)
    SmartTabLayout tab_viewpager_class;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private FragmentPagerItemAdapter mPagerAdapter;

    public DaiDanFragment() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daidan, container, false);
        ButterKnife.bind(this, rootView);
        // The cast requires the host to be a MainActivity; it must happen before initView, which
        // passes activity to FragmentPagerItems.
        activity = (MainActivity) getActivity();
        initView();
        initData();
        initListener();
        return rootView;
    }

    public void initView() {

        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .init();
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        // Each page gets its own Bundle because the pager hands that Bundle to the page fragment
        // as its arguments; reusing one would give all pages the same type.
        Bundle grabBundle2 = new Bundle();
        grabBundle2.putInt("type", 1);
        grabBundle2.putInt("state", 1);
        creator.add("待确认", RecommendFragment.class, grabBundle2);

        Bundle grabBundle3 = new Bundle();
        grabBundle3.putInt("type", 2);
        grabBundle3.putInt("state", 1);
        creator.add("待成交", RecommendFragment.class, grabBundle3);

        Bundle grabBundle4 = new Bundle();
        grabBundle4.putInt("type", 3);
        grabBundle4.putInt("state", 1);
        creator.add("已成交", RecommendFragment.class, grabBundle4);

        // A limit of 3 with only three pages keeps every page's fragment alive, so switching tabs
        // does not destroy and rebuild them.
        view_pager.setOffscreenPageLimit(3);

        mPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setOnPageChangeListener(onPageChangeListener);
        // The tab layout builds its tabs from the pager's adapter, so this must follow setAdapter,
        // and the getTabAt(0) lookup below depends on it.
        tab_viewpager_class.setViewPager(view_pager);
        view_pager.setCurrentItem(0);
        // Only the first tab is bolded here; text sizes are set only once a page is selected.
        TextView textView = tab_viewpager_class.getTabAt(0).findViewById(R.id.tv_tab_category);
        textView.getPaint().setFakeBoldText(true);
    }


    public void initData() {

    }

    public void initListener() {

    }

    /**
     * Index of the most recently selected page, starting at 0 to match setCurrentItem(0);
     * updateData reads it.
     */
    int pageInt = 0;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            for (int i = 0; i < view_pager.getChildCount(); i++) {
                TextView tv_class = tab_viewpager_class.getTabAt(i).findViewById(R.id.tv_tab_category);
                if (i == position) {
                    tv_class.getPaint().setFakeBoldText(true);
                    tv_class.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                } else {
                    tv_class.getPaint().setFakeBoldText(false);
                    tv_class.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
            pageInt = position;
            // getPage returns null when the page's fragment is not currently held, which the check
            // skips; the cast requires each page fragment to be a BaseFragment.
            BaseFragment baseFragment = (BaseFragment) mPagerAdapter.getPage(position);
            if (baseFragment != null) {
                baseFragment.initData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Reloads only the page recorded in pageInt, for example page 2 after the user swiped to the
     * third tab; other pages are left as they are.
     */
    public void updateData() {
        BaseFragment baseFragment = (BaseFragment) mPagerAdapter.getPage(pageInt);
        if (baseFragment != null) {
            baseFragment.initData();
        }
    }
}
