/*
 * Shows AddIocn entries as rows and pads the list passed in with placeholder entries in getCount,
 * so that its length is a multiple of 8. getView binds each row: real entries show an icon, a
 * title and an optional new-tip, and placeholders with id 10000 hide their whole icon block. Each
 * row keeps its child views in a ViewHolder stored under the R.id.item_add_fragment tag key.
 */
package com.talvonex.agent.ui.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.AddIocn;

import java.util.ArrayList;
import java.util.List;

public class AddFragmentAdapter extends BaseAdapter {
	private List<AddIocn> list = new ArrayList<AddIocn>();
	private Activity activity;

	public AddFragmentAdapter(List<AddIocn> list, Activity activity) {
		super();
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// pad the list with placeholder items up to a multiple of 8
		if (list.size() % 8 != 0) {
			// Example: 13 entries leave remainder 5, so 3 fillers are appended and 16 is returned;
			// an empty list has remainder 0 and stays at 0. The fillers are added to the same list
			// object the constructor stored, so getList and the caller see them too, and later
			// calls add nothing more because the size is then a multiple of 8.
			int remainder = (list.size() % 8);
			int missing = 8- remainder;
			for(int k=0;k< missing ; k++){
				AddIocn filler = new AddIocn();
				filler.id = 10000;
				list.add(filler);
			}
		}
		return list.size();
	}

	@Override
	public AddIocn getItem(int position) {
		if (position < list.size()) {
			return list.get(position);
		}

		return null;
	}

	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddIocn item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag(R.id.item_add_fragment) == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_fragment, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_iocn);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.ly_iocn = (LinearLayout) convertView.findViewById(R.id.ly_iocn);
			convertView.setTag(R.id.item_add_fragment, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.item_add_fragment);
		}
		
		// id 10000 marks the padding entries that getCount adds.
		if(item.id != 10000){
			holder.ly_iocn.setVisibility(View.VISIBLE);
			holder.iv_icon.setBackgroundResource(item.iocn);
			holder.tv_title.setText(item.title);
			if(item.isnew){
				holder.tv_tip.setVisibility(View.VISIBLE);
			}else{
				holder.tv_tip.setVisibility(View.GONE);
			}
		}else{
			holder.ly_iocn.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView iv_icon;
		private TextView tv_title;
		private TextView tv_tip;
		private LinearLayout ly_iocn;
	}

	
	/**
	 * @return the list
	 */
	public List<AddIocn> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<AddIocn> list) {
		this.list = list;
	}

}
