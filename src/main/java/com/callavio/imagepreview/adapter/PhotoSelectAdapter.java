/*
 * Supplies square grid cells for picking photos from an array of paths. Videos show a duration
 * label, and pictures show a selection toggle with their 1-based order in the selection. Selection
 * state lives in selectPath, an ordered list of chosen paths shared with the caller. Tapping a
 * picture's toggle hands its position to PhotoSelectActivity.selectView, and each cell shows
 * whatever selectPath holds at its next bind. The setters only swap fields and trigger no redraw
 * themselves, so the grid reflects them only after the adapter is refreshed.
 */
package com.callavio.imagepreview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.ui.PhotoSelectActivity;
import com.callavio.imagepreview.utils.GlideImageApp;
import com.callavio.imagepreview.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoSelectAdapter extends BaseAdapter {
    /**
     * Maps a video path to its duration text; the constructor replaces this initial empty map with
     * the caller's.
     */
    private Map<String, String> durationMap = new HashMap<String, String>();

    private String[] imgPathlist;
    /**
     * Ordered selection; a path's index here gives its displayed sort number.
     */
    private ArrayList<String> selectPath;

    private PhotoSelectActivity activity;
    /**
     * Side length in pixels of each square cell.
     */
    private int width;


    public PhotoSelectAdapter(String[] imgPathlist,
                              ArrayList<String> selectPath,
                              Map<String, String> durationMap,
                              PhotoSelectActivity activity,
                              int width) {
        this.imgPathlist = imgPathlist;
        this.selectPath = selectPath;
        this.durationMap = durationMap;
        this.activity = activity;
        this.width = width;
    }

    @Override
    public int getCount() {
        return imgPathlist.length;
    }

    @Override
    public String getItem(final int position) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final String path = getItem(position);
        if (!ImageUtils.get().isNotEmpty(path)) {
            return null;
        }
        PhotoUploadViewHolder holder = null;
        // The holder lives under tag_photoupload because the plain tag is overwritten below with a
        // position string.
        if (convertView == null || convertView.getTag(R.id.tag_photoupload) == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photoupload, null);
            ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
            convertView.setLayoutParams(layoutParams);
            holder = new PhotoUploadViewHolder();
            holder.imageItem = (ImageView) convertView.findViewById(R.id.imageItem);
            holder.checked = (ImageView) convertView.findViewById(R.id.checked);
            holder.checkedBackground = (ImageView) convertView.findViewById(R.id.checkedBackground);
            holder.video_duration = (TextView) convertView.findViewById(R.id.video_duration);
            holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);

            convertView.setTag(R.id.tag_photoupload, holder);
        } else {
            holder = (PhotoUploadViewHolder) convertView.getTag(R.id.tag_photoupload);
        }

        // Also tags the cell by position, e.g. "photoselect5" for position 5, so the cell can be
        // found by that tag; the holder stays readable under its own key.
        convertView.setTag("photoselect"+position);

        // Only lower-case png and jpg, taken after the last dot, load at full cell size;
        // everything else, videos included, loads at a third of it.
        if ("png".equals(path.substring(path.lastIndexOf(".") + 1, path.length())) || "jpg".equals(path.substring(path.lastIndexOf(".") + 1, path.length()))) {
            GlideImageApp.loadImage(activity, path, holder.imageItem,
                    width,
                    width,
                    R.color.photo_load,
                    R.color.photo_load,
                    null);
        } else {
            GlideImageApp.loadImage(activity, path, holder.imageItem,
                    width / 3,
                    width / 3,
                    R.color.photo_load,
                    R.color.photo_load,
                    null);
        }

        // Videos get no selection controls, only the duration text, which defaults to 00:00 when
        // the map has no entry for the path.
        if (ImageUtils.get().isVideo(path)) {
            holder.checkedBackground.setVisibility(View.GONE);
            holder.checked.setVisibility(View.GONE);
            holder.video_duration.setVisibility(View.VISIBLE);
            holder.tv_sort.setVisibility(View.GONE);
            if (durationMap.containsKey(path)){
                holder.video_duration.setText(durationMap.get(path));
            }else {
                holder.video_duration.setText("00:00");
            }

        } else {
            holder.video_duration.setVisibility(View.GONE);
            // contains and indexOf each scan the list, so every bind costs time linear in the
            // selection size.
            if (selectPath.contains(path)) {
                holder.checkedBackground.setVisibility(View.VISIBLE);
                holder.checkedBackground.getBackground().setAlpha(128);
                holder.checked.setVisibility(View.VISIBLE);
                holder.checked.setImageResource(R.drawable.photo_checked_normal2);
                holder.tv_sort.setVisibility(View.VISIBLE);
                // indexOf is zero-based, so the first selected path shows 1 and the third shows 3.
                holder.tv_sort.setText("" + (selectPath.indexOf(path) + 1));
            } else {
                holder.checkedBackground.setVisibility(View.GONE);
                holder.checked.setVisibility(View.VISIBLE);
                holder.checked.setImageResource(R.drawable.photo_unchecked_normal2);
                holder.tv_sort.setVisibility(View.VISIBLE);
                holder.tv_sort.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, so the captured position always matches
            // the row now shown in this recycled cell.
            holder.checked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectView(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Replaces the path array; cells already on screen keep their old content until the list
     * redraws.
     */
    public void setImgPathlist(String[] imgPathlist) {
        this.imgPathlist = imgPathlist;
    }

    public void setSelectPath(ArrayList<String> selectPath) {
        this.selectPath = selectPath;
    }

    public void setDurationMap(Map<String, String> durationMap) {
        this.durationMap = durationMap;
    }

    private static class PhotoUploadViewHolder {
        private ImageView imageItem;
        private ImageView checked;
        private ImageView checkedBackground;
        private TextView video_duration;
        private TextView tv_sort;
    }
}
