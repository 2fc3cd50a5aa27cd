/*
 * Backs a single-choice list. Each SelectEntity becomes one row inflated from item_select, showing
 * its content text, and a check image appears only on the row whose id equals selectId. Callers
 * can read and change selectId, gravity and the list directly. Those changes show up on the next
 * getView pass, which BaseAdapter triggers after notifyDataSetChanged; setList on its own does not
 * redraw anything.
 */
package com.raldera.frame.dialog.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.SelectEntity;

import java.util.List;

public class SelectAdapter extends BaseAdapter {

	private Activity activity;
	private List<SelectEntity> list;
	/**
	 * Id of the checked entity. Each row compares it with SelectEntity.getId(), so a value that
	 * matches no entity leaves every row unmarked.
	 */
	public int selectId;
	public int isNullView = 0;
	/**
	 * A value of 1 adds ALIGN_PARENT_LEFT to the row text inside its RelativeLayout. The default
	 * 0, set by the first constructor, leaves the layout's own alignment.
	 */
	public int gravity = 0;

	public SelectAdapter(int selectId, List<SelectEntity> list, Activity activity) {
		this.selectId = selectId;
		this.list = list;
		this.activity = activity;

	}

	public SelectAdapter(int gravity, int selectId, List<SelectEntity> list, Activity activity) {
		this.gravity = gravity;
		this.selectId = selectId;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// One row per entity; an empty list shows no rows.
		return list.size();
	}

	@Override
	public SelectEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectEntity ac = getItem(position);

		ViewHolder holder = null;

		// A recycled view is reused only if it carries a holder under the tag_select key. Any
		// other view passed in is dropped and a fresh row is inflated.
		if (convertView == null || convertView.getTag(R.id.tag_select) == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_select, null);

			holder.tv_content = convertView.findViewById(R.id.tv_content);
			holder.iv_select = convertView.findViewById(R.id.iv_select);

			convertView.setTag(R.id.tag_select, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_select);
		}
		if (selectId == ac.getId()) {
			holder.iv_select.setVisibility(View.VISIBLE);
		} else {
			holder.iv_select.setVisibility(View.GONE);
		}


		holder.tv_content.setText(ac.getContent());

		if (gravity == 1) {
			RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.tv_content.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}

		return convertView;

	}

	public List<SelectEntity> getList() {
		return list;
	}

	public void setList(List<SelectEntity> list) {
		this.list = list;
	}

	private class ViewHolder {

		private TextView tv_content;
		private ImageView iv_select;
	}

}
