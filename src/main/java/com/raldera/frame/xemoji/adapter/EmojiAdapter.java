package com.raldera.frame.xemoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvonex.agent.R;
import com.raldera.frame.xemoji.utils.XemojiFrameAdapter;
import com.raldera.frame.xemoji.utils.XemojiPage;
import com.raldera.frame.xemoji.utils.XemojiSetEntity;
import com.raldera.frame.xemoji.utils.XemojiUtils;

/**
 * Adapter with the classic emoji set at index 0; when a larger set count is given, the indices
 * after it hold the emoji set.
 */
public class EmojiAdapter extends XemojiFrameAdapter{
	
	private Context context;
	private XemojiPage.XemojiListener listener;
	/**
	 * Defaults to 1 when the two-argument constructor is used.
	 */
	private int pageCount = 1;
	
	public EmojiAdapter(Context context, int pageCount, XemojiPage.XemojiListener listener){
		super();
		this.context = context;
		this.pageCount = pageCount;
		this.listener = listener;
	}
	
	public EmojiAdapter(Context context, XemojiPage.XemojiListener listener){
		super();
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public int getXemojiSetCount() {
		return pageCount;
	}

	@Override
	public XemojiSetEntity getXemojiSet(int location) {
		// Every index except 0 gives the emoji set, which getXemojiPageCount also knows.
		if(location != 0){
			return XemojiUtils.getEmojiSet();
		}
		return XemojiUtils.getClassicSet();
	}

	@Override
	public int getXemojiPageCount(XemojiSetEntity xemojiSet) {
		
		// Matched by set name; the classic set and "emoji" each take one page.
		if(xemojiSet.getSetname().equals("经典")){
			return 1;
		}
		
		if(xemojiSet.getSetname().equals("emoji")){
			return 1;
		}
		// -1 for any other set name.
		return -1;
	}

	@Override
	public int getXemojiSetToolWidth(XemojiSetEntity xemojiSet) {
		// 60dp as pixels; 180px at density 3.
		return (int)(context.getResources().getDisplayMetrics().density * 60);
	}

	@Override
	public View getXemojiSetToolView(XemojiSetEntity xemojiSet) {
		LinearLayout view = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_toolbtn, null);
		ImageView iv = (ImageView)view.findViewById(R.id.iv_icon);
		iv.setImageResource(XemojiUtils.getDrawableId(context, xemojiSet.getUri()));
		return view;
	}

	@Override
	public XemojiPage getXemojiPage(XemojiSetEntity xemojiSet, XemojiPage page) {
		// No page to reuse: a new one shows the set in its visible second grid.
		if(page == null){
			page = new ClassicXemojiPage(context, XemojiUtils.getClassicSet(), xemojiSet);
		}
		page.setXemojiListener(listener);
		return page;
	}

	@Override
	public XemojiPage getXemojiPage(XemojiSetEntity xemojiSet1,
			XemojiSetEntity xemojiSet2, XemojiPage page) {
		// Ignores the page passed in and always builds a new ClassicXemojiPage.
		XemojiPage p = new ClassicXemojiPage(context, xemojiSet1, xemojiSet2);
		p.setXemojiListener(listener);
		return p;
	}

}
