/*
 * Lists image directories, one row per key in list, each showing a cover thumbnail and a caption
 * of the directory name followed by its image count. The three maps are keyed by the same strings
 * as list: picMap gives the cover image path, dirMap the display name and countMap the count. Rows
 * reuse a holder kept in the view's plain tag.
 */
package com.callavio.imagepreview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.ui.PhotoListActivity;
import com.callavio.imagepreview.utils.DensityUtil;
import com.callavio.imagepreview.utils.GlideImageApp;
import com.callavio.imagepreview.utils.ImageUtils;

import java.util.List;
import java.util.Map;

/**
 * 图片目录列表适配器
 */
public class PhotoListAdapter extends BaseAdapter {


    /**
     * Row keys; their order sets the row order, and each is looked up in all three maps.
     */
    private List<String> list;
    private Map<String, String> picMap;
    private Map<String, String> dirMap;
    private Map<String, Integer> countMap;
    private PhotoListActivity activity;

    public PhotoListAdapter(List<String> list, Map<String, String> picMap, Map<String, String> dirMap, Map<String, Integer> countMap, PhotoListActivity activity) {
        this.list = list;
        this.activity = activity;
        this.picMap = picMap;
        this.dirMap = dirMap;
        this.countMap = countMap;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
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
        String imgPath = picMap.get(path);
        String dirName = dirMap.get(path);
        int dirSize = countMap.get(path);
        PhotoListViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photolist, null);
            holder = new PhotoListViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.discription = (TextView) convertView.findViewById(R.id.discription);
            convertView.setTag(holder);
        } else {
            holder = (PhotoListViewHolder) convertView.getTag();
        }
        // Requests the cover at 62 passed through DensityUtil.dip2px for both sides, so every
        // thumbnail is loaded at the same size.
        GlideImageApp.loadImage(activity, imgPath, holder.icon,
                DensityUtil.dip2px(activity, 62),
                DensityUtil.dip2px(activity, 62),
                R.color.img_view_load,
                R.color.img_view_fail,
                null);
        // Caption format, e.g. name Camera with count 12 gives "Camera (12) ".
        holder.discription.setText(dirName + " (" + dirSize + ") ");
        return convertView;
    }

    private static class PhotoListViewHolder {
        private ImageView icon;
        private TextView discription;
    }
}
