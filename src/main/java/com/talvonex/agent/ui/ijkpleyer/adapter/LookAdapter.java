/*
 * Backs a vertically paged feed of short videos, where each row binds one VideoEntity to a cover
 * image, an IJK video player, a like button, a like count and text. The constructor fixes density,
 * screen size and a width-to-height ratio, and every bind reuses them to set the bottom margins
 * and choose the cover's scale type. Single taps on the row's LoveView toggle playback and double
 * taps like the video. Like changes go to the LookCallBack with the row's position, and the
 * adapter then reads the count back from its own list, so the shown number is whatever the
 * callback left in that entry.
 */
package com.talvonex.agent.ui.ijkpleyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.VideoEntity;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.NavgationbarUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.videoplayer.VideoPlayerIJK;
import com.raldera.frame.view.likeanimation.LoveView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.List;

public class LookAdapter extends RecyclerView.Adapter<LookAdapter.ViewHolder> {
    /**
     * Screen width over height, compared against each cover's own ratio when its bitmap arrives.
     */
    public float scale;
    public float density;
    private List<VideoEntity> list;

    public int widthPixels;//屏幕的宽
    public int heightPixels;//屏幕的高
    private Activity activity;
    private LookCallBack lookCallBack;
    /**
     * Layout mode from the constructor. A value of 1 puts the info and description blocks 12dp
     * from the bottom, and any other value puts them 61dp from it. It is not the viewType that
     * RecyclerView passes to onCreateViewHolder.
     */
    private int viewType;
    /**
     * Width in pixels for 19dp, for example 57 at density 3.0.
     */
    private int drawWidth = 0;

    public LookAdapter(Activity activity, List<VideoEntity> list, float density, int widthPixels, int heightPixels,
                       LookCallBack lookCallBack, int viewType) {
        this.activity = activity;
        this.list = list;
        this.density = density;
        this.widthPixels = widthPixels;
        //如果显示虚拟按键
        if (NavgationbarUtils.navgationbarIsOpen(activity)) {
            this.heightPixels = heightPixels;
            Log.e("DensityUtil", "显示");
        } else {
            //隐藏虚拟按键获取真正的高度
            this.heightPixels = DensityUtil.getHasVirtualKey(activity);
            Log.e("DensityUtil", "隐藏");
        }
        this.lookCallBack = lookCallBack;
        this.viewType = viewType;
        // Uses the heightPixels argument rather than the field set above, so the ratio always
        // reflects the caller's height. For example, 1080 / 2340 gives about 0.4615.
        scale = (float) widthPixels / heightPixels;
        drawWidth = (int) (19 * density);
    }


    @Override
    public LookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, and the viewType argument is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final VideoEntity entity = list.get(position);
        // Both blocks get the same bottom margin, and density turns dp into pixels. For example,
        // at density 3.0, 12dp becomes 36px and 61dp becomes 183px.
        if (viewType == 1) {
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.ll_info.getLayoutParams();
            infoParams.bottomMargin = (int) (12 * density);
            holder.ll_info.setLayoutParams(infoParams);

            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) holder.ll_desc.getLayoutParams();
            descParams.bottomMargin = (int) (12 * density);
            holder.ll_desc.setLayoutParams(descParams);
        } else {
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.ll_info.getLayoutParams();
            infoParams.bottomMargin = (int) (61 * density);
            holder.ll_info.setLayoutParams(infoParams);

            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) holder.ll_desc.getLayoutParams();
            descParams.bottomMargin = (int) (61 * density);
            holder.ll_desc.setLayoutParams(descParams);
        }

        BitmapImageViewTarget bitmapSimpleTarget = new BitmapImageViewTarget(holder.img_thumb) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A cover wider than the screen ratio is fitted whole with bars, and a narrower or
                // equal one is cropped to fill. With scale 0.4615, a 720x1280 cover (0.5625) is
                // fitted and a 720x1600 cover (0.45) is cropped.
                if ((float) resource.getWidth() / resource.getHeight() > scale) {//图片更宽
                    holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    holder.img_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                holder.img_thumb.setImageBitmap(resource);
                Log.e("videoView2", resource.getWidth() + "   " + resource.getHeight());
            }
        };
        // The target is tied to the holder's ImageView, so a new bind cancels a slower load from an
        // earlier bind before it can land on the recycled holder.
        Glide.with(activity).asBitmap().load(entity.getCover_pic()).into(bitmapSimpleTarget);
        // The player gets the stream path, the video's own width and height, and the adjusted
        // screen size, so it has both sizes at hand.
        holder.videoView.setVideoPath(entity.getVideo_url());
        holder.videoView.imageWidth = entity.getWide();
        holder.videoView.imageHeight = entity.getHigh();
        holder.videoView.widthPixels = widthPixels;
        holder.videoView.heightPixels = heightPixels;

        holder.lv_love.setLoveClickListener(new LoveView.LoveClickCallBack() {
            @Override
            public void oneClick() {
                // Only a logged-in user can toggle playback. A result of 1 from isStart hides the
                // play icon and 2 shows it, and any other result leaves the icon unchanged.
                if (StringUtils.isLogin(activity)) {
                    int end = holder.videoView.isStart();
                    if (end == 1) {// 播放
                        holder.img_play.setVisibility(View.GONE);//隐藏播放图标
                    } else if (end == 2) {
                        holder.img_play.setVisibility(View.VISIBLE);//显示播放图标
                    }
                }
            }

            @Override
            public void doubleClick() {//双击点赞
                // A double tap only ever likes. An already liked video is left alone, and a new
                // like goes through the same click path as a tap on the button.
                if (!holder.likebutton.isLiked()) {//未点赞

                    holder.likebutton.performClick();
                }
            }
        });


        // Restores the stored like state before the listener is attached. Any value other than 1
        // counts as not liked.
        if (entity.getIs_like() == 1) {
            holder.likebutton.setLiked(true);
        } else {
            holder.likebutton.setLiked(false);
        }

        holder.likebutton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // A logged-out user's like is undone at once and nothing is reported. The count is
                // read back after the callback, using the position captured at bind time.
                if (StringUtils.isLogin(activity)) {//已经登录
                    Log.e("likebutton", "liked");
                    lookCallBack.liked(1, position);
                    holder.tv_like_nums.setText("" + list.get(position).getLike_nums());
                } else {
                    holder.likebutton.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // An unlike is reported only when logged in. Unlike the liked branch, the button
                // is not reset for a logged-out user.
                if (StringUtils.isLogin(activity)) {//已经登录
                    Log.e("likebutton", "unLiked");
                    lookCallBack.liked(0, position);
                    holder.tv_like_nums.setText("" + list.get(position).getLike_nums());
                }
            }
        });

        holder.tv_desc.setText(entity.getRemark());
        // The count is formatted through StringUtils here, while the like listeners write the raw
        // number.
        holder.tv_like_nums.setText(StringUtils.getLikeNum(entity.getLike_nums()));
        holder.tv_user_name.setText(entity.getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<VideoEntity> getList() {
        return list;
    }

    /**
     * Replaces the backing list without notifying RecyclerView, so rows change only after a notify
     * call.
     */
    public void setList(List<VideoEntity> list) {
        this.list = list;
    }

    /**
     * Looks up every child view once per inflated row, so each bind reuses the same references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb;
        VideoPlayerIJK videoView;
        ImageView img_play;
        RelativeLayout rootView;
        TextView tv_desc;
        LikeButton likebutton;
        LoveView lv_love;
        TextView tv_like_nums;
        TextView tv_user_name;
        LinearLayout ll_info, ll_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            img_thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            videoView = (VideoPlayerIJK) itemView.findViewById(R.id.video_view);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            likebutton = (LikeButton) itemView.findViewById(R.id.likebutton);
            lv_love = (LoveView) itemView.findViewById(R.id.lv_love);
            tv_like_nums = (TextView) itemView.findViewById(R.id.tv_like_nums);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            ll_info = (LinearLayout) itemView.findViewById(R.id.ll_info);
            ll_desc = (LinearLayout) itemView.findViewById(R.id.ll_desc);
            // The like count's font is set once per holder, not on each bind.
            StringUtils.setTextFont(tv_like_nums);
        }

    }

    //点赞回调的接口
    public interface LookCallBack {
        /**
         * isLike is 1 for a like and 0 for an unlike. position is the row index captured when the
         * row was bound.
         */
        void liked(int isLike, int position);
    }
}
