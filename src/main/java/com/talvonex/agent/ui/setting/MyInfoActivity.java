/*
 * Shows the signed-in user's name and phone number on a profile screen and opens
 * AliAccountActivity from the ll_zfb row. onCreate sets the layout and then runs initView,
 * initData and initListener in that order. initData reads the user from the PhoneApplication
 * singleton each time it runs. That lets onActivityResult refresh the screen just by calling
 * initData again once the account screen returns successfully.
 */
package com.talvonex.agent.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.withdraw.AliAccountActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.view.CircleImageView;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.iv_head) CircleImageView iv_head;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_phone) TextView tv_phone;
    @BindView(R.id.ll_name) LinearLayout ll_name;
    @BindView(R.id.ll_user_real) LinearLayout ll_user_real;
    @BindView(R.id.tv_zfb) TextView tv_zfb;
    @BindView(R.id.ll_zfb) LinearLayout ll_zfb;
    @BindView(R.id.tv_user_real) TextView tv_user_real;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("个人资料");
    }

    @Override
    public void initData() {
        // When no user is stored, the name and phone views keep whatever the layout gave them;
        // nothing is cleared or overwritten.
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        if (userEntity != null) {
            tv_name.setText(userEntity.getName());
            // The stored phone is passed through StringUtils.hidePhoneNum before display, so the
            // view shows that method's output rather than the raw value.
            tv_phone.setText(StringUtils.hidePhoneNum(userEntity.getPhone()));
        }
    }

    @Override
    public void initListener() {
        ll_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult matches to recognise a return from
                // this screen.
                startActivityForResult(new Intent(activity, AliAccountActivity.class), 1);
            }
        });


        ll_user_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass; a cancelled result or any other request code leaves the displayed
        // data as it was.
        if (resultCode==RESULT_OK){
            if (requestCode==1){
                initData();
            }
        }
    }
}
