/*
 * Abstract scrolling page that lays out two emoji sets as fixed grids of empty cell containers,
 * which a subclass fills in showData and hideData empties again. The constructor sizes each grid
 * from its set's emoji count and from the column count given by getCRWH. It builds a vertical root
 * holding, in order, a title and grid for the first set and then a title and grid for the second
 * set. The first set's title and grid are hidden, so only the second grid shows. The container
 * lookups and hideData find cells by these fixed child indices, so that order must not change.
 */
package com.raldera.frame.xemoji.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvonex.agent.R;

/**
 * 表情页面。
 * 提供显示数据方法：showData()
 * 提供隐藏数据方法：hideData()
 * 提供设置表情监听方法：setXemojiListener()
 */
public abstract class XemojiPage extends ScrollView {
	public static final int ID_XEMOJIDEL = -1;
	public static final int ID_XEMOJIADD = -2;
	public static final int ID_XEMOJIDICE1 = -3;
	public static final int ID_XEMOJIDICE2 = -4;
	public static final int ID_XEMOJIDICE3 = -5;
	public static final int ID_XEMOJIDICE4 = -6;
	public static final int ID_XEMOJIDICE5 = -7;
	public static final int ID_XEMOJIDICE6 = -8;
	public static final int ID_XEMOJIDICE7 = -9;
	public static final int ID_XEMOJIFIST = -10;
	
	/** 表情组 */
	public final XemojiSetEntity xemojiSet2,xemojiSet3;
	/**
	 * Cell width and height in pixels, from getCRWH indices 2 and 3; the layout built here sizes
	 * cells by weight and does not read them.
	 */
	public final int xemojiHeight,xemojiWidth;
	/**
	 * Row counts of the two grids, each the set's emoji count divided by column and rounded up.
	 */
	public final int row2,row3;
	public final int column;
	/**
	 * Callback for emoji clicks and long clicks, set through setXemojiListener.
	 */
	public XemojiListener listener;

	/**
	 * Both sets must be non-null, since each one's xemojis list is sized here. getCRWH is called
	 * from this constructor before subclass field initializers run, so an override must not depend
	 * on subclass fields.
	 */
	public XemojiPage(Context context, XemojiSetEntity xemojiSet2, XemojiSetEntity xemojiSet3){
        super(context);
		this.xemojiSet2 = xemojiSet2;
		int count2 = xemojiSet2.xemojis.size();
		this.xemojiSet3 = xemojiSet3;
		int count3 = xemojiSet3.xemojis.size();

        int[] loutParams = getCRWH();
        this.column = loutParams[0];
        // Ceiling division: with 7 columns, 20 emojis give 20/7 = 2 plus 1 for the remainder 6, so
        // 3 rows, while 21 give exactly 3. getCRWH must return a positive column count, or this
        // division throws.
        this.row2 = count2 / column + (count2 %column == 0 ? 0 : 1);
        this.row3 = count3 / column + (count3 %column == 0 ? 0 : 1);
        this.xemojiWidth = loutParams[2];
        this.xemojiHeight = loutParams[3];

        // The root's children by index are 0 first title, 1 first grid, 2 second title and 3
        // second grid; cell lookups rely on indices 1 and 3.
        LinearLayout myRoot = new LinearLayout(context);
        myRoot.setGravity(Gravity.CENTER);
        myRoot.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        myRoot.setLayoutParams(rootParams);
		
        TextView title = new TextView(context);
        title.setText("全部表情");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        title.setTextColor(getResources().getColor(R.color.text_gray_color));
        title.setPadding(XemojiUtils.dpToPx(getContext(), 5), XemojiUtils.dpToPx(getContext(), 5), 0,
                XemojiUtils.dpToPx(getContext(), 10));
        myRoot.addView(title);
        // The first set's title is added but hidden; it still occupies index 0 of the root.
        title.setVisibility(GONE);
        //建立表格
        LinearLayout gridPanel = new LinearLayout(context);
        LinearLayout.LayoutParams gridPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        gridPanel.setGravity(Gravity.CENTER);
        gridPanel.setOrientation(LinearLayout.VERTICAL);

        // Each row gets column equal-weight cells, so every row has the same cell count even when
        // the last row of emojis is short; 20 emojis in 7 columns give 21 cells, one left empty.
        for(int row = 0 ; row < row2 ; row ++){
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout rowPanel = new LinearLayout(context);
            rowPanel.setGravity(Gravity.CENTER);
            rowPanel.setWeightSum(column);
            rowPanel.setOrientation(LinearLayout.HORIZONTAL);
            // Asked once per row; null leaves the row without padding.
            int[] rowPaddings = getRowPaddings();
            if(null != rowPaddings){
                rowPanel.setPadding(rowPaddings[0], rowPaddings[1], rowPaddings[2], rowPaddings[3]);
            }
            for(int idx = 0 ; idx < column ; idx ++){
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                LinearLayout xemojiPanel = new LinearLayout(context);
                xemojiPanel.setGravity(Gravity.CENTER);
                xemojiPanel.setWeightSum(1f);
                xemojiPanel.setOrientation(LinearLayout.VERTICAL);
                int[] containerPaddings = getContainerPaddings();
                if(null != containerPaddings){
                    xemojiPanel.setPadding(containerPaddings[0], containerPaddings[1], containerPaddings[2], containerPaddings[3]);
                }
                rowPanel.addView(xemojiPanel, param);
            }
            gridPanel.addView(rowPanel, rowParams);
        }

        myRoot.addView(gridPanel, gridPanelParams);
        // The first grid is hidden but stays in place as root child 1, so getContainer and
        // hideData still reach its cells.
        gridPanel.setVisibility(GONE);
        TextView titleReal = new TextView(context);
        titleReal.setText("emoji表情");
        titleReal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleReal.setTextColor(getResources().getColor(R.color.text_gray_color));
        titleReal.setPadding(XemojiUtils.dpToPx(getContext(), 5), XemojiUtils.dpToPx(getContext(), 5), 0,
                XemojiUtils.dpToPx(getContext(), 10));
        // The second title stays visible as root child 2.
        myRoot.addView(titleReal);
        LinearLayout gridReal = new LinearLayout(context);
        LinearLayout.LayoutParams gridRealParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        gridReal.setGravity(Gravity.CENTER);
        gridReal.setOrientation(LinearLayout.VERTICAL);
        // Same row and cell structure as the first grid, sized by row3 for the second set.
        for(int row = 0 ; row < row3 ; row ++){
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout rowPanel = new LinearLayout(context);
            rowPanel.setGravity(Gravity.CENTER);
            rowPanel.setWeightSum(column);
            rowPanel.setOrientation(LinearLayout.HORIZONTAL);
            int[] rowPaddings = getRowPaddings();
            if(null != rowPaddings){
                rowPanel.setPadding(rowPaddings[0], rowPaddings[1], rowPaddings[2], rowPaddings[3]);
            }
            for(int idx = 0 ; idx < column ; idx ++){
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                LinearLayout xemojiPanel = new LinearLayout(context);
                xemojiPanel.setGravity(Gravity.CENTER);
                xemojiPanel.setWeightSum(1f);
                xemojiPanel.setOrientation(LinearLayout.VERTICAL);
                int[] containerPaddings = getContainerPaddings();
                if(null != containerPaddings){
                    xemojiPanel.setPadding(containerPaddings[0], containerPaddings[1], containerPaddings[2], containerPaddings[3]);
                }
                rowPanel.addView(xemojiPanel, param);
            }
            gridReal.addView(rowPanel, rowParams);
        }
        myRoot.addView(gridReal,gridRealParams);
        // The root is the ScrollView's only child, which the lookups reach as getChildAt(0).
        addView(myRoot);
    }
	
	/**
	 * 获取container,可通过列和行索引值来确定最终所在的位置
	 * */
	public LinearLayout getContainer(int postion){
		// Rows of the first set's grid, myRoot's child 1.
		LinearLayout content = (LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(1);
		// Position maps row-major to a cell: with 7 columns, position 10 is row 10/7 = 1 and cell
		// 10%7 = 3. Position must be below row2 times column.
		LinearLayout panel = (LinearLayout) content.getChildAt(postion / column);//具体容器
		LinearLayout container = (LinearLayout)panel.getChildAt(postion % column);//放置表情的容器
		return container;
	}

    /**
     * 获取第一个表情组表格中的container,可通过列和行索引值来确定最终所在的位置
     * */
    public LinearLayout getClassicXemojiContainer(int postion){
        // Same lookup as getContainer, on root child 1, the first set's grid.
        LinearLayout content = (LinearLayout) getChildAt(0);
        LinearLayout contentScrollView = (LinearLayout)content.getChildAt(1);
        LinearLayout panel = (LinearLayout)contentScrollView.getChildAt(postion / column);//具体容器
        LinearLayout container = (LinearLayout)panel.getChildAt(postion % column);//放置表情的容器
        return container;
    }

    /**
     * 获取第二个表情组表格中的container
     * */
    public LinearLayout getClassicXemojiContainer2(int postion){
        LinearLayout content = (LinearLayout) getChildAt(0);
        // Child 3 is the second set's grid, the visible one; it has row3 rows, so position must be
        // below row3 times column.
        LinearLayout contentScrollView = (LinearLayout)content.getChildAt(3);
        LinearLayout panel = (LinearLayout)contentScrollView.getChildAt(postion / column);//具体容器
        LinearLayout container = (LinearLayout)panel.getChildAt(postion % column);//放置表情的容器
        return container;
    }

	/**
	 * 获取布局参数
     * @return int[] {column , row , width , height}.
	 */
    protected abstract int[] getCRWH();

    /**
     * 设置一页的padding {padding_left,padding_top,padding_right,padding_bottom}
     * */
	protected abstract int[] getPaddings();
	
	/**
     * 设置所有单行外部距离,位置 {padding_left,padding_top,padding_right,padding_bottom}
	 * <br>可返回null，表示不设定容器外部距离。
	 * */
    protected abstract int[] getRowPaddings();

    /**
     * 设置所有单个容器外部距离,位置 {padding_left,padding_top,padding_right,padding_bottom}
     * <br>可返回null，表示不设定容器外部距离。
     * */
    protected abstract int[] getContainerPaddings();

    /**
     * Called by the adapter's instantiateItem just before the page is added to the pager; the
     * cells it fills are the ones hideData empties.
     */
    public abstract void showData();

    //隐藏数据
	public void hideData(){
        // Empties every cell of both grids but keeps the rows, so showData can fill the same cells
        // again; the adapter's destroyItem calls this.
        for(int i = 0 ; i < row2 ; i ++){
            LinearLayout rowPanel = (LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(1)).getChildAt(i);
            for(int u = 0 ; u < column ; u ++){
                LinearLayout xemojiPanel = (LinearLayout)rowPanel.getChildAt(u);
                xemojiPanel.removeAllViews();
            }
        }
        for(int j = 0 ; j < row3 ; j ++){
            LinearLayout rowPanel = (LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(3)).getChildAt(j);
            for(int g = 0 ; g < column ; g ++){
                LinearLayout xemojiPanel = (LinearLayout)rowPanel.getChildAt(g);
                xemojiPanel.removeAllViews();
            }
        }
    }

	public void setXemojiListener(XemojiListener listener){
		this.listener = listener;
	}
	
	public interface XemojiListener{
		public void onXemojiClick(XemojiSetEntity xemojiSet, XemojiEntity xemoijEntity);
		public void onXemojiLongClick(XemojiSetEntity xemojiSet, XemojiEntity xemoijEntity);
	}
}
