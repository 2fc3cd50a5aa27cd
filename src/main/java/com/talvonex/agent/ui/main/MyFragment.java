/*
 * Shows the current user's profile screen: masked phone, name, seller logo and name, the service
 * contact and the app version, all read from PhoneApplication's cached UserEntity and
 * SellerEntity. onCreateView binds the views and then runs init, initView, initData and
 * initListener in order. Pull-to-refresh only asks MainActivity for seller info; updateData or
 * requestFail stops the spinner, and the page redraws when updateData is called again. Menu rows
 * open the billing, shop, grant-admin and settings screens, start an update check, or open the
 * dialer with the cached service number.
 */
package com.talvonex.agent.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.setting.GrantAdminActivity;
import com.talvonex.agent.ui.setting.SettingActivity;
import com.talvonex.agent.ui.shop.ShopActivity;
import com.talvonex.agent.ui.withdraw.BillingRecordsActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.solsalin.udp.PublicUdp;

public class MyFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView and used as the Context for intents and as the target of
     * getSellerInfo.
     */
    MainActivity activity;

    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ll_admin)
    LinearLayout ll_admin;
    @BindView(R.id.ll_grant_admin)
    LinearLayout ll_grant_admin;
    @BindView(R.id.v_grant_admin)
    View v_grant_admin;
    @BindView(R.id.tv_seller_name)
    TextView tv_seller_name;
    @BindView(R.id.tv_customer_name)
    TextView tv_customer_name;
    @BindView(R.id.tv_customer_phone)
    TextView tv_customer_phone;
    @BindView(R.id.tv_version_number)
    TextView tv_version_number;
    @BindView(R.id.ll_shop)
    LinearLayout ll_shop;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.ll_bill)
    LinearLayout ll_bill;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_customer_info)
    LinearLayout ll_customer_info;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        activity = (MainActivity) getActivity();

        init();
        initView();
        initData();
        initListener();
        return view;
    }

    public void initView() {
        ImmersionBar.with(this).statusBarView(statusBarView).init();
        //禁用上啦加载更多
        refreshLayout.setEnableLoadMore(false);
        //客服电话
        StringUtils.setTextFont(tv_customer_phone, tv_phone);
    }

    /**
     * Does the same work as updateData, so the first draw and later refreshes share one path.
     */
    public void initData() {
        updateData();
    }

    /**
     * 数据更新
     */
    public void updateData() {
        // Stops the refresh indicators first, so a pull ends even if neither entity is cached.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity != null) {
            tv_phone.setText(StringUtils.hidePhoneNum(userEntity.getPhone()));
            tv_name.setText(userEntity.getName());
            // The grant-admin row is made visible, then kept along with its divider only when the
            // user's type is 1; any other type hides both. A null UserEntity leaves them as they
            // were.
            ll_grant_admin.setVisibility(View.VISIBLE);
            if (userEntity.getType() == 1) {
                v_grant_admin.setVisibility(View.VISIBLE);
            } else {
                ll_grant_admin.setVisibility(View.GONE);
                v_grant_admin.setVisibility(View.GONE);
            }
        }

        SellerEntity sellerEntity = PhoneApplication.getInstance().getSellerEntity();
        if (sellerEntity != null) {
            GlideApp.loadCircleImage(getActivity(), sellerEntity.getBrand_logo(), iv_head);
            tv_seller_name.setText(sellerEntity.getSeller_name());
            // The service contact block is shown only when the seller has a non-empty service
            // phone, and that number is then also kept in service_phone for the dial row.
            if (StringUtils.isNotEmpty(sellerEntity.getService_phone())) {
                tv_customer_name.setText(sellerEntity.getService_name());
                tv_customer_phone.setText(sellerEntity.getService_phone());
                service_phone = sellerEntity.getService_phone();
                ll_customer_info.setVisibility(View.VISIBLE);
            } else {
                ll_customer_info.setVisibility(View.GONE);
            }
        }

        // The version label is set on every update, with a "v" prefix before the application's
        // version name.
        tv_version_number.setText("v" + PhoneApplication.getInstance().getVersionName());
    }

    /**
     * Failure path for the seller request; it only stops the refresh indicators.
     */
    public void requestFail(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Number used by the service row; it starts empty and keeps the last non-empty phone even if a
     * later seller has none, since only the non-empty branch writes it.
     */
    String service_phone = "";

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refreshed data is not read here; the spinner stops when updateData or
                // requestFail runs.
                activity.getSellerInfo();
            }
        });
        ll_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BillingRecordsActivity.class);
                startActivity(intent);
            }
        });
        ll_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ll_grant_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShopActivity.class);
                startActivity(intent);
            }
        });
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed; with an empty service_phone the URI is
                // just "tel:".
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + service_phone));
                startActivity(intent);
            }
        });
        ll_grant_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GrantAdminActivity.class);
                startActivity(intent);
            }
        });

        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the update check through PublicUdp with the host activity; the meaning of
                // the true argument is defined there.
                PublicUdp.get().getNewVersion(true, activity);
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

    }

    public void init() {
    }

    public void initRequest() {

    }

}
