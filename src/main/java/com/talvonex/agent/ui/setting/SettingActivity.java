/*
 * Serves as the main settings menu. Its rows open the background-running settings, the privacy
 * policy and the about screen, start sign-out through LoginHttp, and open the dialer with the
 * seller's service number. initData copies that number from the application's SellerEntity into
 * service_phone once, during onCreate. The service row's listener reads the field when it is
 * clicked, so a number stored after creation is not picked up until the screen is recreated.
 */
package com.talvonex.agent.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.http.LoginHttp;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.StringUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.ll_power) LinearLayout ll_power;
    @BindView(R.id.ll_privacy) LinearLayout ll_privacy;
    @BindView(R.id.ll_about) LinearLayout ll_about;
    @BindView(R.id.ll_sign_out) LinearLayout ll_sign_out;
    @BindView(R.id.ll_service) LinearLayout ll_service;
    @BindView(R.id.tv_service) TextView tv_service;

    /**
     * Stays "" unless initData finds a seller with a non-empty number; in that case the dial URI
     * built below is just "tel:".
     */
    String service_phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView is not overridden in this class, so the BaseActivity version runs; the title is
        // set in initData instead.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initData() {
        setTitle("设置");
        SellerEntity sellerEntity = PhoneApplication.getInstance().getSellerEntity();
        // Both the null check and the emptiness check guard the copy; if either fails, the field
        // keeps the value it had at creation.
        if (sellerEntity != null && StringUtils.isNotEmpty(sellerEntity.getService_phone())) {
            service_phone = sellerEntity.getService_phone();
        }
    }

    @Override
    public void initListener() {
        ll_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,PowerAcitvity.class);
                startActivity(intent);
            }
        });

        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,AboutActivity.class);
                startActivity(intent);
            }
        });

        ll_sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out is handed entirely to LoginHttp with this activity as context; this
                // screen does not finish itself here.
                LoginHttp.get().signOut(activity);
            }
        });

        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. For example, a service_phone of "4001234567" gives the URI
                // "tel:4001234567".
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + service_phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }


}
