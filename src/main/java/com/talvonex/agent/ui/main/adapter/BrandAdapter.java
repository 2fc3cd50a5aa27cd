/*
 * Binds each BrandEntity to an item_brand row: optional labels, logo, name, up to three info tags,
 * price, bonus and a ratio range. The base adapter calls convert once per bound row. Rows are
 * recycled, so each optional view is set in both branches of its condition. The stored Activity is
 * the context for Glide and for the styled spans. Ratio, bonus and keep-ratio views depend on
 * StringUtils.isLogin() at bind time, so a change in login state only shows after the rows are
 * bound again.
 */
package com.talvonex.agent.ui.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.BrandEntity;
import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.glide.GlideApp;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<BrandEntity, BaseViewHolder> {

    /**
     * Context for image loading and span creation, held for the adapter's lifetime.
     */
    private Activity activity;

    /**
     * Rows inflate item_brand, and results is handed to the base adapter as its backing list.
     */
    public BrandAdapter(Activity activity, List<BrandEntity> results) {
        super(R.layout.item_brand, results);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, BrandEntity data) {
        ImageView iv_brand_logo = holder.getView(R.id.iv_brand_logo);
        LinearLayout ll_ratio = holder.getView(R.id.ll_ratio);
        TextView tv_pro_label = holder.getView(R.id.tv_pro_label);
        TextView tv_style_label = holder.getView(R.id.tv_style_label);

        // Each label is shown when it has text and hidden with GONE otherwise, so a recycled row
        // never keeps a previous brand's label.
        if (StringUtils.isNotEmpty(data.pro_label)) {
            tv_pro_label.setVisibility(View.VISIBLE);
            tv_pro_label.setText(data.pro_label);
        } else {
            tv_pro_label.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(data.style_label)) {
            tv_style_label.setVisibility(View.VISIBLE);
            tv_style_label.setText(data.style_label);
        } else {
            tv_style_label.setVisibility(View.GONE);
        }

        GlideApp.loadPicImage(activity, data.brand_logo, iv_brand_logo);
        holder.setText(R.id.tv_brand_name, data.brand_name);
        TextView tv_keep_ratio = holder.getView(R.id.tv_keep_ratio);
        tv_keep_ratio.setText("守约率:" + data.keep_ratio + "%");
        // Joins at most the first three entries of data.info with two spaces, e.g.
        // ["a","b","c","d"] gives "a  b  c". The separator is added only once tags is non-empty,
        // so there is no leading gap. A null info list would throw here.
        StringBuffer tags = new StringBuffer();
        int index = 0;
        for (String info : data.info) {
            if (index >= 3) {
                break;
            }
            if (tags.length() > 0) {
                tags.append("  ");
            }
            tags.append(info);
            index++;
        }

        holder.setText(R.id.tv_brand_info, tags);
        TextView tv_price = holder.getView(R.id.tv_price);
        // Needs price to hold at least two elements, which are printed as "first/second" after the
        // prefix.
        tv_price.setText("均价:¥" + data.price.get(0) + "/" + data.price.get(1));
        TextView tv_give_money = holder.getView(R.id.tv_give_money);
        tv_give_money.setText("已发奖金:¥" + data.give_money);

        // With keep_min_ratio "5" and keep_max_ratio "10" the text becomes "5%~10%", with % and ~
        // drawn at size 17 through spans. Equal bounds give just "5%". keep_min_ratio must be
        // non-null because equals is called on it.
        TextView tv_ratio = (TextView) holder.getView(R.id.tv_ratio);
        tv_ratio.setText(data.keep_min_ratio);
        tv_ratio.append(ClickableSpanUtils.getSpannableStringBySizeAndColor(activity, 17, "%"));
        if (!data.keep_min_ratio.equals(data.keep_max_ratio)) {
            tv_ratio.append(ClickableSpanUtils.getSpannableStringBySizeAndColor(activity, 17, "~"));
            tv_ratio.append(data.keep_max_ratio);
            tv_ratio.append(ClickableSpanUtils.getSpannableStringBySizeAndColor(activity, 17, "%"));
        }

        // Runs after the text has been set on all three views.
        StringUtils.setTextFont(tv_price, tv_give_money, tv_ratio);

        // When logged out, the ratio, bonus and keep-ratio views are hidden. When logged in they
        // are shown, except that the bonus line is hidden when give_money is exactly the string
        // "0".
        if (StringUtils.isLogin()) {
            ll_ratio.setVisibility(View.VISIBLE);
            tv_give_money.setVisibility(View.VISIBLE);
            tv_keep_ratio.setVisibility(View.VISIBLE);
            if ("0".equals(data.give_money)) {
                tv_give_money.setVisibility(View.GONE);
            } else {
                tv_give_money.setVisibility(View.VISIBLE);
            }
        } else {
            ll_ratio.setVisibility(View.GONE);
            tv_give_money.setVisibility(View.GONE);
            tv_keep_ratio.setVisibility(View.GONE);
        }
    }
}
