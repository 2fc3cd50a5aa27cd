/*
 * Draws each CustomerEntity into an item_customer row, switching on the type passed in by
 * CustomerFragment. Type 1 shows owned-customer details and a call button. Other types show a
 * purchase countdown and a buy button that is enabled only while the customer can still be bought.
 * The info lines that CustomerFragment.updateData built feed a nested two-column grid through
 * CustomerInfoAdapter. Clicking the button either fetches a number to call and opens the dialer,
 * or fetches a price and shows a payment dialog whose confirm reloads the fragment from page 1.
 */
package com.talvonex.agent.ui.keduo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.CustomerEntity;
import com.talvonex.agent.db.model.CustomerMoneyEntity;
import com.talvonex.agent.udp.SellerCustomerUdp;
import com.talvonex.agent.udp.VirtualPhoneUdp;
import com.talvonex.agent.ui.keduo.CustomerFragment;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.view.decoration.GridSpacingItemDecoration;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.HttpCallBack;

import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<CustomerEntity, BaseViewHolder> {

    private CustomerFragment fragment;
    private Activity activity;
    private int type;

    public CustomerAdapter(int type, CustomerFragment fragment, List<CustomerEntity> data) {
        super(R.layout.item_customer, data);
        this.fragment = fragment;
        // The adapter is built in the fragment's onCreateView, after onAttach, so getActivity()
        // has a value here.
        activity = fragment.getActivity();
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerEntity entity) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_address = (TextView) helper.getView(R.id.tv_address);
        CountdownView v_countdown = (CountdownView) helper.getView(R.id.v_countdown);
        TextView tv_customer = (TextView) helper.getView(R.id.tv_customer);
        View v_grid = helper.getView(R.id.v_grid);
        RecyclerView rv_info = (RecyclerView) helper.getView(R.id.rv_info);
        View v_my = helper.getView(R.id.v_my);
        LinearLayout ll_my = (LinearLayout) helper.getView(R.id.ll_my);
        TextView tv_c_name = (TextView) helper.getView(R.id.tv_c_name);
        TextView tv_call_total = (TextView) helper.getView(R.id.tv_call_total);
        TextView tv_ctime = (TextView) helper.getView(R.id.tv_ctime);
        StringUtils.setTextFont();
        // The phone number is shown masked by hidePhoneNum, next to the name.
        tv_name.setText(entity.name + "(" + StringUtils.hidePhoneNum(entity.phone) + ")");
        tv_address.setText(entity.address);

        // Row views are recycled, so both branches must set visibility explicitly, or a row with
        // no info lines would show a grid left over from an earlier row.
        if (entity.infos.size() > 0) {
            v_grid.setVisibility(View.VISIBLE);
            rv_info.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
            rv_info.setLayoutManager(manager);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, DensityUtil.dip2px(activity, 4), false);
            // A recycled rv_info keeps its decorations, so adding one on every bind would stack
            // the 4dp spacing again and again.
            if (rv_info.getItemDecorationCount() == 0) {
                rv_info.addItemDecoration(decoration);
            }
            rv_info.setLayoutManager(manager);
            rv_info.setAdapter(new CustomerInfoAdapter(activity, entity.infos));
        } else {
            v_grid.setVisibility(View.GONE);
            rv_info.setVisibility(View.GONE);
        }

        // Owned customers always have the call button enabled and never show the countdown.
        if (type == 1) {
            v_my.setVisibility(View.VISIBLE);
            ll_my.setVisibility(View.VISIBLE);
            v_countdown.setVisibility(View.GONE);
            tv_customer.setEnabled(true);
            tv_c_name.setText("获取经理：" + entity.c_name);
            tv_call_total.setText("通话次数：" + entity.call_total);
            tv_ctime.setText("获取时间：" + DateUtil.longToString("yyyy.MM.dd HH:mm:ss", entity.ctime * 1000L));

        } else {
            v_my.setVisibility(View.GONE);
            ll_my.setVisibility(View.GONE);

            // Only buy_state 1 can be bought, and only before end_time (in seconds); other states
            // and an expired customer disable the button and hide the countdown.
            long left = entity.end_time * 1000L - System.currentTimeMillis();
            if (entity.buy_state == 1 && left > 0) {
                v_countdown.setVisibility(View.VISIBLE);
                tv_customer.setEnabled(true);
                v_countdown.start(left);
            } else {
                tv_customer.setEnabled(false);
                v_countdown.setVisibility(View.GONE);
            }

        }

        // Set on every bind, whatever the type. When the countdown runs out it hides itself and
        // disables the buy button, so an expired offer can no longer be clicked.
        v_countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                v_countdown.setVisibility(View.GONE);
                tv_customer.setEnabled(false);
            }
        });

        // The listener captures this row's entity, so a recycled view always acts on the customer
        // it was last bound to.
        tv_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 1) {

                    VirtualPhoneUdp.get().callPhone(entity.customer_id, activity, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(String phone) {
                            // On success, phone is the number to dial. The dialog tells the user
                            // to call from the logged-in account's number and opens the dialer
                            // only after they confirm.
                            DialogUtils.createConfirm(activity, "提示", "请使用当前登录手机号(" + PhoneApplication.getInstance().getUserEntity().getPhone() + ") 进行拨打，其他手机号拨打将无法接通。", "我知道了", new DialogOnClickListener() {
                                @Override
                                public void sure() {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    // ACTION_DIAL only fills the number into the dialer; the user
                                    // still places the call.
                                    intent.setData(Uri.parse("tel:" + phone));
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });


                } else {
                    SellerCustomerUdp.get().getCustomerMoney(entity.customer_id, activity, fragment, new HttpCallBack<CustomerMoneyEntity>() {
                        @Override
                        public void onSuccess(CustomerMoneyEntity moneyEntity) {
                            // The price, category and customer ID for the payment dialog all come
                            // from the money response, not from the row's entity.
                            DialogUtils.createCustomerPayConfirm(moneyEntity.customer_id, moneyEntity.cate_id, moneyEntity.price, activity, new DialogOnClickListener() {
                                @Override
                                public void sure() {
                                    // After a confirmed payment, initData runs initRequest(1), so
                                    // the list reloads from the first page and shows the new
                                    // buy_state.
                                    fragment.initData();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
            }
        });

    }
}
