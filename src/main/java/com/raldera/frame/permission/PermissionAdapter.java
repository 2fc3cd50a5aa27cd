/*
 * Lists permission explanations, one row per PermissonEntity, each with an icon, title and
 * description from item_permission. The row count never drops below one. An empty list still
 * yields a single row, for which getItem returns null and getView hides the content container, so
 * the list shows one blank row instead of none.
 */
package com.raldera.frame.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonex.agent.R;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.permission.entity.PermissonEntity;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {

	private List<PermissonEntity> list;
	private Activity activity;

	public PermissionAdapter(Activity activity, List<PermissonEntity> list) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public PermissonEntity getItem(int position) {

		// Any position at or beyond the list size, including position 0 of an empty list, returns
		// null rather than throwing.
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PermissonEntity ac = getItem(position);

		ViewHolder holder = null;

		// A view without a holder tag is inflated fresh; the holder is stored under the view's
		// default tag.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_permission, null);
			holder.iv_premission = convertView.findViewById(R.id.iv_premission);
			holder.tv_premission_title = convertView.findViewById(R.id.tv_premission_title);
			holder.tv_premission_content = convertView.findViewById(R.id.tv_premission_content);
			holder.ll_premission = convertView.findViewById(R.id.ll_premission);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Entities without a title are hidden as well, such as the permission-only extras in the
		// location list. Only permissions that have a description get a visible row.
		if (ac != null && StringUtils.isNotEmpty(ac.title)) {
			holder.ll_premission.setVisibility(View.VISIBLE);
			holder.iv_premission.setImageResource(ac.img);
			holder.tv_premission_title.setText(ac.title);
			holder.tv_premission_content.setText(ac.content);
		} else {
			holder.ll_premission.setVisibility(View.GONE);
		}

		return convertView;

	}

	private class ViewHolder {
		private ImageView iv_premission;
		private TextView tv_premission_title;
		private TextView tv_premission_content;
		private LinearLayout ll_premission;
	}

}
