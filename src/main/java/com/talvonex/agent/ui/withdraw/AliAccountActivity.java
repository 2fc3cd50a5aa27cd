/*
 * Screen where the user types a name and an account and submits them for binding. Submit checks
 * that both fields are non-empty, then sends both strings through UserDataUdp.bindingAlipay. On
 * success it sets RESULT_OK and closes through leftClick, so a caller that started it for a result
 * can tell binding happened. The close icon also goes through leftClick, which hides the soft
 * keyboard before the base class closes the screen.
 */
package com.talvonex.agent.ui.withdraw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.udp.UserDataUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;

/**
 * 支付宝账号
 */
public class AliAccountActivity extends BaseActivity {


    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.iv_close)
    ImageView iv_close;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_account);

        initData();
        initListener();

    }



    @Override
    public void initData() {

        PhoneApplication.getInstance().getUserEntity();


    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() counts raw characters, so a name made only of spaces passes this check
                // and is sent as typed.
                if (et_name.length()==0){
                    UIUtils.toastByText("请输入姓名");
                }else if (et_account.length()==0){
                    UIUtils.toastByText("请输入账号");
                }else {
                    // The name check comes first, so with both fields empty only the name prompt
                    // appears.
                    UserDataUdp.get().bindingAlipay(et_name.getText().toString(), et_account.getText().toString(), activity, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            UIUtils.toastByText("绑定成功");
                            // The result is set before leftClick so it is already in place when
                            // the Activity closes.
                            setResult(Activity.RESULT_OK);
                            leftClick();
                        }

                        @Override
                        public void onFailure(String errCode) {

                        }
                    });
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftClick();
            }
        });
    }



    @Override
    public void leftClick() {
        // Hides the keyboard before the base behaviour runs, for both the close icon and a
        // successful submit.
        StringUtils.hideSystemKeyBoard(activity);
        super.leftClick();
    }
}
