/*
 * Fetches one report by report_id and renders it, then shows only the action buttons its process
 * and is_prove values allow. initRequest runs at start, after the confirm dialog succeeds, and
 * whenever an action screen returns RESULT_OK for request code 1. Each run passes the response to
 * updateView, which resets the visibility of every action button before choosing which to show.
 * The loaded entity is kept in detail so the action screens receive the latest report.
 */
package com.talvonex.agent.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.PageInfoEntity;
import com.talvonex.agent.db.model.ReportDetailEntity;
import com.talvonex.agent.udp.SellerReportUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.brand.adapter.ImagePicAdapter;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One lead (report_id, e.g. from a "ddb://recommend" notice): owner, source, times, amounts and
 * deal pictures, with the actions the lead list offers for its process. Process 2 also offers
 * the objection ("业主已成交").
 */
public class RecommendDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_owner_name)
    TextView tv_owner_name;
    @BindView(R.id.tv_owner_phone)
    TextView tv_owner_phone;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.tv_owner_address)
    TextView tv_owner_address;
    @BindView(R.id.tv_ctime)
    TextView tv_ctime;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.ll_deal)
    LinearLayout ll_deal;
    @BindView(R.id.tv_deal_time)
    TextView tv_deal_time;
    @BindView(R.id.tv_deal_amount)
    TextView tv_deal_amount;
    @BindView(R.id.tv_report_amount)
    TextView tv_report_amount;
    @BindView(R.id.tv_deal_remark)
    TextView tv_deal_remark;
    @BindView(R.id.rv_img)
    RecyclerView rv_img;
    @BindView(R.id.ll_btn)
    LinearLayout ll_btn;
    @BindView(R.id.tv_wuxiao)
    TextView tv_wuxiao;
    @BindView(R.id.tv_youxiao)
    TextView tv_youxiao;
    @BindView(R.id.tv_yichengjiao)
    TextView tv_yichengjiao;
    @BindView(R.id.tv_objection)
    TextView tv_objection;

    /**
     * Defaults to 0 if the extra is missing; it is sent with the detail, confirm and objection
     * requests.
     */
    private long report_id;
    /**
     * Set by updateView from the latest response; the invalid and deal screens receive this
     * object, and the objection screen reads its process.
     */
    ReportDetailEntity detail;
    ImagePicAdapter imgAdapter;
    List<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_details);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        report_id = getIntent().getLongExtra("report_id", 0);
    }

    @Override
    public void initView() {
        setTitle("推荐详情");
        // Four pictures per row: widthPixels less 47dp of spacing, split four ways. Example:
        // 1080px at density 3 gives (1080 - 141) / 4 = 234px per cell after integer division.
        int width = (widthPixels - DensityUtil.dip2px(this, 47)) / 4;
        rv_img.setLayoutManager(new GridLayoutManager(activity, 4));
        imgAdapter = new ImagePicAdapter(activity, imgList, width);
        rv_img.setAdapter(imgAdapter);
    }

    @Override
    public void initData() {
        requestLoading();
        initRequest();
    }

    @Override
    public void initRequest() {
        clearHttpList();
        addHttp(SellerReportUdp.get().myReportDetail(report_id, new HttpCallBack<PageInfoEntity<ReportDetailEntity>>() {
            @Override
            public void onSuccess(PageInfoEntity<ReportDetailEntity> data) {
                requestSuccess();
                updateView(data.getInfo());
            }

            @Override
            public void onFailure(String error) {
                requestFail(error);
            }
        }));
    }

    private void updateView(ReportDetailEntity data) {
        detail = data;
        StringUtils.setTextFont(tv_owner_phone, tv_ctime, tv_deal_time, tv_deal_amount, tv_report_amount);
        tv_owner_name.setText(data.owner_name + " ");
        tv_owner_phone.setText("(" + data.owner_phone + ")");
        tv_source.setText(data.source);
        tv_owner_address.setText("小区地址: " + data.owner_address);
        // Times are in seconds.
        tv_ctime.setText("推荐时间: " + DateUtil.longToString("yyyy.MM.dd HH:mm", data.ctime * 1000L));
        tv_remark.setText("备注: " + (StringUtils.isNotEmpty(data.remark) ? data.remark : "无"));

        // As in the lead list: process 0 and 2 are open leads; any other process has its deal
        // figures shown.
        if (data.process == 0 || data.process == 2) {
            ll_deal.setVisibility(View.GONE);
        } else {
            ll_deal.setVisibility(View.VISIBLE);
            // A deal_time of 0 or less shows an empty time instead of formatting the zero epoch.
            tv_deal_time.setText("成交时间: " + (data.deal_time > 0 ? DateUtil.longToString("yyyy.MM.dd HH:mm", data.deal_time * 1000L) : ""));
            // A null amount prints as nothing after the currency sign, rather than the word null.
            tv_deal_amount.setText("成交金额: ¥" + (data.deal_amount == null ? "" : data.deal_amount));
            tv_report_amount.setText("扣除奖金: ¥" + (data.report_amount == null ? "" : data.report_amount));
            tv_deal_remark.setText(data.deal_remark == null ? "" : data.deal_remark);
        }
        // Cleared first so a reload replaces the pictures rather than appending to them.
        imgList.clear();
        if (StringUtils.isNotEmpty(data.deal_pic)) {
            // deal_pic is a comma-separated list, and each piece becomes one grid cell. Example:
            // "a.jpg,b.jpg" gives two cells. split drops trailing empty pieces but keeps inner
            // ones, so "a,,b" gives three.
            imgList.addAll(Arrays.asList(data.deal_pic.split(",")));
        }
        imgAdapter.notifyDataSetChanged();
        rv_img.setVisibility(imgList.isEmpty() ? View.GONE : View.VISIBLE);

        // Everything is hidden first, so a reload after a process change shows only the buttons
        // for the new state.
        tv_wuxiao.setVisibility(View.GONE);
        tv_youxiao.setVisibility(View.GONE);
        tv_yichengjiao.setVisibility(View.GONE);
        tv_objection.setVisibility(View.GONE);
        ll_btn.setVisibility(View.VISIBLE);
        // Process 0 shows these two buttons only while is_prove is 0; process 0 with any other
        // is_prove falls to the last branch and hides the whole bar.
        if (data.process == 0 && data.is_prove == 0) {
            tv_wuxiao.setVisibility(View.VISIBLE);
            tv_youxiao.setVisibility(View.VISIBLE);
        } else if (data.process == 2) {
            tv_yichengjiao.setVisibility(View.VISIBLE);
            tv_objection.setVisibility(View.VISIBLE);
        } else if (data.process == 6) {
            tv_objection.setVisibility(View.VISIBLE);
        } else {
            ll_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        tv_wuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecommendInvalidActivity.class);
                intent.putExtra("ReportEntity", detail);
                // Every action screen uses request code 1, so a RESULT_OK from any of them reloads
                // the report.
                startActivityForResult(intent, 1);
            }
        });
        tv_youxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.createConfirm(activity, "确认有效", "请您再次确认，确认后无法修改！", "取消", "同意", new DialogOnClickListener() {
                    @Override
                    public void sure() {
                        // On success the report is reloaded, so the view and buttons follow its
                        // new state; the failure callback is empty.
                        SellerReportUdp.get().confirmReportEffective(report_id, activity, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                initRequest();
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
        tv_yichengjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecommendDealActivity.class);
                intent.putExtra("ReportEntity", detail);
                startActivityForResult(intent, 1);
            }
        });
        tv_objection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RecommendObjectionActivity.class);
                intent.putExtra("report_id", report_id);
                // Sends report_id and the loaded process as separate extras, rather than the whole
                // entity as the other two screens do.
                intent.putExtra("process", detail.process);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An action screen that saved something changed the lead: load it again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initRequest();
        }
    }
}
