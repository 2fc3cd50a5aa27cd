/*
 * Binds MsgViewEntity conversation rows to item_news: unread badge, time, state indicator, name,
 * content preview, circular avatar, and pin and delete controls. convert runs on recycled rows, so
 * each status view's visibility is set on every path. Tapping the row asks SubPage.JumpPage for an
 * Intent built from this item and starts it from the stored Activity. The owning NewsFragment is
 * kept in a public field next to the list reference.
 */
package com.talvonex.agent.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.ui.main.NewsFragment;
import com.raldera.frame.common.SubPage;
import com.raldera.frame.glide.GlideApp;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<MsgViewEntity, BaseViewHolder> {

    private Activity activity;
    /**
     * Same list reference that is passed to the base adapter.
     */
    private List<MsgViewEntity> list;
    public NewsFragment fragment;

    public NewsAdapter(Activity activity, List<MsgViewEntity> data, NewsFragment frag) {
        super(R.layout.item_news, data);
        this.activity = activity;
        this.list = data;
        this.fragment = frag;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MsgViewEntity data) {
        ImageView ivAvatar = holder.getView(R.id.iv_head);
        TextView tvName = holder.getView(R.id.tv_friend_name);
        TextView tv_content = holder.getView(R.id.msg_content);
        ImageView msgUploadFailView = holder.getView(R.id.msg_icon);
        TextView msgDraftView = holder.getView(R.id.msg_draft);
        TextView msg_tip = holder.getView(R.id.msg_tip);
        TextView msg_time = holder.getView(R.id.msg_time);
        View v_divider = holder.getView(R.id.v_divider);
        TextView to_up = holder.getView(R.id.to_up);
        RelativeLayout noticeItemRy = holder.getView(R.id.noticeItemRy);
        TextView tv_delete = holder.getView(R.id.tv_delete);
        LinearLayout ll_content = holder.getView(R.id.ll_content);

        ll_content.setVisibility(View.VISIBLE);
        // Caps the badge text: 5 shows "5" and 150 shows "99+". Zero or less hides the badge with
        // INVISIBLE rather than GONE, so it still takes up its space in the row.
        if (data.getUnview() > 0) {
            if (data.getUnview() > 99) {
                msg_tip.setText("99+");
            } else if (data.getUnview() > 0) {
                msg_tip.setText("" + data.getUnview());
            }
            msg_tip.setVisibility(View.VISIBLE);
        } else {
            msg_tip.setText("0");
            msg_tip.setVisibility(View.INVISIBLE);
        }

        msg_time.setText(data.getTimeString());
        // getState picks the indicator. States 1, 2 and 7 show an icon (icon_send, icon_fail,
        // icon_notice_download) and hide the text tag. States 3, 8 and 9 show a bracketed text tag
        // in red, and 6, 12 and 13 show one in the read colour, with the icon hidden. Any other
        // value hides both.
        int draft = data.getState();
        if (draft == 1) {
            msgUploadFailView.setVisibility(View.VISIBLE);
            msgUploadFailView.setImageResource(R.drawable.icon_send);
            msgDraftView.setVisibility(View.GONE);
        } else if (draft == 2) {
            msgUploadFailView.setVisibility(View.VISIBLE);
            msgUploadFailView.setImageResource(R.drawable.icon_fail);
            msgDraftView.setVisibility(View.GONE);
        } else if (draft == 3) {
            msgUploadFailView.setVisibility(View.GONE);
            msgDraftView.setVisibility(View.VISIBLE);
            msgDraftView.setText("[草稿]");
            msgDraftView.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        }  else if (draft == 6) {
            msgUploadFailView.setVisibility(View.GONE);
            msgDraftView.setVisibility(View.VISIBLE);
            msgDraftView.setText("[已读]");
            msgDraftView.setTextColor(activity.getResources().getColor(R.color.msg_success_read_text));
        } else if (draft ==  7){
            msgUploadFailView.setVisibility(View.VISIBLE);
            msgUploadFailView.setImageResource(R.drawable.icon_notice_download);
            msgDraftView.setVisibility(View.GONE);
        } else if (draft == 8) {
            msgUploadFailView.setVisibility(View.GONE);
            msgDraftView.setVisibility(View.VISIBLE);
            msgDraftView.setText("[新回复]");
            msgDraftView.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        } else if (draft ==  9){
            msgUploadFailView.setVisibility(View.GONE);
            msgDraftView.setVisibility(View.VISIBLE);
            msgDraftView.setText("[新确认]");
            msgDraftView.setTextColor(activity.getResources().getColor(R.color.text_red_color));
        } else if (draft ==  12 || draft ==  13){
            msgUploadFailView.setVisibility(View.GONE);
            msgDraftView.setVisibility(View.VISIBLE);
            msgDraftView.setText("[已发送]");
            msgDraftView.setTextColor(activity.getResources().getColor(R.color.msg_success_read_text));
        } else {
            msgUploadFailView.setVisibility(View.GONE);
            msgDraftView.setVisibility(View.GONE);
        }

        tvName.setText(data.getName());

        // Uses the styled content when one is present, and falls back to the plain content string
        // otherwise.
        if (data.getSpannableContent() != null) {
            tv_content.setText(data.getSpannableContent());
        } else {
            tv_content.setText(data.getContent());
        }

        // The avatar is loaded as a circle, with the activity as the Glide context.
        GlideApp.loadCircleImage(activity,data.getAvatarUrl(),ivAvatar);

        v_divider.setVisibility(View.VISIBLE);
        data.getUid();
        data.getFid();
        //判断是否是置顶
        if (data.getSort() > 0) {
            to_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            // A sort of zero or less lands here, which sets the list_msg_click background and the
            // to_up text.
            noticeItemRy.setBackgroundResource(R.drawable.list_msg_click);
            to_up.setText(R.string.to_up);
            to_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Tapping the whole row starts the Intent returned by SubPage.JumpPage for this item and
        // activity. The data captured is this bind's entity.
        noticeItemRy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jumpIntent = SubPage.JumpPage(data, activity);
                activity.startActivity(jumpIntent);
            }
        });
    }
}
