/*
 * Wraps a plain string in a new SpannableString and styles the whole text for a TextView. One
 * method turns the text into a link without underline that opens WebActivity with a given url. The
 * others apply a color parsed from a string, a size given in dp, or bold. Each method sets its
 * spans from 0 to the text length and returns the result, keeping no state between calls.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.web.WebActivity;

public class ClickableSpanUtils {
    /**
     * The anonymous ClickableSpan captures context and url, so both live as long as the returned
     * text. Taps reach onClick only when the TextView showing the text has a movement method that
     * dispatches span clicks, such as LinkMovementMethod.
     */
    public static SpannableString getCourseSpannable(Context context, String name, String url) {
        SpannableString spannableString = new SpannableString(name);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
//点击事件处理
                Intent intent = new Intent();
                intent.setClass(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline from the paint. The next two
                // lines override both, so the link shows in text_link_color with no underline.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.text_link_color)); // 设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取一般字符串
     *
     * @param context
     * @param size
     * @param color
     * @param value
     * @return
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context, int size, String color, String value) {
        SpannableString spannableString = new SpannableString(value);
        // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for an unknown string, so a bad color fails here before the
        // size span is set.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // size is treated as dp and converted by DensityUtil.dip2px, because AbsoluteSizeSpan with
        // a single int argument takes pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, size)), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 一般字符串 大小变改
     *
     * @param context
     * @param size
     * @param value
     * @return
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context, int size, String value) {
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, size)), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 加粗 并变色
     *
     * @param color
     * @param value
     * @return
     */
    public static SpannableString getSpannableStringByColorAndBold(String color, String value) {
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both spans cover the full text, so every character is drawn colored and bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
