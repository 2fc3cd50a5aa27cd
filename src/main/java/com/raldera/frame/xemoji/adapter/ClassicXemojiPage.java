/*
 * Fills two emoji grids on one page. Each cell index below the grid's row count times its column
 * count either gets an image with click and long-click handlers, or is cleared. Each filled cell's
 * set and emoji are stored as view tags and read back when the cell is tapped. The layout arrays
 * returned here are handed to the base class, which uses them to size cells and add padding.
 */
package com.raldera.frame.xemoji.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvonex.agent.R;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.xemoji.utils.XemojiEntity;
import com.raldera.frame.xemoji.utils.XemojiPage;
import com.raldera.frame.xemoji.utils.XemojiSetEntity;
import com.raldera.frame.xemoji.utils.XemojiUtils;

public class ClassicXemojiPage extends XemojiPage{

	// 布局行、列
	public static final int ROW = 3;
	public static final int COLUMN = 7;
	
	// 表情宽、高度
	public static final int XEMOJI_WIDTH = 35;
	public static final int XEMOJI_HEIGHT = 35;
	
	public ClassicXemojiPage(Context context, XemojiSetEntity xemojiSet1, XemojiSetEntity xemojiSet2){
		super(context,xemojiSet1,xemojiSet2);
	}

	@Override
	protected int[] getCRWH() {
		// Order is columns, rows, then cell width and cell height converted from dp to pixels.
		return new int[]{COLUMN,ROW,XemojiUtils.dpToPx(getContext(), XEMOJI_WIDTH),XemojiUtils.dpToPx(getContext(), XEMOJI_HEIGHT)};
	}

	@Override
	protected int[] getPaddings() {
		// Only the second and fourth entries are non-zero, each 15 dp in pixels.
		return new int[]{0,XemojiUtils.dpToPx(getContext(),15),0,XemojiUtils.dpToPx(getContext(),15)};
	}

	@Override
	protected int[] getContainerPaddings() {
		return new int[]{0,XemojiUtils.dpToPx(getContext(), 5),0,XemojiUtils.dpToPx(getContext(), 5)};
	}

	@Override
	protected int[] getRowPaddings() {
		return null;
	}
	
	private XemojiEntity getDelEntity(){
		XemojiEntity xemoji = new XemojiEntity();
		xemoji.setId(-1L);
		xemoji.setContent("删除");
		xemoji.setCount(0);
		xemoji.setSetname("经典");
		xemoji.setUid(ValueUtils.getUid());
		xemoji.setUri("drawable://face_back.png");
		return xemoji;
	}
	
	@Override
	public void showData() {
		
		// One listener serves every cell, reading the set and emoji back from the tapped view's
		// tags. The null check runs at tap time, so a listener set after showData is still used.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClassicXemojiPage.this.listener != null){
					ClassicXemojiPage.this.listener.onXemojiClick((XemojiSetEntity)v.getTag(R.id.key_xemojiset),(XemojiEntity)v.getTag(R.id.key_xemoji));
				}
			}
		};
		
		View.OnLongClickListener longListener = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(ClassicXemojiPage.this.listener != null){
					ClassicXemojiPage.this.listener.onXemojiLongClick((XemojiSetEntity)v.getTag(R.id.key_xemojiset),(XemojiEntity)v.getTag(R.id.key_xemoji));
				}
				// Returning true consumes the long press, so Android does not also deliver a click
				// for it.
				return true;
			}
		};
		
		int count = xemojiSet2.xemojis.size();
		
		// Indices past the set's size are blanked. For example, with a 21-cell grid and a set of
		// 10 emoji, cells 0 to 9 are filled and cells 10 to 20 are cleared.
		for(int i = 0;i < row2 * column;i ++){
			LinearLayout container = getClassicXemojiContainer(i);
			// A null container is skipped, leaving that index untouched.
			if(container != null){
				if(i < count){
					ImageView iv = new ImageView(getContext());
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(xemojiWidth, xemojiHeight);
					
					XemojiUtils.displayXemoji(iv, i, xemojiSet2.xemojis.get(i));
					
					container.setTag(R.id.key_xemojiset, xemojiSet2);
					container.setTag(R.id.key_xemoji, xemojiSet2.xemojis.get(i));
					container.setBackgroundResource(R.drawable.iv_face);
					container.setOnClickListener(listener);
					container.setOnLongClickListener(longListener);
					
					container.addView(iv,params);
				}
				else{
					// Clearing the background and both listeners makes a blank cell neither look
					// like an emoji slot nor respond to taps.
					container.removeAllViews();
					container.setBackgroundResource(0);
					container.setOnClickListener(null);
					container.setOnLongClickListener(null);
				}
			}
		}
		
		// Second pass repeats the same fill-or-clear rule for the other set, using the second
		// container lookup.
		count = xemojiSet3.xemojis.size();
		
		for(int i = 0;i < row3 * column;i ++){
			LinearLayout container = getClassicXemojiContainer2(i);
			if(container != null){
				if(i < count){
					ImageView iv = new ImageView(getContext());
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(xemojiWidth, xemojiHeight);
					
					XemojiUtils.displayXemoji(iv, i, xemojiSet3.xemojis.get(i));
					
					container.setTag(R.id.key_xemojiset, xemojiSet3);
					container.setTag(R.id.key_xemoji, xemojiSet3.xemojis.get(i));
					container.setBackgroundResource(R.drawable.iv_face);
					container.setOnClickListener(listener);
					container.setOnLongClickListener(longListener);
					
					container.addView(iv,params);
				}
				else{
					container.removeAllViews();
					container.setBackgroundResource(0);
					container.setOnClickListener(null);
					container.setOnLongClickListener(null);
				}
			}
		}
		
	}

}
