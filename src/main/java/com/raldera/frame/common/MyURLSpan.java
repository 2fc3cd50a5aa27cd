/*
 * A clickable text span that opens WebActivity with its url. If it was built with a positive
 * contentText string resource id, it also passes the resolved text as the "contentText" extra.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talvonex.agent.ui.web.WebActivity;

public class MyURLSpan extends ClickableSpan {
    private String url;
    private Context context;
    private int leftText;
    private int contentText;
    private int fid = 0;

    public MyURLSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public MyURLSpan(String url, Context context, int leftText, int contentText) {
        this.url = url;
        this.context = context;
        this.leftText = leftText;
        this.contentText = contentText;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("url", url);
        // The two-argument constructor leaves contentText at 0, so only the four-argument one with
        // a real id adds this extra.
        if (contentText > 0)
            intent.putExtra("contentText", context.getResources().getString(contentText));
        context.startActivity(intent);
    }
}
