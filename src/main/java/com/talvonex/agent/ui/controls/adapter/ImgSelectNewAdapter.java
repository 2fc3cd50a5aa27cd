/*
 * Backs a grid of picked images, given as paths, with a trailing add cell while fewer than
 * maxImage are present. getCount sizes the grid, and getView either builds the add cell or binds
 * an image cell. An image cell loads its path with GlideApp and shows a progress bar until the
 * load ends, whether it succeeds or fails. The delete button removes the path from the list passed
 * to the constructor, which is kept by reference, so the caller's list shrinks too, and the grid
 * is then refreshed.
 */
package com.talvonex.agent.ui.controls.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talvonex.agent.R;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.glide.GlideApp;

import java.util.ArrayList;

public class ImgSelectNewAdapter extends BaseAdapter {
    private ArrayList<CharSequence> imgsPathList;
    private LayoutInflater inflater;
    private Activity activity;
    private int imgWidth;
    private RequestOptions options;
    private int maxImage = 6;

    public ImgSelectNewAdapter(Activity activity, ArrayList<CharSequence> listUrls, int imgWidth, int maxImage) {
        this.activity = activity;
        this.imgsPathList = listUrls;
        this.imgWidth = imgWidth;
        inflater = LayoutInflater.from(activity);
        this.maxImage = maxImage;
        options = new RequestOptions().centerCrop().transform(new RoundedCorners(DensityUtil.dip2px(activity, 8)));
    }

    @Override
    public int getCount() {
        // With maxImage 6 and 4 paths the grid has 5 cells, and cell 4 is the add cell; with 6
        // paths it has 6 cells and no add cell.
        if (imgsPathList.size() < maxImage) {
            return imgsPathList.size() + 1;
        } else {
            return imgsPathList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return (imgsPathList != null) ? imgsPathList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int icon_position, View convertView, ViewGroup parent) {
        // The add cell is inflated fresh each time and gets no tag. When it comes back as
        // convertView, the getTag check below therefore inflates a new image cell instead of
        // reusing it.
        if (imgsPathList.size() == icon_position && imgsPathList.size() < maxImage) {
            View mview = inflater.inflate(R.layout.layout_grid_img, parent, false);
            ImageView imgView = (ImageView) mview.findViewById(R.id.iv_img);
            RelativeLayout rl_delete = (RelativeLayout) mview.findViewById(R.id.rl_delete);
            ProgressBar pb_load = (ProgressBar) mview.findViewById(R.id.pb_load);
            pb_load.setVisibility(View.GONE);
            // Both cell types are sized imgWidth by imgWidth, giving square cells.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            imgView.setImageResource(R.drawable.btn_image_add);
            // INVISIBLE keeps the delete area's space, so the add cell lines up with the image
            // cells.
            rl_delete.setVisibility(View.INVISIBLE);
            return mview;
        } else {
            final ViewHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.layout_grid_img, parent, false);
                holder = new ViewHolder();
                holder.item_gridView = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.item_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
                holder.pb_load = (ProgressBar) convertView.findViewById(R.id.pb_load);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.item_gridView.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            holder.pb_load.setVisibility(View.VISIBLE);
            // Both callbacks return false, so Glide still puts the image or the error into the
            // view; the callbacks only hide the progress bar.
            GlideApp.loadImage(activity, imgsPathList.get(icon_position).toString(), holder.item_gridView, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    holder.pb_load.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    holder.pb_load.setVisibility(View.GONE);
                    return false;
                }
            });
            holder.item_delete.setVisibility(View.VISIBLE);
            holder.item_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. notifyDataSetChanged then
                    // rebinds the cells, so later images shift down one index and pick up their
                    // new positions.
                    imgsPathList.remove(icon_position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    public class ViewHolder {
        ImageView item_gridView;
        RelativeLayout item_delete;
        ProgressBar pb_load;
    }
}
