/*
 * Two-tab billing records screen: a ViewPager holding two BillingRecordsFragment pages, one built
 * with way 1 and one with way 2, driven by a SmartTabLayout strip. onCreate runs init, initView,
 * initData and initListener in that order. init must come first because initView reads the
 * starting tab index that init took from the intent. The page-change listener keeps the tab label
 * styling in step with the selected page.
 */
package com.talvonex.agent.ui.withdraw;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 账单记录
 */
public class BillingRecordsActivity extends BaseActivity {


    @BindView(R.id.tab_viewpager_class)
    SmartTabLayout tab_viewpager_class;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    int position ;
    private FragmentPagerItemAdapter mPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_records);
        init();
        initView();
        initData();
        initListener();

    }

    @Override
    public void init() {
        // Defaults to 0, the first tab, when the extra is absent; only 0 and 1 match a tab here.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initView() {
        setTitle("账单记录");

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("way", 1);
        creator.add("充值记录", BillingRecordsFragment.class, bundle);
        // A new Bundle is made for the second page instead of changing the one already passed to
        // creator.add for the first page.
        bundle = new Bundle();
        bundle.putInt("way", 2);
        creator.add("扣费记录", BillingRecordsFragment.class, bundle);

        mPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setOnPageChangeListener(onPageChangeListener);
        tab_viewpager_class.setViewPager(view_pager);
        // Sets bold only on the starting tab's label; the 17dp and 16dp sizes are applied by
        // onPageSelected.
        view_pager.setCurrentItem(position);
        ((TextView) tab_viewpager_class.getTabAt(position).findViewById(R.id.tv_tab_category)).getPaint().setFakeBoldText(true);
        // With a limit of 2 and only two pages, neither fragment is dropped when the user switches
        // tabs.
        view_pager.setOffscreenPageLimit(2);
    }

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every tab is restyled. Selected tab: bold at 17dp; others: normal at 16dp.
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                // Each tab view must contain a tv_tab_category TextView, or this lookup yields
                // null.
                TextView textView = tab_viewpager_class.getTabAt(i).findViewById(R.id.tv_tab_category);
                if (i == position) {
                    textView.getPaint().setFakeBoldText(true);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Empty: each tab's BillingRecordsFragment requests its own records.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
