/*
 * convert binds one GrantAdminEntity per recycled row; the row's delete click goes through
 * SellerUdp, and its success callback calls back into the owning GrantAdminActivity, so the
 * adapter needs that activity and not just a Context.
 */
package com.talvonex.agent.ui.setting.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.GrantAdminEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.setting.GrantAdminActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;

import java.util.List;

/**
 * One row per sub-account: its name and masked phone, and a delete button that removes the
 * account on the server and reloads the list from page 1.
 */
public class GrantAdminAdapter extends BaseQuickAdapter<GrantAdminEntity, BaseViewHolder> {
    /**
     * Serves both as the request context and as the target of the reload, so it must be the screen
     * that shows this adapter.
     */
    GrantAdminActivity activity;

    public GrantAdminAdapter(GrantAdminActivity activity, List<GrantAdminEntity> results) {
        super(R.layout.item_grant_admin, results);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final GrantAdminEntity data) {
        holder.setText(R.id.tv_name, data.name);
        holder.setText(R.id.tv_phone, StringUtils.hidePhoneNum(data.phone));
        // The listener is set anew on every convert, so a recycled row's button always deletes the
        // entity it currently shows; data is final so the inner class can capture it.
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerUdp.get().deleteSellerAccount(data.account_id, activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UIUtils.toastByText("删除成功");
                        // Reloading page 1 instead of removing the row locally keeps the list in
                        // step with what the server now holds.
                        activity.initRequest(1);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
            }
        });
    }
}
