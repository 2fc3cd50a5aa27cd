/*
 * Binds ReportEntity referral records to item_report, with the layout and actions driven by
 * data.process. Process 0 and 2 show the recommend time and the source. Other values show the deal
 * time, the deal and deducted amounts, and put the source text in the conflict-type view. All
 * action buttons are hidden first and then a subset is shown for each process. Taps open
 * RecommendInvalidActivity, RecommendDealActivity or RecommendObjectionActivity, or call
 * SellerReportUdp.confirmReportEffective after a confirm dialog. Entity times are in seconds and
 * are multiplied by 1000 before formatting.
 */
package com.talvonex.agent.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.ReportEntity;
import com.talvonex.agent.udp.SellerReportUdp;
import com.talvonex.agent.ui.recommend.RecommendDealActivity;
import com.talvonex.agent.ui.recommend.RecommendInvalidActivity;
import com.talvonex.agent.ui.recommend.RecommendObjectionActivity;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.HttpCallBack;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportEntity, BaseViewHolder> {

    /**
     * Context for fonts, dialogs, the network call and launching screens.
     */
    private Activity activity;

    public ReportAdapter(Activity activity, List<ReportEntity> results) {
        super(R.layout.item_report, results);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ReportEntity data) {
        TextView tv_owner_name = holder.getView(R.id.tv_owner_name);
        TextView tv_owner_phone = holder.getView(R.id.tv_owner_phone);
        TextView tv_source = holder.getView(R.id.tv_source);
        TextView tv_owner_address = holder.getView(R.id.tv_owner_address);
        TextView tv_ctime = holder.getView(R.id.tv_ctime);
        TextView tv_deal_amount = holder.getView(R.id.tv_deal_amount);
        TextView tv_conflict_type = holder.getView(R.id.tv_conflict_type);
        TextView tv_report_amount = holder.getView(R.id.tv_report_amount);
        TextView tv_last_time = holder.getView(R.id.tv_last_time);
        LinearLayout ll_last_time = holder.getView(R.id.ll_last_time);
        TextView tv_wuxiao = holder.getView(R.id.tv_wuxiao);
        TextView tv_youxiao = holder.getView(R.id.tv_youxiao);
        TextView tv_yichengjiao = holder.getView(R.id.tv_yichengjiao);
        TextView tv_objection = holder.getView(R.id.tv_objection);
        TextView tv_service = holder.getView(R.id.tv_service);
        LinearLayout ll_btn = holder.getView(R.id.ll_btn);
        LinearLayout ll_deal_amount = holder.getView(R.id.ll_deal_amount);
        TextView tv_last_time_str = holder.getView(R.id.tv_last_time_str);

        // Sets the font on the numeric and time views before their text is filled in.
        StringUtils.setTextFont(tv_owner_phone, tv_ctime, tv_last_time, tv_last_time, tv_deal_amount, tv_report_amount);

        // The trailing space separates the name from the bracketed phone. Name "A" and phone "123"
        // give "A " followed by "(123)".
        tv_owner_name.setText(data.owner_name + " ");
        tv_owner_phone.setText("(" + data.owner_phone + ")");
        tv_source.setText(data.source);
        tv_owner_address.setText(data.owner_address);

        // Both branches set the visibility of the source, conflict type and amount views, so a
        // recycled row does not carry over the previous record's layout.
        if (data.process == 0 || data.process == 2) {
            tv_source.setVisibility(View.VISIBLE);
            tv_conflict_type.setVisibility(View.GONE);
            tv_source.setText(data.source);
            ll_deal_amount.setVisibility(View.GONE);
            tv_report_amount.setVisibility(View.GONE);
            // ctime and deal_time are in seconds.
            tv_ctime.setText("推荐时间: " + DateUtil.longToString("yyyy.MM.dd HH:mm", data.ctime * 1000));
        } else {
            tv_ctime.setText("成交时间: " + DateUtil.longToString("yyyy.MM.dd HH:mm", data.deal_time * 1000));
            ll_deal_amount.setVisibility(View.VISIBLE);
            tv_report_amount.setVisibility(View.VISIBLE);
            tv_deal_amount.setText("成交金额: ¥" + data.deal_amount);
            tv_report_amount.setText("扣除奖金: ¥" + data.report_amount);
            tv_source.setVisibility(View.GONE);
            tv_conflict_type.setVisibility(View.VISIBLE);
            tv_conflict_type.setText(data.source);
        }
        // A positive last_time shows the elapsed time. The current millis minus last_time * 1000
        // is passed to DateUtil.getDistanceTime2, and last_time_str supplies the label. Zero or
        // less hides the whole block.
        if (data.last_time > 0) {
            tv_last_time_str.setText(data.last_time_str);
            tv_last_time.setText(DateUtil.getDistanceTime2(System.currentTimeMillis() - data.last_time * 1000));
            ll_last_time.setVisibility(View.VISIBLE);
        } else {
            ll_last_time.setVisibility(View.GONE);
        }

        // Every button is reset first. Process 0 with is_prove 0 shows tv_wuxiao and tv_youxiao,
        // while any other is_prove hides the whole bar. Process 2 shows tv_yichengjiao, 6 shows
        // tv_objection and tv_service, and any other value shows tv_service only.
        tv_wuxiao.setVisibility(View.GONE);
        tv_youxiao.setVisibility(View.GONE);
        tv_yichengjiao.setVisibility(View.GONE);
        tv_objection.setVisibility(View.GONE);
        tv_service.setVisibility(View.GONE);
        ll_btn.setVisibility(View.VISIBLE);
        if (data.process == 0) {
            if (data.is_prove == 0) {
                tv_wuxiao.setVisibility(View.VISIBLE);
                tv_youxiao.setVisibility(View.VISIBLE);
            } else {
                ll_btn.setVisibility(View.GONE);
            }
        } else if (data.process == 2) {
            tv_yichengjiao.setVisibility(View.VISIBLE);
        } else if (data.process == 6) {
            tv_objection.setVisibility(View.VISIBLE);
            tv_service.setVisibility(View.VISIBLE);
        } else {
            tv_service.setVisibility(View.VISIBLE);
        }

        // Listeners are attached whatever the visibility, and each captures this row's entity. The
        // entity is passed whole under the "ReportEntity" key.
        tv_wuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecommendInvalidActivity.class);
                intent.putExtra("ReportEntity", data);
                activity.startActivity(intent);
            }
        });

        tv_youxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only from sure(); cancel() does nothing. Inside the
                // HttpCallBack, the parameter named data shadows the row's entity and refers to
                // the response instead.
                DialogUtils.createConfirm(activity, "确认有效", "请您再次确认，确认后无法修改！", "取消", "同意", new DialogOnClickListener() {
                    @Override
                    public void sure() {
                        SellerReportUdp.get().confirmReportEffective(data.report_id, activity, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // Opens the deal screen with the whole entity under "ReportEntity", the same key the
        // invalid screen uses.
        tv_yichengjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecommendDealActivity.class);
                intent.putExtra("ReportEntity", data);
                activity.startActivity(intent);
            }
        });


        // The objection screen gets only report_id and process as separate extras, while the
        // invalid and deal screens receive the whole entity.
        tv_objection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecommendObjectionActivity.class);
                intent.putExtra("report_id", data.report_id);
                intent.putExtra("process", data.process);
                activity.startActivity(intent);
            }
        });
    }
}
