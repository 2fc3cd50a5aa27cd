/*
 * Feeds a grid of square image cells from an array of paths, with a parallel boolean array marking
 * which cells are checked. Each cell is width by width pixels and loads its image through
 * GlideImageApp. It then shows either a half-transparent overlay with a checked icon or an
 * unchecked icon. Both arrays are indexed by the same position.
 */
package com.callavio.imagepreview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.ui.PhotoDetailActivity;
import com.callavio.imagepreview.utils.GlideImageApp;
import com.callavio.imagepreview.utils.ImageUtils;

/**
 * 图片内容适配器
 */
public class PhotoDetailAdapter extends BaseAdapter {


    private String[] imgPathlist;
    /**
     * Indexed by position alongside imgPathlist.
     */
    private boolean[] ischecked;
    private PhotoDetailActivity activity;
    /**
     * Side length in pixels of each square cell.
     */
    private int width;

    public PhotoDetailAdapter(String[] imgPathlist, boolean[] ischecked, PhotoDetailActivity activity, int width) {
        this.imgPathlist = imgPathlist;
        this.ischecked = ischecked;
        this.activity = activity;
        this.width = width;
    }

    @Override
    public int getCount() {
        return imgPathlist.length;
    }

    @Override
    public String getItem(int position) {
        if (position < imgPathlist.length) {
            return imgPathlist[position];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String path = getItem(position);
        if (!ImageUtils.get().isNotEmpty(path)) {
            return null;
        }
        PhotoDetailViewHolder holder = null;
        if (convertView == null || convertView.getTag(R.id.tag_photo_detail) == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photoupload, null);
            // Fixes each cell to a square of the given width, since the row is inflated without a
            // parent.
            ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
            convertView.setLayoutParams(layoutParams);
            holder = new PhotoDetailViewHolder();
            holder.imageItem = (ImageView) convertView.findViewById(R.id.imageItem);
            holder.checked = (ImageView) convertView.findViewById(R.id.checked);
            holder.checkedBackground = (ImageView) convertView.findViewById(R.id.checkedBackground);
            holder.imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(R.id.tag_photo_detail, holder);
        } else {
            holder = (PhotoDetailViewHolder) convertView.getTag(R.id.tag_photo_detail);
        }

        // The extension is everything after the last dot, compared case-sensitively. Only png and
        // jpg load at full cell size; others load at a third, e.g. 100 by 100 pixels for a width
        // of 300.
        if ("png".equals(path.substring(path.lastIndexOf(".") + 1, path.length())) || "jpg".equals(path.substring(path.lastIndexOf(".") + 1, path.length()))) {
            GlideImageApp.loadImage(activity, path, holder.imageItem,
                    width,
                    width,
                    R.color.img_view_load,
                    R.color.img_view_fail,
                    null);
        } else {
            GlideImageApp.loadImage(activity, path, holder.imageItem,
                    width / 3,
                    width / 3,
                    R.color.img_view_load,
                    R.color.img_view_fail,
                    null);
        }

        if (ischecked[position]) {
            holder.checkedBackground.setVisibility(View.VISIBLE);
            // Alpha 128 of 255 makes the overlay about half opaque.
            holder.checkedBackground.getBackground().setAlpha(128);
            holder.checked.setImageResource(R.drawable.photo_checked_normal);
        } else {
            holder.checkedBackground.setVisibility(View.GONE);
            holder.checked.setImageResource(R.drawable.photo_unchecked_normal);
        }

        return convertView;
    }

    private static class PhotoDetailViewHolder {
        private ImageView imageItem;
        private ImageView checked;
        private ImageView checkedBackground;
    }
}
