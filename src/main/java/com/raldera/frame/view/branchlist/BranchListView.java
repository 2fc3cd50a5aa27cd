/*
 * Combines a pull-down refresh header with two side-by-side ListViews (group on the left, friend
 * on the right) that can be resized by a horizontal drag. Touch interception watches each gesture,
 * and once it passes a threshold, claims it as either a horizontal resize that changes the two
 * lists' layout weights or a vertical pull that scrolls this whole view down to reveal the header.
 * The vertical pull moves mState through idle (0), pulling (1), ready to release (2) and
 * refreshing (3), updating the header's arrow, spinner and label on each change. Releasing in
 * state 2 calls OnRefreshListener.onRefresh, and the caller then ends the refresh with
 * completeRefresh or failRefresh. SmoothScrollRunnable animates the scroll offset frame by frame,
 * and every frame goes through the same clamped setHeaderScroll used by a live pull.
 */
package com.raldera.frame.view.branchlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.talvonex.agent.R;
import com.raldera.frame.common.UIUtils;

public class BranchListView extends LinearLayout {

	static final String LOG_TAG = "PullToRefresh";
	
	static final boolean DEBUG = false;

	
	/**
	 * Divisor applied to the pull distance
	 */
	static final float FRICTION = 2.0f;
	
	// Smooth Scroll times
	public static final int SMOOTH_SCROLL_DURATION_MS = 200;
	public static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;

	/**
	 * Pull state read by every touch handler: 0 idle (set by reset), 1 pulled no further than the
	 * header's inner height, 2 pulled beyond it, 3 refreshing after release in state 2.
	 */
	private int mState = 0;// 拉动状态

	private Interpolator mScrollAnimationInterpolator;

	private AbsListView.OnScrollListener mOnScrollListener;
	private OnRefreshListener mOnRefreshListener;
	private boolean mScrollEmptyView = true; // 滚动空view,而非view中的元素

	/** 保存上一次的内容 **/
	private float mLastMotionX, mLastMotionY, mInitialMotionY, mInitialMotionX;

	/** 拉动关联的图标动画控制器 **/
	private Animation mRotateAnimation, mResetRotateAnimation;
	/**用于保存当前正在Smooth Scroll -> View*/
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	/**
	 * Layout weights of the group and friend lists as they were when the last horizontal drag
	 * ended. moveEvent measures each new drag from them, and isReadyForPullStart uses them to find
	 * the split point; updated on ACTION_UP/CANCEL and by flushScale.
	 */
	public float gscale = 1;
	public float fscale = 1;
	/** 判定拉动 */
	private int mTouchSlop;
	/**
	 * Display width rather than this view's width, used both for the split-point test and to turn
	 * drag pixels into weight units.
	 */
	private int widthPixels;
	private float density;
	/** 是否正在拉动 **/
	private boolean mIsBeingDragged = false;
	/**
	 * True once a horizontal drag of more than 30dp has been seen; from then on the gesture
	 * resizes the lists and cannot become a pull.
	 */
	private boolean mIsBeingDraggedX = false;
	private boolean mFilterTouchEvents = true;
	/** 保存当前的刷新对象 **/
	private ListView groupRefreshableView,friendRefreshableView;

	private LinearLayout mRefreshableViewWrapper;

	private ImageView line;
	/** 用于设置空View **/
	private View mEmptyView;

	/**
	 * First child of this layout. Its height is set to 1.2× the maximum pull, and the equal
	 * negative top padding keeps it above the visible area until the content is scrolled to a
	 * negative Y.
	 */
	private ViewGroup mHeaderLayout;

	public BranchListView(Context context) {
		super(context);
		init(context, null);
	}

	public BranchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Forwards to the listener given to setOnScrollListener and does nothing when none is set.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (null != mOnScrollListener) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != mOnScrollListener) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 用于给刷新对象设置Adapter
	 * 
	 * @param adapter
	 */
	public void setGroupAdapter(ListAdapter adapter) {

		this.groupRefreshableView.setAdapter(adapter);
	}
	/**
	 * Only the adapter is replaced; the list's position and the pull state are left as they are.
	 */
	public void setFriendAdapter(ListAdapter adapter) {

		this.friendRefreshableView.setAdapter(adapter);
	}


	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * 如果在onRefresh方法中,手动添加了EmptyView,该方法必须调用
	 * 
	 * @param scrollEmptyView
	 *            如果为false 则显示的时候,不滚动 Empty View
	 */
	public final void setScrollEmptyView(boolean scrollEmptyView) {
		this.mScrollEmptyView = scrollEmptyView;
	}

	/**
	 * Chooses which list a pull starts on by comparing the DOWN x against the split point
	 * gscale/(gscale+fscale)·widthPixels. For example, weights 1 and 2 on a 1080px screen put the
	 * split at 360, so a touch at x=200 checks the group list. When the group list is not visible,
	 * the friend list is always checked.
	 */
	protected boolean isReadyForPullStart() {
		boolean is;
		if (mInitialMotionX <= (gscale / (fscale + gscale) * widthPixels)
				&& groupRefreshableView.getVisibility() == VISIBLE) {
			is = isFirstItemVisible1();
		} else {
			is = isFirstItemVisible2();
		}
		return is;
	}

	/**
	 * When mScrollEmptyView is false, the empty view is scrolled by the opposite amount so that it
	 * stays in place while the header is pulled.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != this.mEmptyView && !mScrollEmptyView) {
			mEmptyView.scrollTo(-l, -t);
		}
	}

	/**
	 * 判断刷新对象是true否可以向下滚动 一条记录都没有的时候,直接返回true 如果第一条记录很大,顶部处于不可见状态,返回false
	 * 滚动到顶部,第一条可见,返回true
	 * 
	 */
	private boolean isFirstItemVisible1() {
		// Counts as "at the top" when there is no adapter or it is empty, or when position 0 is
		// the first visible item and its top edge is not above the list's top. A tall first row
		// scrolled partly out of view returns false.
		final Adapter adapter = this.groupRefreshableView.getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			if (this.groupRefreshableView.getFirstVisiblePosition() < 1) {
				final View firstVisibleChild = this.groupRefreshableView
						.getChildAt(0);
				if (firstVisibleChild != null) {
					return firstVisibleChild.getTop() >= this.groupRefreshableView
							.getTop();
				}
			}
		}
		return false;
	}
	/**
	 * Same test as isFirstItemVisible1, applied to the friend list.
	 */
	private boolean isFirstItemVisible2() {
		final Adapter adapter = this.friendRefreshableView.getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			if (this.friendRefreshableView.getFirstVisiblePosition() < 1) {
				final View firstVisibleChild = this.friendRefreshableView
						.getChildAt(0);
				if (firstVisibleChild != null) {
					return firstVisibleChild.getTop() >= this.friendRefreshableView
							.getTop();
				}
			}
		}
		return false;
	}

	public final boolean getFilterTouchEvents() {
		return mFilterTouchEvents;
	}

	/**
	 * Any event other than DOWN while refreshing (state 3) cancels the refresh. The header scrolls
	 * back, the listener's cancel() runs, and the event is taken from the lists.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		if (action != MotionEvent.ACTION_DOWN && mState == 3) {
			reset();
			if(mOnRefreshListener != null){
				mOnRefreshListener.cancel();
			}
			mIsBeingDragged = false;
			mIsBeingDraggedX = false;
			return true;
		}

		// Once either drag flag is set, every later event of the gesture is claimed here, so the
		// lists stop seeing it.
		if (action != MotionEvent.ACTION_DOWN
				&& (mIsBeingDragged || mIsBeingDraggedX)) {
			// 如果正在拉动,把事件交给拉动流程
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			final float x = event.getX();
			final float dx = Math.abs(x - mLastMotionX);
			final float y = event.getY();
			final float dy = y - mLastMotionY;
			final float absDiff = Math.abs(dy);
			// The horizontal test uses mLastMotionX, which moves only when the threshold is
			// crossed. With density 3, that means 90px of sideways travel from the DOWN point.
			if (dx > density*30) {
				mLastMotionX = x;
				mIsBeingDraggedX = true;
			}
			if (!mIsBeingDraggedX) {
				if (isReadyForPullStart()) {
					// A pull needs movement past the system touch slop, and dy must be positive,
					// meaning the finger moves down; an upward move lets the list scroll normally.
					if (absDiff > mTouchSlop && dy >= 1f) {
						mLastMotionY = y;
						mIsBeingDragged = true;
					}
				}
			}
			break;
		}

		case MotionEvent.ACTION_DOWN: {
			mLastMotionX = mInitialMotionX = event.getX();
			mLastMotionX = mInitialMotionX = event.getX();
			mIsBeingDraggedX = false;
			// The Y baseline is recorded only when the list under the finger is already at its
			// top, so a pull measures distance from where the finger went down.
			if (isReadyForPullStart()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mIsBeingDragged = false;
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			mIsBeingDragged = false;
			mIsBeingDraggedX = false;
			break;
		}
		}
		// Returning true takes the rest of the gesture away from the child lists, which are sent
		// ACTION_CANCEL by the framework.
		return mIsBeingDragged || mIsBeingDraggedX;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A DOWN that starts on a screen edge is refused, so the gesture is not handled here.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {
		// 如果正在拉动,在pullEvent里面处理
		case MotionEvent.ACTION_MOVE: {
			if (mIsBeingDraggedX) {
				mLastMotionX = event.getX();
				moveEvent();
				return true;
			} else if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				pullEvent();
				return true;
			}else {
				return false;
			}
		}

		// 超过了拉动长度,执行动作,没有超过的话,把任务关闭
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// Ending a horizontal drag stores the resulting weights as the new baseline, so the
			// next drag and the split-point test start from the current sizes.
			if (mIsBeingDraggedX) {
				mIsBeingDraggedX = false;
				gscale = ((LinearLayout.LayoutParams) groupRefreshableView.getLayoutParams()).weight;
				fscale = ((LinearLayout.LayoutParams) friendRefreshableView.getLayoutParams()).weight;
			}
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Releasing past the threshold starts a refresh: freshing scrolls the header into
				// view before onRefresh is called. Any other release, including state 2 with no
				// listener, scrolls back through reset.
				if (mState == 2 && null != mOnRefreshListener) {
					freshing();
					mOnRefreshListener.onRefresh();
					return true;
				}
				reset();
				return true;
			}
			return false;
		}

		case MotionEvent.ACTION_DOWN: {
			// 在onInterceptTouchEvent已经判断了是否开始拉动，不符合条件的不会到达这里
			if (mIsBeingDraggedX) {
				mLastMotionX = mInitialMotionX = event.getX();
				return true;
			}
			if (mIsBeingDragged && isReadyForPullStart()) {
				mLastMotionY = mInitialMotionY = event.getY();

				return true;
			}
			break;
		}
		}

		return false;
	}

	/**
	 * Both size updates depend on the new height, and requestLayout is posted so that it runs
	 * after the current layout pass has finished.
	 */
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		refreshLoadingViewsSize();

		refreshRefreshableViewSize(w, h);

		// Request another layout pass after the new sizes have been set
		post(new Runnable() {

			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/**
	 * Re-measure the Loading Views height, and adjust internal padding as
	 * necessary
	 */
	protected final void refreshLoadingViewsSize() {
		// Example: a view 800px tall gives a maximum pull of 400, so the header is made 480px tall
		// and the top padding becomes −480.
		final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);

		int pLeft = getPaddingLeft();
		int pTop =  getPaddingTop();
		int pRight = getPaddingRight();
		int pBottom = getPaddingBottom();

		mHeaderLayout.getLayoutParams().height = maximumPullScroll;
		mHeaderLayout.requestLayout();

		// Hide the header above the top edge
		pTop = -maximumPullScroll;

		setPadding(pLeft, pTop, pRight, pBottom);
	}

	/**
	 * 更新刷新对象所占的空间大小
	 * 
	 * @param w
	 * @param h
	 */
	protected final void refreshRefreshableViewSize(int w, int h) {
		// The wrapper is given this view's exact height so both lists fill it; layout is requested
		// only when the height actually changes.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper
				.getLayoutParams();
		if (lp.height != h) {
			lp.height = h;
			mRefreshableViewWrapper.requestLayout();
		}
	}

	/**
	 * 设置下拉距离大小
	 * 
	 * @param value
	 */
	protected final void setHeaderScroll(int value) {
		// Clamp value to with pull scroll range
		final int maximumPullScroll = getMaximumPullScroll();
		// Clamps to ±half the view height; with a height of 800, a value of −500 becomes −400. The
		// header is shown only for negative values, meaning content pulled down.
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));

		if (value < 0) {
			mHeaderLayout.setVisibility(View.VISIBLE);
		} else {
			mHeaderLayout.setVisibility(View.INVISIBLE);
		}

		scrollTo(0, value);
	}

	/**
	 * 滑动到特定的位置
	 * 
	 * @param scrollValue
	 */
	protected final void smoothScrollTo(int scrollValue) {
		// Uses the 200 ms duration and no finish listener.
		smoothScrollTo(scrollValue, SMOOTH_SCROLL_DURATION_MS);
	}

	/**
	 * 指定一个SmoothScrollListener
	 * 
	 * @param scrollValue
	 * @param listener
	 */
	protected final void smoothScrollTo(int scrollValue,
			OnSmoothScrollFinishedListener listener) {
		// Uses the 200 ms duration with no delay; the listener is called when the animation ends
		// or is stopped, and is not called at all if the view is already at the target.
		smoothScrollTo(scrollValue, SMOOTH_SCROLL_DURATION_MS, 0,
				listener);
	}

	/**
	 * 以更慢的速度滑动到特定的位置
	 * 
	 * @param scrollValue
	 */
	protected final void smoothScrollToLonger(int scrollValue) {
		// Same as smoothScrollTo but takes 325 ms.
		smoothScrollTo(scrollValue, SMOOTH_SCROLL_LONG_DURATION_MS);
	}

	/**
	 * 添加刷新对象
	 * 
	 * @param context
	 */
	private void addRefreshableView(Context context, ListView group, ListView friend) {
		
		// Widths are 0 so the two weights alone split the wrapper's width. The divider is
		// (int)(density)/2 pixels wide because of integer division: 1px at density 3, 0px at
		// density 1.5.
		LinearLayout.LayoutParams rLp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, gscale);
		LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, fscale);
		LinearLayout.LayoutParams sLp = new LinearLayout.LayoutParams(
				(int) (1 * density)/2, LinearLayout.LayoutParams.MATCH_PARENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.color.list_divider);
		mRefreshableViewWrapper = new LinearLayout(context);
		mRefreshableViewWrapper.addView(group, rLp);
		mRefreshableViewWrapper.addView(line, sLp);
		mRefreshableViewWrapper.addView(friend,lLp);
		super.addView(mRefreshableViewWrapper, -1,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 初始化属性
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		// The lists and wrapper are added before the header, which createHeadlayout then inserts
		// at index 0 so it sits on top. refreshLoadingViewsSize must come last because it resizes
		// mHeaderLayout.
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		widthPixels = getResources().getDisplayMetrics().widthPixels;
		density = getResources().getDisplayMetrics().density;

		// Each rotation takes 150 ms, and fillAfter keeps the arrow at its final angle until
		// clearAnimation is called.
		mRotateAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(150);
		mRotateAnimation.setFillAfter(true);
		mResetRotateAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mResetRotateAnimation.setInterpolator(new LinearInterpolator());
		mResetRotateAnimation.setDuration(150);
		mResetRotateAnimation.setFillAfter(true);

		final ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();

		final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// Create Refesh View
		this.groupRefreshableView = new ListView(context);
		this.friendRefreshableView = new ListView(context);

		groupRefreshableView.setLayoutParams(lp);
		groupRefreshableView.setDividerHeight(0);
		groupRefreshableView.setId(R.id.glist);
		groupRefreshableView.setBackgroundResource(R.drawable.list_bg);
		groupRefreshableView.setVerticalScrollBarEnabled(false);
		groupRefreshableView.setCacheColorHint(Color.TRANSPARENT);
		groupRefreshableView.setSelector(R.color.BLACK);
		
		friendRefreshableView.setLayoutParams(lp);
		friendRefreshableView.setDividerHeight(0);
		friendRefreshableView.setId(R.id.flist);
		friendRefreshableView.setBackgroundResource(R.drawable.list_bg);
		friendRefreshableView.setCacheColorHint(Color.TRANSPARENT);
		friendRefreshableView.setSelector(R.color.BLACK);
		addRefreshableView(context, this.groupRefreshableView,this.friendRefreshableView);

		// 创建拉动时候加载的view
		createHeadlayout(context);

		refreshLoadingViewsSize();

	}

	/**
	 * 创建拉动产生的提示布局
	 * 
	 * @param context
	 */
	private void createHeadlayout(Context context) {

		// pullto, releasefresh, freshing, reset and completeRefresh find the arrow, spinner and
		// label by their tags "jiantou", "progressbar" and "desc", so those tags must not change.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (60 * density));

		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (60 * density));
		mlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		LinearLayout.LayoutParams mrp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mrp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(
				(int) (18 * density), (int) (18 * density));
		lllp.addRule(RelativeLayout.CENTER_VERTICAL);

		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		tlp.gravity = Gravity.CENTER;

		mHeaderLayout = new LinearLayout(context);
		mHeaderLayout.setLayoutParams(llp);
		mHeaderLayout.setBackgroundResource(R.color.main_bg);

		// 中间区域,放新旧2个布局
		FrameLayout middlelayout = new FrameLayout(context);
		middlelayout.setLayoutParams(mlp);
		middlelayout.setPadding((int) (25 * density), (int) (12 * density),
				(int) (25 * density), (int) (12 * density));

		RelativeLayout rlayout = new RelativeLayout(context);
		rlayout.setLayoutParams(mrp);
		rlayout.setPadding((int) (50 * density), 0, 0, 0);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.xlistview_arrow);
		image.setTag("jiantou");
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(lllp);
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_round_black));
		progressBar.setTag("progressbar");
		progressBar.setVisibility(View.INVISIBLE);

		rlayout.addView(progressBar);
		rlayout.addView(image);

		TextView titletv = new TextView(context);
		titletv.setLayoutParams(tlp);
		titletv.setGravity(Gravity.CENTER);
		titletv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titletv.setTextColor(getResources().getColor(R.color.text_black_color));
		titletv.setText(R.string.pull_to_refresh_pull_label);
		titletv.setTag("desc");
		titletv.setCompoundDrawablePadding((int) (5 * density));

		middlelayout.addView(rlayout);
		middlelayout.addView(titletv);

		mHeaderLayout.addView(middlelayout);

		// Inserted at index 0, above the wrapper. Its height here is replaced by
		// refreshLoadingViewsSize.
		super.addView(mHeaderLayout, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (60 * density)));
	}

	/**
	 * Only moves below the starting point count, and FRICTION halves them. For example, a start at
	 * y=100 and a finger now at 300 give round(−200/2) = −100, while any upward move gives 0.
	 */
	private void pullEvent() {

		final float initialMotionY = mInitialMotionY, lastMotionY = mLastMotionY;

		int newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY,
				0) / FRICTION);
		setHeaderScroll(newScrollValue);
		final int itemDimension = getHeaderSize();

		// Moves into state 1 while the pull is within the header height and into state 2 beyond
		// it, also straight from state 0 on a quick pull. The checks against the current state
		// keep the arrow animation from restarting on every move.
		if (this.mState != 1 && Math.abs(newScrollValue) <= itemDimension) {
			pullto();
		} else if (this.mState != 2 && Math.abs(newScrollValue) > itemDimension) {
			releasefresh();
		}
	}
	
	/**
	 * Sets both the baseline and the live weights without a range check, so the 0.5–2 ratio limit
	 * applies only to later drags.
	 */
	public void flushScale(float left,float right){
		this.gscale = left;
		this.fscale = right;
		LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) groupRefreshableView
				.getLayoutParams();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) friendRefreshableView
				.getLayoutParams();
		lp0.weight = left;
		lp1.weight = right;
		mRefreshableViewWrapper.requestLayout();
	}

	/**
	 * dir is true when the finger moves left, which shrinks the group list. If the current ratio
	 * is already past the limit in that direction, the move is ignored.
	 */
	private void moveEvent() {
		final float initialMotionX = mInitialMotionX, lastMotionX = mLastMotionX;

		LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) groupRefreshableView
				.getLayoutParams();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) friendRefreshableView
				.getLayoutParams();

		final float diff = lastMotionX - initialMotionX;
		boolean dir;
		dir = diff < 0 ? true : false;

		if(lp0.weight/lp1.weight < 0.5 && dir) return;
		if(lp0.weight/lp1.weight > 2 && !dir) return;

		// Converts pixels to weight units. On a 1080px screen, a 216px drag to the left gives
		// −0.1, turning weights 1/1 into 0.9/1.1. The sum of the two weights never changes.
		float distance = diff / widthPixels / 2;

		// 以拖动开始时的比例为基准,限制在 0.5 ~ 2 之间
		if(((gscale + distance)/(fscale - distance) < 0.5) && dir){
			// Solving (g+d)/(f−d) = 0.5 gives d = (f−2g)/3; with g=f=1 that is −1/3, giving
			// weights 2/3 and 4/3. The upper branch solves the ratio 2 in the same way.
			distance = (fscale - 2*gscale)/3;
		}else if(((gscale + distance)/(fscale - distance) > 2) && !dir){
			distance = (2*fscale-gscale)/3;
		}
			
		lp0.weight = gscale + distance;
		lp1.weight = fscale - distance;

		mRefreshableViewWrapper.requestLayout();
	}

	/**
	 * 拉动距离不足以触发刷新,显示箭头向下
	 */
	private void pullto() {
		// flip is true when coming from a higher state; the arrow then rotates back from −180°
		// instead of jumping.
		final boolean flip = (mState > 1);
		mState = 1;
		ImageView headImageView = (ImageView) mHeaderLayout
				.findViewWithTag("jiantou");
		headImageView.setVisibility(View.VISIBLE);
		if (flip && null != mResetRotateAnimation) {
			// 如果是从松开刷新过来的,播放一个旋转动画,还原成箭头向下
			headImageView.startAnimation(mResetRotateAnimation);
		}
		ProgressBar progressBar = (ProgressBar) mHeaderLayout
				.findViewWithTag("progressbar");
		progressBar.setVisibility(View.INVISIBLE);

		TextView titletv = (TextView) mHeaderLayout.findViewWithTag("desc");
		titletv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		titletv.setText(R.string.pull_to_refresh_pull_label);
	}

	/**
	 * 拉动距离已经足够,该松开开始刷新
	 */
	private void releasefresh() {
		// The rotation flips the arrow by 180° and, because of fillAfter, it stays flipped until
		// pullto or a clearAnimation call.
		mState = 2;
		ImageView headImageView = (ImageView) mHeaderLayout
				.findViewWithTag("jiantou");
		headImageView.setVisibility(View.VISIBLE);
		if (null != mRotateAnimation) {
			headImageView.startAnimation(mRotateAnimation);
		}

		ProgressBar progressBar = (ProgressBar) mHeaderLayout
				.findViewWithTag("progressbar");
		progressBar.setVisibility(View.INVISIBLE);

		TextView titletv = (TextView) mHeaderLayout.findViewWithTag("desc");
		titletv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		titletv.setText(R.string.pull_to_refresh_release_label);
	}

	/**
	 * 开始刷新
	 */
	private void freshing() {
		// The fillAfter rotation must be cleared, or the hidden arrow would keep its flipped angle
		// later on. Scrolling to −getHeaderSize shows exactly the header's inner area, for example
		// −180px for 60dp at density 3.
		mState = 3;
		ImageView headImageView = (ImageView) mHeaderLayout
				.findViewWithTag("jiantou");
		headImageView.setVisibility(View.INVISIBLE);
		if (null != headImageView.getAnimation()) {
			headImageView.clearAnimation();
		}
		ProgressBar progressBar = (ProgressBar) mHeaderLayout
				.findViewWithTag("progressbar");
		progressBar.setVisibility(View.VISIBLE);

		TextView titletv = (TextView) mHeaderLayout.findViewWithTag("desc");
		titletv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		titletv.setText(R.string.pull_to_refresh_refreshing_label);
		
		smoothScrollTo(-getHeaderSize());
	}

	/**
	 * 刷新完成,重置顶部动画
	 */
	private void reset() {
		// The scroll back is animated asynchronously while the indicator resets at once, so the
		// header shows the idle label as it slides away.
		smoothScrollTo(0);
		mState = 0;
		ImageView headImageView = (ImageView) mHeaderLayout
				.findViewWithTag("jiantou");
		headImageView.setVisibility(View.VISIBLE);
		if (null != headImageView.getAnimation()) {
			headImageView.clearAnimation();
		}
		ProgressBar progressBar = (ProgressBar) mHeaderLayout
				.findViewWithTag("progressbar");
		progressBar.setVisibility(View.INVISIBLE);
		TextView titletv = (TextView) mHeaderLayout.findViewWithTag("desc");
		titletv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		titletv.setText(R.string.pull_to_refresh_pull_label);
	}

	/**
	 * 获取最大的可以拉动的距离
	 * 
	 * @return
	 */
	private int getMaximumPullScroll() {
		// 尚未完成布局时高度为0,先手动测量
		if (this.getHeight() == 0) {
			UIUtils.measure(this);
		}
		// Example: a height of 801 gives Math.round(400.5) = 401.
		return Math.round(getHeight() / 2.0f);
	}

	/**
	 * 获取触发刷新时图片的宽高
	 * 
	 * @return
	 */
	private int getHeaderSize() {
		// Returns the height of the header's inner 60dp area rather than of the header itself,
		// which is resized to 1.2× the maximum pull. That inner height is the pull distance that
		// separates state 1 from state 2.
		if (null != mHeaderLayout.getChildAt(0)) {
			if (mHeaderLayout.getChildAt(0).getHeight() == 0) {
				UIUtils.measure(mHeaderLayout.getChildAt(0));
			}
			return mHeaderLayout.getChildAt(0).getHeight();
		} else {
			if (mHeaderLayout.getHeight() == 0) {
				UIUtils.measure(mHeaderLayout);
			}
			return mHeaderLayout.getHeight();
		}
	}

	/**
	 * 刷新任务完成,设置刷新成功
	 */
	public void completeRefresh() {
		// The success label appears only while refreshing, but reset is posted after 1000 ms in
		// every case, so calling this while idle still scrolls back one second later.
		if (mState == 3) {
			ImageView headImageView = (ImageView) mHeaderLayout
					.findViewWithTag("jiantou");
			headImageView.setVisibility(View.INVISIBLE);
			if (null != headImageView.getAnimation()) {
				headImageView.clearAnimation();
			}
			ProgressBar progressBar = (ProgressBar) mHeaderLayout
					.findViewWithTag("progressbar");
			progressBar.setVisibility(View.INVISIBLE);
			TextView titletv = (TextView) mHeaderLayout.findViewWithTag("desc");
			titletv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.xlistview_ok, 0, 0, 0);
			titletv.setText(R.string.pull_to_success_label);
		}
		
		postDelayed(new Runnable() {

			@Override
			public void run() {
				reset();
			}
		}, 1000);
	}

	/**
	 * 刷新任务失败,重置动画
	 */
	public void failRefresh() {
		// Returns to idle immediately, with no result message.
		reset();
	}

	private final void smoothScrollTo(int scrollValue, long duration) {
		smoothScrollTo(scrollValue, duration, 0, null);
	}

	/**
	 * Any running animation is stopped first so two runnables never fight over the scroll offset.
	 * When the view is already at the target, nothing is posted and the listener is not called.
	 */
	private final void smoothScrollTo(int newScrollValue, long duration,
			long delayMillis, OnSmoothScrollFinishedListener listener) {
		if (null != this.mCurrentSmoothScrollRunnable) {
			this.mCurrentSmoothScrollRunnable.stop();
		}

		final int oldScrollValue = this.getScrollY();

		if (oldScrollValue != newScrollValue) {
			if (null == mScrollAnimationInterpolator) {
				// Default interpolator is a Decelerate Interpolator
				mScrollAnimationInterpolator = new DecelerateInterpolator();
			}
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(
					oldScrollValue, newScrollValue, duration, listener);

			if (delayMillis > 0) {
				postDelayed(mCurrentSmoothScrollRunnable, delayMillis);
			} else {
				post(mCurrentSmoothScrollRunnable);
			}
		}
	}

	/**
	 * 刷新类的回调
	 * 
	 */
	public static interface OnRefreshListener {
		/**
		 * 开始进行刷新
		 */
		public void onRefresh();

		/**
		 * Called when a touch arrives during a refresh and that refresh is cancelled.
		 */
		public void cancel();
	}

	public static interface OnScaleListener{
		/**
		 * 进行缩放
		 */
		public void init();
	}
	
	/**
	 * 当结束一个SmoothScroll要通知
	 * 
	 */
	static interface OnSmoothScrollFinishedListener {
		/**
		 * Called by SmoothScrollRunnable once its target is reached or after it has been stopped.
		 */
		void onSmoothScrollFinished();
	}

	/**
	 * 封装的Runnable对象,为View提供Smooth Scrolling
	 * 
	 */
	final class SmoothScrollRunnable implements Runnable {
		/**
		 * Captured at construction, so a later change to mScrollAnimationInterpolator does not
		 * affect an animation that is already running.
		 */
		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private OnSmoothScrollFinishedListener mListener;

		private boolean mContinueRunning = true;
		private long mStartTime = -1;
		private int mCurrentY = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration,
				OnSmoothScrollFinishedListener listener) {
			this.mScrollFromY = fromY;
			this.mScrollToY = toY;
			this.mInterpolator = mScrollAnimationInterpolator;
			this.mDuration = duration;
			this.mListener = listener;
		}

		/**
		 * The first frame only records the start time, and movement begins on the next frame.
		 * Example: 0 to −180 over 200 ms, 100 ms in, gives normalizedTime 500. The decelerate
		 * curve then gives 0.75, so deltaY = 135 and Y = −135.
		 */
		@Override
		public void run() {

			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime))
						/ mDuration;
				normalizedTime = Math.max(
						Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math
						.round((mScrollFromY - mScrollToY)
								* mInterpolator
										.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				setHeaderScroll(mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				ViewCompat.postOnAnimation(BranchListView.this, this);
			} else {
				if (null != mListener) {
					mListener.onSmoothScrollFinished();
				}
			}
		}

		/**
		 * Clearing the flag stops a frame that is already running from reposting, and
		 * removeCallbacks drops one that is still queued.
		 */
		public void stop() {
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}

	/**
	 * 取得要下拉刷新的对象
	 * 
	 * @return
	 */
	public final ListView getGroupRefreshableView() {
		return groupRefreshableView;
	}
	public final ListView getFriendRefreshableView() {
		return friendRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}
	
	/**
	 * Switches the group list between VISIBLE and GONE; while it is GONE, the friend list gets the
	 * whole width and every pull is checked against it. Returns whether the group list is now
	 * visible.
	 */
	public boolean switchGroup(){
		if(groupRefreshableView != null && groupRefreshableView.getVisibility() == View.VISIBLE){
			groupRefreshableView.setVisibility(View.GONE);
		}else if(groupRefreshableView!=null && groupRefreshableView.getVisibility() != View.VISIBLE){
			groupRefreshableView.setVisibility(View.VISIBLE);
		}
		return groupRefreshableView.getVisibility() == View.VISIBLE;
	}

	/**
	 * The divider view placed between the two lists.
	 */
	public final ImageView getLine() {
		return line;
	}
}
