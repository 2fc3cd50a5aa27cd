/*
 * Renders a list of system messages and picks a row layout for each entry by its template id. Each
 * row is filled from the entry's tplMap of keyed text-and-colour values. getView dispatches to a
 * builder for each template. Each builder inflates its layout, gathers the child views into a
 * holder for that template, shows or hides the timestamp, applies texts and optional colours, and
 * shows an action bar only when the entry has a linkMap. Template 2 also loads an image sized from
 * the screen width computed in the constructor, and template 8 builds one clickable row per link
 * entry.
 */
package com.talvonex.agent.ui.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.MsgSystemEntity;
import com.talvonex.agent.db.model.JumpEntity;
import com.talvonex.agent.db.model.TxtEntity;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.SubPage;

import java.util.List;
import java.util.Map;

public class MsgSystemAdapter extends BaseAdapter {
	private List<MsgSystemEntity> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Image size for template 2 rows, computed once in the constructor and applied to the image
	 * view on every bind.
	 */
	private int imgWidth;
	private int imgHeight;

	public MsgSystemAdapter(List<MsgSystemEntity> list, Context context, int screenWidth) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Width is the screen width less 30dp, and height follows at a fixed width-to-height
		// ratio. Example: with screenWidth 1080 and dip2px returning 90, imgWidth is 990 and
		// imgHeight is 990 / 2.310345 ≈ 428.5, truncated by the int cast to 428.
		imgWidth = screenWidth - DensityUtil.dip2px(context, 30);
		imgHeight = (int) (imgWidth / 2.310345f);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MsgSystemEntity getItem(int position) {
		// There is no bounds check, so list.get throws for a position outside the list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MsgSystemEntity entity = getItem(position);
		// Template ids 1 to 5 and 8 each have their own builder. Any other id, including 6 and 7,
		// falls back to the template 5 layout, so such entries must still carry the key_1 to key_4
		// values that builder reads.
		int tplId = entity.getTplId();
		if (tplId == 1) {
			return getTpl1ContentView(entity, convertView, parent);
		} else if (tplId == 2) {
			return getTpl2ContentView(entity, convertView, parent);
		} else if (tplId == 3) {
			return getTpl3ContentView(entity, convertView, parent);
		} else if (tplId == 4) {
			return getTpl4ContentView(entity, convertView, parent);
		} else if (tplId == 5) {
			return getTpl5ContentView(entity, convertView, parent);
		} else if (tplId == 8) {
			return getTpl8ContentView(entity, convertView, parent);
		} else {
			return getTpl5ContentView(entity, convertView, parent);
		}
	}

	/**
	 * Holds the child views of the template 1 layout found by findViewById, so the binding below
	 * works on fields rather than ids.
	 */
	class Tpl1Holder {
		TextView tv_time;

		TextView tv_title;
		TextView tv_money1;
		TextView tv_money_note1;
		TextView tv_money2;
		TextView tv_money_note2;
		TextView tv_note;

		RelativeLayout rl_action;
		TextView tv_action;
	}

	private View getTpl1ContentView(MsgSystemEntity entity, View convertView, ViewGroup parent) {
		Tpl1Holder holder;
		// A new layout is inflated when no view is given or the given one has no tag; otherwise
		// the tag is cast to Tpl1Holder.
		if (convertView == null || convertView.getTag() == null) {
			// Inflating against parent with attachToRoot false gives the row root the parent's
			// layout params without adding it to the parent; the list attaches the row itself.
			convertView = inflater.inflate(R.layout.item_list_msg_tpl1, parent, false);
			holder = new Tpl1Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_money1 = (TextView) convertView.findViewById(R.id.tv_money1);
			holder.tv_money_note1 = (TextView) convertView.findViewById(R.id.tv_money_note1);
			holder.tv_money2 = (TextView) convertView.findViewById(R.id.tv_money2);
			holder.tv_money_note2 = (TextView) convertView.findViewById(R.id.tv_money_note2);
			holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
			holder.rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);

			// Only the two amount views get the font from StringUtils.setTextFont, applied once
			// right after inflation.
			StringUtils.setTextFont(holder.tv_money1, holder.tv_money2);
		} else {
			holder = (Tpl1Holder) convertView.getTag();
		}

		// isShowTime decides for each entry whether the timestamp is visible, and
		// DateUtil.getMsgTimeFormat turns getTime into display text. Both branches set visibility
		// explicitly.
		if (entity.isShowTime()) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtil.getMsgTimeFormat(entity.getTime()));
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}
		// Every key from key_1 to key_6 must be present in tplMap, because each one is read for
		// .text without a null check.
		Map<String, TxtEntity> map = entity.getTplMap();
		TxtEntity key_1 = map.get("key_1");// 标题
		TxtEntity key_2 = map.get("key_2");// key数值
		TxtEntity key_3 = map.get("key_3");// 单位
		TxtEntity key_4 = map.get("key_4");// value数值
		TxtEntity key_5 = map.get("key_5");// 单位
		TxtEntity key_6 = map.get("key_6");// 温馨提示

		holder.tv_title.setText(key_1.text);
		// A colour is applied only when non-empty. Color.parseColor throws
		// IllegalArgumentException for a string it cannot parse, such as one with no leading #
		// that is not a known colour name. The same pattern repeats for every key here and in the
		// other builders.
		if (StringUtils.isNotEmpty(key_1.color)) {
			holder.tv_title.setTextColor(Color.parseColor(key_1.color));
		}
		holder.tv_money1.setText(key_2.text);
		if (StringUtils.isNotEmpty(key_2.color)) {
			holder.tv_money1.setTextColor(Color.parseColor(key_2.color));
		}
		holder.tv_money_note1.setText(key_3.text);
		if (StringUtils.isNotEmpty(key_3.color)) {
			holder.tv_money_note1.setTextColor(Color.parseColor(key_3.color));
		}
		holder.tv_money2.setText(key_4.text);
		if (StringUtils.isNotEmpty(key_4.color)) {
			holder.tv_money2.setTextColor(Color.parseColor(key_4.color));
		}
		holder.tv_money_note2.setText(key_5.text);
		if (StringUtils.isNotEmpty(key_5.color)) {
			holder.tv_money_note2.setTextColor(Color.parseColor(key_5.color));
		}
		holder.tv_note.setText(key_6.text);
		if (StringUtils.isNotEmpty(key_6.color)) {
			holder.tv_note.setTextColor(Color.parseColor(key_6.color));
		}

		// A null linkMap hides the action bar. When it is present, link_title supplies the label
		// and link_title_color an optional colour. Every builder ends with this same block.
		Map<String, String> linkMap = entity.getLinkMap();
		if (linkMap == null) {
			holder.rl_action.setVisibility(View.GONE);
		} else {
			holder.rl_action.setVisibility(View.VISIBLE);
			holder.tv_action.setText(linkMap.get("link_title"));
			if (StringUtils.isNotEmpty(linkMap.get("link_title_color"))) {
				holder.tv_action.setTextColor(Color.parseColor(linkMap.get("link_title_color")));
			}
		}

		return convertView;
	}

	class Tpl2Holder {
		TextView tv_time;

		ImageView iv_img;

		TextView tv_title;
		TextView tv_sub_title;

		RelativeLayout rl_action;
		TextView tv_action;
	}

	private View getTpl2ContentView(MsgSystemEntity entity, View convertView, ViewGroup parent) {
		Tpl2Holder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_msg_tpl2, parent, false);
			holder = new Tpl2Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);

			holder.rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
		} else {
			holder = (Tpl2Holder) convertView.getTag();
		}

		if (entity.isShowTime()) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtil.getMsgTimeFormat(entity.getTime()));
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}
		Map<String, TxtEntity> map = entity.getTplMap();
		TxtEntity key_1 = map.get("key_1");// 图片url
		TxtEntity key_2 = map.get("key_2");// 标题
		TxtEntity key_3 = map.get("key_3");// 副标题

		// The image is set to imgWidth by imgHeight on every bind. The cast requires the image's
		// layout params to be RelativeLayout.LayoutParams, which holds only while its parent in
		// item_list_msg_tpl2 is a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_img.getLayoutParams();
		layoutParams.width = imgWidth;
		layoutParams.height = imgHeight;
		holder.iv_img.setLayoutParams(layoutParams);

		// key_1.text is passed to Glide as the image source, and Glide loads it into the view
		// asynchronously.
		Glide.with(context).load(key_1.text).into(holder.iv_img);

		holder.tv_title.setText(key_2.text);
		if (StringUtils.isNotEmpty(key_2.color)) {
			holder.tv_title.setTextColor(Color.parseColor(key_2.color));
		}

		holder.tv_sub_title.setText(key_3.text);
		if (StringUtils.isNotEmpty(key_3.color)) {
			holder.tv_sub_title.setTextColor(Color.parseColor(key_3.color));
		}

		Map<String, String> linkMap = entity.getLinkMap();
		if (linkMap == null) {
			holder.rl_action.setVisibility(View.GONE);
		} else {
			holder.rl_action.setVisibility(View.VISIBLE);
			holder.tv_action.setText(linkMap.get("link_title"));
			if (StringUtils.isNotEmpty(linkMap.get("link_title_color"))) {
				holder.tv_action.setTextColor(Color.parseColor(linkMap.get("link_title_color")));
			}
		}

		return convertView;
	}

	class Tpl3Holder {
		TextView tv_time;

		TextView tv_title;
		TextView tv_sub_title;
		TextView tv_note;

		RelativeLayout rl_action;
		TextView tv_action;
	}

	private View getTpl3ContentView(MsgSystemEntity entity, View convertView, ViewGroup parent) {
		Tpl3Holder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_msg_tpl3, parent, false);
			holder = new Tpl3Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
			holder.rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
		} else {
			holder = (Tpl3Holder) convertView.getTag();
		}

		// Template 3 reads key_1 to key_3 as title, subtitle and note before it sets the
		// timestamp; the order has no effect because each step sets different views.
		Map<String, TxtEntity> map = entity.getTplMap();
		TxtEntity key_1 = map.get("key_1");// 标题
		TxtEntity key_2 = map.get("key_2");// 副标题
		TxtEntity key_3 = map.get("key_3");// 温馨提示

		holder.tv_title.setText(key_1.text);
		if (StringUtils.isNotEmpty(key_1.color)) {
			holder.tv_title.setTextColor(Color.parseColor(key_1.color));
		}
		holder.tv_sub_title.setText(key_2.text);
		if (StringUtils.isNotEmpty(key_2.color)) {
			holder.tv_sub_title.setTextColor(Color.parseColor(key_2.color));
		}
		holder.tv_note.setText(key_3.text);
		if (StringUtils.isNotEmpty(key_3.color)) {
			holder.tv_note.setTextColor(Color.parseColor(key_3.color));
		}

		if (entity.isShowTime()) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtil.getMsgTimeFormat(entity.getTime()));
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}

		Map<String, String> linkMap = entity.getLinkMap();
		if (linkMap == null) {
			holder.rl_action.setVisibility(View.GONE);
		} else {
			holder.rl_action.setVisibility(View.VISIBLE);
			holder.tv_action.setText(linkMap.get("link_title"));
			if (StringUtils.isNotEmpty(linkMap.get("link_title_color"))) {
				holder.tv_action.setTextColor(Color.parseColor(linkMap.get("link_title_color")));
			}
		}

		return convertView;
	}

	class Tpl4Holder {
		TextView tv_time;

		TextView tv_title;
		TextView tv_sub_title;

		RelativeLayout rl_action;
		TextView tv_action;
	}

	private View getTpl4ContentView(MsgSystemEntity entity, View convertView, ViewGroup parent) {
		Tpl4Holder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_msg_tpl4, parent, false);
			holder = new Tpl4Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			holder.rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
		} else {
			holder = (Tpl4Holder) convertView.getTag();
		}

		// Template 4 needs only key_1 and key_2, shown as title and subtitle; both must be
		// present.
		Map<String, TxtEntity> map = entity.getTplMap();
		TxtEntity key_1 = map.get("key_1");// 通知标题
		TxtEntity key_2 = map.get("key_2");// 通知内容

		holder.tv_title.setText(key_1.text);
		if (StringUtils.isNotEmpty(key_1.color)) {
			holder.tv_title.setTextColor(Color.parseColor(key_1.color));
		}
		holder.tv_sub_title.setText(key_2.text);
		if (StringUtils.isNotEmpty(key_2.color)) {
			holder.tv_sub_title.setTextColor(Color.parseColor(key_2.color));
		}

		if (entity.isShowTime()) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtil.getMsgTimeFormat(entity.getTime()));
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}

		Map<String, String> linkMap = entity.getLinkMap();
		if (linkMap == null) {
			holder.rl_action.setVisibility(View.GONE);
		} else {
			holder.rl_action.setVisibility(View.VISIBLE);
			holder.tv_action.setText(linkMap.get("link_title"));
			if (StringUtils.isNotEmpty(linkMap.get("link_title_color"))) {
				holder.tv_action.setTextColor(Color.parseColor(linkMap.get("link_title_color")));
			}
		}

		return convertView;
	}

	class Tpl5Holder {
		TextView tv_time;

		TextView tv_title;
		TextView tv_money;
		TextView tv_sub_title;
		TextView tv_note;

		RelativeLayout rl_action;
		TextView tv_action;
	}

	private View getTpl5ContentView(MsgSystemEntity entity, View convertView, ViewGroup parent) {
		Tpl5Holder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_msg_tpl5, parent, false);
			holder = new Tpl5Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);

			holder.rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
		} else {
			holder = (Tpl5Holder) convertView.getTag();
		}

		// key_3 feeds the subtitle view. key_2 goes to the amount view, which gets the custom font
		// below on every bind rather than once at inflation as in template 1.
		Map<String, TxtEntity> map = entity.getTplMap();
		TxtEntity key_1 = map.get("key_1");// 标题
		TxtEntity key_2 = map.get("key_2");// 金额
		TxtEntity key_3 = map.get("key_3");
		TxtEntity key_4 = map.get("key_4");// 备注

		holder.tv_title.setText(key_1.text);
		if (StringUtils.isNotEmpty(key_1.color)) {
			holder.tv_title.setTextColor(Color.parseColor(key_1.color));
		}
		holder.tv_money.setText(key_2.text);
		if (StringUtils.isNotEmpty(key_2.color)) {
			holder.tv_money.setTextColor(Color.parseColor(key_2.color));
		}
		holder.tv_sub_title.setText(key_3.text);
		if (StringUtils.isNotEmpty(key_3.color)) {
			holder.tv_sub_title.setTextColor(Color.parseColor(key_3.color));
		}
		holder.tv_note.setText(key_4.text);
		if (StringUtils.isNotEmpty(key_4.color)) {
			holder.tv_note.setTextColor(Color.parseColor(key_4.color));
		}

		if (entity.isShowTime()) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtil.getMsgTimeFormat(entity.getTime()));
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}

		StringUtils.setTextFont(holder.tv_money);

		Map<String, String> linkMap = entity.getLinkMap();
		if (linkMap == null) {
			holder.rl_action.setVisibility(View.GONE);
		} else {
			holder.rl_action.setVisibility(View.VISIBLE);
			holder.tv_action.setText(linkMap.get("link_title"));
			if (StringUtils.isNotEmpty(linkMap.get("link_title_color"))) {
				holder.tv_action.setTextColor(Color.parseColor(linkMap.get("link_title_color")));
			}
		}
		return convertView;
	}

	class Tpl8Holder {
		TextView tv_time;

		TextView tv_key1;
		TextView tv_key2;
		TextView tv_key3;
		TextView tv_key4;

		LinearLayout ll_link;

		RelativeLayout rl_action;
		TextView tv_action;
	}

	private View getTpl8ContentView(MsgSystemEntity entity, View convertView, ViewGroup parent) {
		Tpl8Holder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_list_msg_tpl8, parent, false);
			holder = new Tpl8Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_key1 = (TextView) convertView.findViewById(R.id.tv_key1);
			holder.tv_key2 = (TextView) convertView.findViewById(R.id.tv_key2);
			holder.tv_key3 = (TextView) convertView.findViewById(R.id.tv_key3);
			holder.tv_key4 = (TextView) convertView.findViewById(R.id.tv_key4);

			holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);

			holder.rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
		} else {
			holder = (Tpl8Holder) convertView.getTag();
		}

		Map<String, TxtEntity> map = entity.getTplMap();
		// Unlike the other templates, each of key_1 to key_4 is optional here, and a missing key
		// hides its view instead of failing. For example, an entry with only key_1 and key_3 shows
		// two lines.
		if (map.containsKey("key_1")) {
			TxtEntity key_1 = map.get("key_1");
			holder.tv_key1.setText(key_1.text);
			if (StringUtils.isNotEmpty(key_1.color)) {
				holder.tv_key1.setTextColor(Color.parseColor(key_1.color));
			}
			holder.tv_key1.setVisibility(View.VISIBLE);
		} else {
			holder.tv_key1.setVisibility(View.GONE);
		}
		if (map.containsKey("key_2")) {
			TxtEntity key_2 = map.get("key_2");
			holder.tv_key2.setText(key_2.text);
			if (StringUtils.isNotEmpty(key_2.color)) {
				holder.tv_key2.setTextColor(Color.parseColor(key_2.color));
			}
			holder.tv_key2.setVisibility(View.VISIBLE);
		} else {
			holder.tv_key2.setVisibility(View.GONE);
		}
		if (map.containsKey("key_3")) {
			TxtEntity key_3 = map.get("key_3");
			holder.tv_key3.setText(key_3.text);
			if (StringUtils.isNotEmpty(key_3.color)) {
				holder.tv_key3.setTextColor(Color.parseColor(key_3.color));
			}
			holder.tv_key3.setVisibility(View.VISIBLE);
		} else {
			holder.tv_key3.setVisibility(View.GONE);
		}
		if (map.containsKey("key_4")) {
			TxtEntity key_4 = map.get("key_4");
			holder.tv_key4.setText(key_4.text);
			if (StringUtils.isNotEmpty(key_4.color)) {
				holder.tv_key4.setTextColor(Color.parseColor(key_4.color));
			}
			holder.tv_key4.setVisibility(View.VISIBLE);
		} else {
			holder.tv_key4.setVisibility(View.GONE);
		}

		if (entity.isShowTime()) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtil.getMsgTimeFormat(entity.getTime()));
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}

		// getKey_link must return a non-null list; an empty list hides the link container.
		if (entity.getKey_link().size() > 0) {
			holder.ll_link.setVisibility(View.VISIBLE);
			// Clearing first leaves the container with exactly one row for each current link, even
			// if it already holds rows from an earlier bind.
			holder.ll_link.removeAllViews();

			// jumpEntity is final so the click listener below can capture it, and each row opens
			// the page for its own link.
			for (final JumpEntity jumpEntity : entity.getKey_link()) {
				View view = inflater.inflate(R.layout.layout_msg_link, null);
				TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
				tv_action.setText(jumpEntity.link_title.text);
				if (StringUtils.isNotEmpty(jumpEntity.link_title.color)) {
					tv_action.setTextColor(Color.parseColor(jumpEntity.link_title.color));
				}
				holder.ll_link.addView(view);
				// The listener is set on the whole inflated link row, not only on its label.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// SubPage.jumpAppPage turns the link into an Intent. A null result means
						// no page is opened and the click does nothing.
						Intent intent = SubPage.jumpAppPage(context, jumpEntity);
						if (intent != null) {
							context.startActivity(intent);
						}
					}
				});
			}
		} else {
			holder.ll_link.setVisibility(View.GONE);
		}

		// The action bar is handled as in the other templates, separately from the link rows
		// above.
		Map<String, String> linkMap = entity.getLinkMap();
		if (linkMap == null) {
			holder.rl_action.setVisibility(View.GONE);
		} else {
			holder.rl_action.setVisibility(View.VISIBLE);
			holder.tv_action.setText(linkMap.get("link_title"));
			if (StringUtils.isNotEmpty(linkMap.get("link_title_color"))) {
				holder.tv_action.setTextColor(Color.parseColor(linkMap.get("link_title_color")));
			}
		}

		return convertView;
	}
}
