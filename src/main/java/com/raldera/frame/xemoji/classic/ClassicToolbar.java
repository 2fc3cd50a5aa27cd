/*
 * Builds a horizontal strip with one button per emoji set, taken from the adapter. The strip is
 * rebuilt each time the adapter reports a change. Tapping a button passes its set to the listener,
 * then highlights it. Highlighting compares each child's tag with the given set.
 */
package com.raldera.frame.xemoji.classic;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvonex.agent.R;
import com.raldera.frame.xemoji.utils.XemojiFrameAdapter;
import com.raldera.frame.xemoji.utils.XemojiSetEntity;
import com.raldera.frame.xemoji.utils.XemojiToolbar;

public class ClassicToolbar extends XemojiToolbar {

	public ToolbarObserver observer;
	
	public ClassicToolbar(Context context) {
		this(context, null);
	}
	
	public ClassicToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelected(XemojiSetEntity xemojiSet) {
		for(int i = 0;i < getChildCount();i ++) {
			View view = getChildAt(i);
			// Every child needs a non-null tag, which onChanged sets on each button.
			if(view.getTag().equals(xemojiSet)) {
				view.setSelected(true);
				view.setBackgroundColor(getResources().getColor(R.color.main_gray_bg));
			} else {
				view.setSelected(false);
				view.setBackgroundColor(getResources().getColor(R.color.xemoji_toolbar));
			}
		}
	}
	
	@Override
	public void setAdapter(XemojiFrameAdapter adapter) {
		super.setAdapter(adapter);
		// Calling onChanged directly builds the buttons at once instead of waiting for the first
		// change notice.
		adapter.registerDataSetObserver(observer = new ToolbarObserver());
		observer.onChanged();
	}
	
	private class ToolbarObserver extends DataSetObserver{

		@Override
		public void onChanged() {
			// Old buttons are dropped so the strip matches the adapter's current set count.
			removeAllViews();
			
			View.OnClickListener listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ClassicToolbar.this.listener != null) {
						ClassicToolbar.this.listener.onSelected((XemojiSetEntity)v.getTag());
					}
					// The listener hears about the tap before the strip updates its highlight.
					setSelected((XemojiSetEntity)v.getTag());
				}
			};
			
			for(int i = 0;i < adapter.getXemojiSetCount();i ++) {
				XemojiSetEntity entity = adapter.getXemojiSet(i);
				
				View view = adapter.getXemojiSetToolView(entity);
				view.setTag(entity);
				view.setOnClickListener(listener);
				
				// Width comes from the adapter per set, and height fills the toolbar.
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adapter.getXemojiSetToolWidth(entity),LinearLayout.LayoutParams.MATCH_PARENT);
				addView(view,lp);
			}
			
			// The set at index 0 is highlighted after every rebuild.
			setSelected(adapter.getXemojiSet(0));
		}
		
	}

}
