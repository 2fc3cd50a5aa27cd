/*
 * Builds the home screen: an AppBarLayout header showing the seller's brand, balance and ratio
 * figures from the SellerEntity cached in PhoneApplication, plus a two-page pager of
 * CecommendMainFragment lists. onCreateView binds the views and then runs initView, initData,
 * initListener and initRequest in that order, because each later step uses views or the adapter
 * set up earlier. Pull-to-refresh asks the host MainActivity for seller info and reloads both
 * pages, and initData or requestFail stops the spinner. Scrolling the header toggles a compact
 * brand row, and pageInt lets updateData reload whichever page is showing.
 */
package com.talvonex.agent.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.recommend.CecommendMainFragment;
import com.talvonex.agent.ui.withdraw.RechargeActivity;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MainFragment extends Fragment {

    /**
     * Host activity, cast once in onCreateView and reused as the Context for images, dialogs,
     * intents and pager items, and as the target of getSellerInfo.
     */
    MainActivity activity;

    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.iv_brand_logo_min)
    ImageView iv_brand_logo_min;
    @BindView(R.id.tv_brand_name_min)
    TextView tv_brand_name_min;
    @BindView(R.id.iv_brand_logo)
    ImageView iv_brand_logo;
    @BindView(R.id.tv_brand_name)
    TextView tv_brand_name;
    @BindView(R.id.tv_overage)
    TextView tv_overage;
    @BindView(R.id.tv_keep_money_ratio)
    TextView tv_keep_money_ratio;
    @BindView(R.id.tv_keep_money_ratio_unit)
    TextView tv_keep_money_ratio_unit;
    @BindView(R.id.tv_lose_money_ratio)
    TextView tv_lose_money_ratio;
    @BindView(R.id.tv_keep_ratio)
    TextView tv_keep_ratio;
    @BindView(R.id.tv_lose_ratio)
    TextView tv_lose_ratio;
    /**
     * Bound to id tv_lose_money_ratio_unit even though the field name has an extra t; it is only
     * passed to setTextFont.
     */
    @BindView(R.id.tv_lose_money_ratio_unit)
    TextView ttv_lose_money_ratio_unit;
    @BindView(R.id.tab_viewpager_class)
    SmartTabLayout tab_viewpager_class;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Compact brand row that onOffsetChanged shows once the header has scrolled at least 90 dp and
     * hides again below that.
     */
    @BindView(R.id.ll_brnad)
    LinearLayout ll_brnad;
    @BindView(R.id.iv_main_question)
    ImageView iv_main_question;
    @BindView(R.id.iv_recharge)
    ImageView iv_recharge;
    @BindView(R.id.iv_service_img)
    ImageView iv_service_img;
    /**
     * True while the compact brand row counts as hidden; it is checked before each visibility
     * change, so setVisibility runs only when the threshold is crossed. Because it starts as true,
     * the row keeps its layout visibility until the first scroll past 90 dp.
     */
    public boolean isAlpha = true;
    /**
     * Created in initView; getPage on it returns the fragment for a position, and every caller
     * checks that result for null.
     */
    private FragmentPagerItemAdapter mPagerAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Must run before initView, which touches the bound fields.
        ButterKnife.bind(this, view);
        activity = (MainActivity) getActivity();
        initView();
        initData();
        initListener();
        initRequest();
        return view;
    }

    public void initView() {
        ImmersionBar.with(this).statusBarView(statusBarView).init();
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity)
                .setPrimaryColorId(R.color.btn_main_color)
                .setAccentColorId(R.color.white));
        StringUtils.setTextFont(tv_overage, tv_keep_money_ratio, tv_keep_money_ratio_unit, tv_lose_money_ratio, ttv_lose_money_ratio_unit, tv_keep_ratio, tv_lose_ratio);
        // 禁用加载更多
        refreshLayout.setEnableLoadMore(false);
        // Both tabs host CecommendMainFragment and differ only in the "type" argument: 1 for the
        // first tab and 2 for the second.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        creator.add("待确认客户", CecommendMainFragment.class, bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        creator.add("待成交客户"
                , CecommendMainFragment.class, bundle2);
        mPagerAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), creator.create());

        view_pager.setAdapter(mPagerAdapter);
        // The listener keeps tab bolding and page data in step with swipes and tab taps.
        view_pager.setOnPageChangeListener(onPageChangeListener);
        tab_viewpager_class.setViewPager(view_pager);
        // Page 0 is selected here before any swipe, so the next lines bold its tab title directly;
        // each tab view must contain tv_tab_category.
        view_pager.setCurrentItem(0);
        // 第一个标签初始加粗
        TextView tv_tab0 = tab_viewpager_class.getTabAt(0).findViewById(R.id.tv_tab_category);
        tv_tab0.getPaint().setFakeBoldText(true);
        // A limit of 2 keeps both pages alive, so refresh and updateData can reach either one
        // without it being rebuilt.
        view_pager.setOffscreenPageLimit(2);
    }

    public void initData() {

        // Stops the refresh and load-more indicators first, so a pull started by the user ends
        // even when no seller is cached.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // When no SellerEntity is cached, the header keeps whatever text and images it already
        // shows.
        SellerEntity sellerEntity = PhoneApplication.getInstance().getSellerEntity();
        if (sellerEntity != null) {
            GlideApp.loadCircleImage(activity, sellerEntity.getBrand_logo(), iv_brand_logo_min);
            tv_brand_name_min.setText(sellerEntity.brand_name);
            GlideApp.loadCircleImage(activity, sellerEntity.getBrand_logo(), iv_brand_logo);
            GlideApp.loadCircleImage(activity, sellerEntity.getService_img(), iv_service_img);
            tv_brand_name.setText(sellerEntity.brand_name);
            // Only the two plain ratios get a percent sign appended; for example, keep_ratio 35 is
            // shown as "35%".
            tv_keep_ratio.setText(sellerEntity.keep_ratio + "%");
            tv_lose_ratio.setText(sellerEntity.lose_ratio + "%");
            tv_overage.setText(sellerEntity.overage);
            tv_keep_money_ratio.setText(sellerEntity.keep_money_ratio);
            tv_lose_money_ratio.setText(sellerEntity.lose_money_ratio);
        }
    }

    /**
     * Index of the selected pager page; it is 0 until the first onPageSelected, and updateData
     * reloads the page at this index.
     */
    int pageInt = 0;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {
            pageInt = i;

            //加粗选中的标签
            for (int j = 0; j < view_pager.getChildCount(); j++) {
                TextView title = tab_viewpager_class.getTabAt(j).findViewById(R.id.tv_tab_category);
                // The chosen tab's title gets both fake bold and the selected state, and every
                // other tab has both cleared.
                if (j == i) {
                    title.getPaint().setFakeBoldText(true);
                    title.setSelected(true);
                } else {
                    title.getPaint().setFakeBoldText(false);
                    title.setSelected(false);
                }
            }

            //刷新当前数据
            BaseFragment baseFragment = (BaseFragment) mPagerAdapter.getPage(i);
            // The page is cast to BaseFragment and its initData is rerun each time it becomes
            // selected, so its list reloads on every switch.
            if (baseFragment != null) {
                baseFragment.initData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Asks the activity to reload seller info, then reloads both pages whether or not
                // they are showing; a page that getPage returns as null is skipped.
                initRequest();
                CecommendMainFragment cecommendMainFragment = (CecommendMainFragment) mPagerAdapter.getPage(0);
                if (cecommendMainFragment != null) {
                    cecommendMainFragment.initData();
                }
                CecommendMainFragment cecommendMainFragment1 = (CecommendMainFragment) mPagerAdapter.getPage(1);
                if (cecommendMainFragment1 != null) {
                    cecommendMainFragment1.initData();
                }
            }
        });

        //始终允许拖动appbar
        appbar.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout because CoordinatorLayout resolves the AppBarLayout's default
                // behavior while measuring; read any earlier, getBehavior could still be null.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        // Returning true lets a touch on the header itself always start a drag.
                        return true;
                    }
                });
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and negative as it
                // collapses, so alpha is the scrolled distance in pixels, or 0 for any
                // non-negative offset.
                float alpha = verticalOffset < 0 ? -verticalOffset : 0;
                // Converting to dp makes the threshold below the same on every screen density; on
                // a screen where 270 px converts to 90 dp, the row appears.
                int alphaInt = DensityUtil.px2dip(activity, alpha);
                Log.e("addOnOffsetChanged", "verticalOffset:" + verticalOffset + "  alpha:" + alphaInt);
                if (alphaInt >= 0) {

                    // Below 90 dp the compact row is hidden, and from 90 dp up it is shown;
                    // isAlpha makes each branch act only once per crossing.
                    if (alphaInt < 0 + 90) {
                        if (!isAlpha) {
                            isAlpha = true;
                            ll_brnad.setVisibility(View.INVISIBLE);
                        }
                    } else if (alphaInt >= 0 + 90) {
                        if (isAlpha) {
                            isAlpha = false;
                            ll_brnad.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        iv_main_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.createExplain(activity);
            }
        });

        iv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RechargeActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Failure path for the seller request; it only stops the refresh indicators so the spinner
     * does not hang.
     */
    public void requestFail(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void initRequest() {

        // Only triggers the activity's request; this fragment's header is filled by initData from
        // the cached SellerEntity.
        activity.getSellerInfo();

    }

    /**
     * 数据更新
     */
    public void updateData() {
        // Reloads only the page the user is on, using pageInt; the other page reloads when it is
        // next selected.
        BaseFragment baseFragment = (BaseFragment) mPagerAdapter.getPage(pageInt);
        if (baseFragment != null) {
            baseFragment.initData();
        }
    }
}
