/*
 * Shows a two-page customer screen whose pages are CustomerFragment instances with "type" 0 and 1,
 * plus an opt-in panel for sellers who have not opened the service. initData picks which panel is
 * visible from the seller's is_kedo flag and builds the agreement line with a clickable span. The
 * submit button calls openSellerKeDuo only after the agreement box is checked, and on success it
 * stores is_kedo as 1 and switches panels. The page listener styles the selected tab, records it
 * in pageInt, and reloads that page through initData, which updateData repeats for the recorded
 * page.
 */
package com.talvonex.agent.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.udp.SellerCustomerUdp;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.keduo.CustomerFragment;
import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;
import com.gyf.immersionbar.ImmersionBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class KeDuoFragment extends Fragment {


    MainActivity activity;

    @BindView(R.id.statusBarView)
    View statusBarView;

    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;
    @BindView(R.id.iv_privacy)
    ImageView iv_privacy;

    /**
     * Checkbox state for the agreement, starting unchecked; the submit handler reads it before
     * sending any request.
     */
    public boolean isPrivacy = false;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.ll_keduo)
    LinearLayout ll_keduo;
    @BindView(R.id.rl_open)
    RelativeLayout rl_open;

    @BindView(R.id.tv_submit)
    TextView tv_submit;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keduo, container, false);
        ButterKnife.bind(this, rootView);
        activity = (MainActivity) getActivity();
        // The views must be bound and activity stored before these steps, since initView and
        // initData use both.
        init();
        initView();
        initData();
        initListener();
        return rootView;
    }

    public void init() {

        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .init();

    }

    @BindView(R.id.tab_viewpager_class)
    SmartTabLayout tab_viewpager_class;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private FragmentPagerItemAdapter mPagerAdapter;

    public void initView() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        // A separate Bundle per page becomes that page's arguments, so type 0 and type 1 reach
        // different CustomerFragment instances.
        Bundle grabBundle = new Bundle();
        grabBundle.putInt("type", 0);
        creator.add("客户大厅", CustomerFragment.class, grabBundle);

        Bundle grabBundle2 = new Bundle();
        grabBundle2.putInt("type", 1);
        creator.add("我的客户", CustomerFragment.class, grabBundle2);

        // With two pages, a limit of 2 keeps both fragments alive across tab switches.
        view_pager.setOffscreenPageLimit(2);
        mPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setOnPageChangeListener(onPageChangeListener);
        tab_viewpager_class.setViewPager(view_pager);
        view_pager.setCurrentItem(0);
        TextView textView = tab_viewpager_class.getTabAt(0).findViewById(R.id.tv_tab_category);
        textView.getPaint().setFakeBoldText(true);
        // The 20dip bold and 18dip normal sizes match those set in onPageSelected, so the tabs
        // look right before any page change fires.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        TextView textView2 = tab_viewpager_class.getTabAt(1).findViewById(R.id.tv_tab_category);
        textView2.getPaint().setFakeBoldText(false);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

    }


    public void initData() {


        // Clearing first keeps repeated initData calls from appending the agreement text a second
        // time.
        tv_agreement.setText("");
        tv_agreement.append("我已阅读并同意《");
        tv_agreement.append(ClickableSpanUtils.getCourseSpannable(activity, "客多服务协议", activity.getString(R.string.agreement)));
        tv_agreement.append("》");

        // Without LinkMovementMethod, taps on the clickable span in the text are not delivered.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is read from the application's cached seller entity; any value other than 1
        // shows the opt-in panel.
        if (PhoneApplication.getInstance().getSellerEntity().is_kedo == 1) {
            ll_keduo.setVisibility(View.VISIBLE);
            rl_open.setVisibility(View.GONE);
        } else {
            ll_keduo.setVisibility(View.GONE);
            rl_open.setVisibility(View.VISIBLE);
        }

    }

    public void initListener() {

        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }
            }
        });

        // Tapping the agreement text toggles the checkbox the same way as tapping its row.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_pressed);
                } else {
                    iv_privacy.setImageResource(R.drawable.icon_login_check_normal);
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the checkbox the request is never sent and only a prompt is shown.
                if (isPrivacy) {
                    SellerCustomerUdp.get().openSellerKeDuo(activity, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            // The in-memory entity is updated and then written through the DAO, so
                            // both this screen and later reads from the database see is_kedo as 1.
                            PhoneApplication.getInstance().getSellerEntity().setIs_kedo(1);
                            PhoneApplication.getInstance().getDaoSession().getSellerEntityDao().update(PhoneApplication.getInstance().getSellerEntity());
                            // This mirrors the is_kedo == 1 branch of initData, so the panel
                            // switches without reloading.
                            ll_keduo.setVisibility(View.VISIBLE);
                            rl_open.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            UIUtils.toastByText(errorMsg);
                        }
                    });


                } else {
                    UIUtils.toastByText("请阅读并同意《客多服务协议》");
                }
            }
        });

    }

    /**
     * Index of the last selected page, starting at 0 as set by setCurrentItem(0); updateData
     * reloads this page.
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
                    tv_class.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {
                    tv_class.getPaint().setFakeBoldText(false);
                    tv_class.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            }
            pageInt = position;
            // getPage yields null when that page's fragment is not held, which the check skips;
            // the cast requires a BaseFragment.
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
     * Reloads only the page recorded in pageInt; if no page change has fired, that is page 0.
     */
    public void updateData() {
        BaseFragment baseFragment = (BaseFragment) mPagerAdapter.getPage(pageInt);
        if (baseFragment != null) {
            baseFragment.initData();
        }
    }

}
