/*
 * Binds a list of FileEntity rows into item_filedetail views for a list widget, showing either a
 * folder header or a file row with check state, name, time, size and icon. getCount, getItem and
 * getView all read the same list field, and a null list yields zero rows. getView caches child
 * views in a holder stored under the tag_file_detail key. It then picks the icon through a fixed
 * order of checks: the adapter-wide type, the entity's own icon, its mime type prefix, and finally
 * the file name's extension.
 */
package com.callavio.imagepreview.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.ImageUtils;

import java.util.List;

/**
 * 内容适配器 显示文件
 */
public class FileDetailAdapter extends BaseAdapter {


    /**
     * Backing rows; may be null, in which case the adapter reports no rows and getItem returns
     * null.
     */
    private List<FileEntity> list;
    /**
     * Adapter-wide mode string; "1" and "2" force the icon of every row whatever the entry holds.
     */
    private String type;
    private Activity activity;

    public FileDetailAdapter(List<FileEntity> list, String type, Activity activity) {
        this.list = list;
        this.type = type;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public FileEntity getItem(int position) {
        if (list != null) {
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

        FileEntity entity = getItem(position);
        if (entity == null) {
            return null;
        }
        MusicViewHolder holder = null;
        boolean isChecked = entity.isChecked();
        String path = entity.getPath();
        String name = entity.getName();
        String minetype = entity.getMinetype();
        Drawable packageIcon = entity.getIcon();
        String lastModifttime = entity.getModifiedtimeString();
        String size = entity.getSizeString();
        boolean isfold = entity.isFold();
        // A recycled view is reused only if it carries a holder under this key; otherwise a fresh
        // row is inflated and its children looked up once.
        if (convertView == null || convertView.getTag(R.id.tag_file_detail) == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_filedetail, null);
            holder = new MusicViewHolder();
            holder.fileRy = (RelativeLayout) convertView.findViewById(R.id.fileRy);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.fileicon = (ImageView) convertView.findViewById(R.id.fileicon);
            holder.filename = (TextView) convertView.findViewById(R.id.filename);
            holder.filetime = (TextView) convertView.findViewById(R.id.filetime);
            holder.fielsize = (TextView) convertView.findViewById(R.id.fielsize);
            holder.foldLy = (LinearLayout) convertView.findViewById(R.id.foldLy);
            holder.foldname = (TextView) convertView.findViewById(R.id.foldname);
            convertView.setTag(R.id.tag_file_detail, holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag(R.id.tag_file_detail);
        }

        // Folder rows hide the file row and show only the name; the icon below is still set for
        // both kinds of row.
        if (isfold) {
            holder.fileRy.setVisibility(View.GONE);
            holder.foldLy.setVisibility(View.VISIBLE);
            holder.foldname.setText(name);
        } else {
            holder.foldLy.setVisibility(View.GONE);
            holder.fileRy.setVisibility(View.VISIBLE);
            // Both branches set the box explicitly, so a recycled view never keeps the previous
            // row's check state.
            if (isChecked) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }

            holder.filename.setText(name);
            holder.filetime.setText(lastModifttime);
            holder.fielsize.setText(size);
        }

        // The first matching branch wins: a type of "1" shows the audio icon and "2" the video
        // icon, even for entries with their own icon or another mime type.
        if (ImageUtils.get().isNotEmpty(type) && "1".equals(type)) {
            holder.fileicon.setImageResource(R.drawable.file_detail_audio);
        } else if (ImageUtils.get().isNotEmpty(type) && "2".equals(type)) {
            holder.fileicon.setImageResource(R.drawable.file_detail_video);
        } else if (packageIcon != null) {
            holder.fileicon.setImageDrawable(packageIcon);
        } else if (ImageUtils.get().isNotEmpty(minetype) && minetype.startsWith("image")) {
            holder.fileicon.setImageResource(R.drawable.file_detail_image);
        } else if (ImageUtils.get().isNotEmpty(minetype) && minetype.startsWith("audio")) {
            holder.fileicon.setImageResource(R.drawable.file_detail_audio);
        } else if (ImageUtils.get().isNotEmpty(minetype) && minetype.startsWith("video")) {
            holder.fileicon.setImageResource(R.drawable.file_detail_video);
        } else if (name.lastIndexOf(".") != -1) {
            String fileExt = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
            if ("doc".equals(fileExt) || "docx".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_word);
            } else if ("ppt".equals(fileExt) || "pptx".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_ppt);
            } else if ("xls".equals(fileExt) || "xlsx".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_excel);
            } else if ("pdf".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_pdf);
            } else if ("eps".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_eps);
            } else if ("rar".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_rar);
            } else if ("zip".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_zip);
            } else if ("exe".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_exe);
            } else if ("txt".equals(fileExt)) {
                holder.fileicon.setImageResource(R.drawable.file_detail_txt);
            } else {
                holder.fileicon.setImageResource(R.drawable.file_detail_file);
            }
        } else {
            holder.fileicon.setImageResource(R.drawable.file_detail_file);
        }

        return convertView;
    }

    /**
     * Holds one row's looked-up child views, so rebinding a recycled row skips findViewById.
     */
    private static class MusicViewHolder {
        private RelativeLayout fileRy;
        private CheckBox checkbox;
        private ImageView fileicon;
        private TextView filename;
        private TextView filetime;
        private TextView fielsize;
        private LinearLayout foldLy;
        private TextView foldname;
    }
}
