/*
 * Shows a list of Baidu map points of interest, each row with a name, an address and a marker on
 * the one selected row. Two selection indices are kept, one for the normal list and one for search
 * results. The isSearch flag set in setmList decides which index binding, setNotifyTip and
 * getPoiInfo use. When a search string is set, the first case-insensitive match in the name and in
 * the address is tinted with the tab selected color. Row clicks go to the listener given to
 * setOnItemClickListener, which has to be set before any row is clicked.
 */
package com.talvonex.agent.ui.controls.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.talvonex.agent.R;
import com.raldera.frame.common.StringUtils;

import java.util.List;

public class ControlsMapAdapter extends RecyclerView.Adapter<ControlsMapAdapter.Holder> {
    List<PoiInfo> mList;
    private String searchString;
    private Activity activity;
    boolean isSearch = false;//是否是搜索页面

    /**
     * Marked row in the normal list; it starts at 0, so the first row is marked.
     */
    int notifyTip;

    /**
     * Marked row in search results; it starts at -1, so no row is marked until setNotifyTip is
     * called in search mode.
     */
    int notifyTip2;

    private int selectColor;

    public ControlsMapAdapter(List<PoiInfo> mList, Activity activity) {
        this.mList = mList;
        this.activity = activity;
        notifyTip = 0;
        notifyTip2 = -1;
        selectColor = activity.getResources().getColor(R.color.tab_selected_color);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_controls_map, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final PoiInfo poiInfo = mList.get(position);
        // Only the index for the current mode is compared, so switching modes keeps each mode's
        // own selection. INVISIBLE rather than GONE keeps the row layout the same whether or not
        // the row is marked.
        if (isSearch) {
            if (notifyTip2 == position) {
                holder.placeSelected.setVisibility(View.VISIBLE);
            } else {
                holder.placeSelected.setVisibility(View.INVISIBLE);
            }
        } else {
            if (notifyTip == position) {
                holder.placeSelected.setVisibility(View.VISIBLE);
            } else {
                holder.placeSelected.setVisibility(View.INVISIBLE);
            }
        }
        // The position passed to the listener is the one captured at bind time, sent along with
        // the point.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(poiInfo, position);
            }
        });
        String name = poiInfo.name;
        String address = poiInfo.address;

        if (StringUtils.isNotEmpty(searchString)) {
            SpannableStringBuilder builder;
            if (StringUtils.isNotEmpty(name) && name.toLowerCase().contains(searchString.toLowerCase())) {
                builder = new SpannableStringBuilder(name);
                ForegroundColorSpan mForeColor = new ForegroundColorSpan(selectColor);
                // The span starts at the first match in the lowercased name and runs
                // searchString.length() characters. For name "Park Cafe" and search "cafe" it
                // covers 5 to 9, so "Cafe" is colored.
                builder.setSpan(mForeColor, name.toLowerCase().indexOf(searchString.toLowerCase()), name.toLowerCase().indexOf(searchString.toLowerCase()) + searchString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.placeName.setText(builder);
            } else {
                holder.placeName.setText(name);
            }
            if (StringUtils.isNotEmpty(address) && address.toLowerCase().contains(searchString.toLowerCase())) {
                builder = new SpannableStringBuilder(address);
                ForegroundColorSpan mForeColor = new ForegroundColorSpan(selectColor);
                builder.setSpan(mForeColor, address.toLowerCase().indexOf(searchString.toLowerCase()), address.toLowerCase().indexOf(searchString.toLowerCase()) + searchString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.placeAddree.setText(builder);
            } else {
                holder.placeAddree.setText(address);
            }
        } else {
            holder.placeName.setText(name);
            holder.placeAddree.setText(address);
        }

    }

    class Holder extends RecyclerView.ViewHolder {
        TextView placeName, placeAddree;
        ImageView placeSelected;
        RelativeLayout rl_item;

        public Holder(@NonNull View itemView) {
            super(itemView);
            placeName = (TextView) itemView.findViewById(R.id.place_name);
            placeAddree = (TextView) itemView.findViewById(R.id.place_adress);
            placeSelected = (ImageView) itemView.findViewById(R.id.place_select);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }


    /**
     * Only stores the string; rows change once the adapter is refreshed.
     */
    public void setSearchString(String string) {
        this.searchString = string;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the normal-list index even while isSearch is true.
     */
    public int getNotifyTip() {
        return notifyTip;
    }

    public void setNotifyTip(int notifyTip) {
        if (isSearch) {
            this.notifyTip2 = notifyTip;
        } else {
            this.notifyTip = notifyTip;
        }
    }

    /**
     * Needs the index for the current mode to lie inside mList, so in search mode setNotifyTip has
     * to be called first.
     */
    public PoiInfo getPoiInfo() {
        if (isSearch)
            return mList.get(notifyTip2);
        else
            return mList.get(notifyTip);
    }

    /**
     * Swaps the data and the mode without notifying, so callers refresh the view after it.
     */
    public void setmList(List<PoiInfo> mList, boolean isSearch) {
        this.mList = mList;
        this.isSearch = isSearch;
    }


    public boolean isSearch() {
        return isSearch;
    }

    public void setOnItemClickListener(ControlsMapAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(PoiInfo poiInfo, int position);
    }
}
