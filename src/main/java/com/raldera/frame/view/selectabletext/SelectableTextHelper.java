/*
 * Adds its own selection to one TextView. A long press selects all of the text, and a single
 * BackgroundColorSpan highlights the range. Three popups follow it: two CursorHandle views and the
 * OperateWindow menu, all placed in window coordinates computed from the text layout. Dragging a
 * handle maps the finger back to a text offset through the layout and reselects, swapping the
 * handles when one crosses the other. The shared SelectionInfo and the isHide flag decide what the
 * popups show and whether they may reappear. Scrolling hides the popups and a 100 ms debounced
 * runnable brings them back, while detaching the text view tears everything down through destroy.
 */
package com.raldera.frame.view.selectabletext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Long-press text selection for a TextView (or EditText) without the system's action mode.
 * A long press selects the whole text, highlights it and shows two draggable handles plus a
 * small menu: 复制 (copy to the clipboard), 全选 (select all) and 转发 (forward, reported through
 * {@link OnSelectListener#onTransmit}). The host dismisses a selection with
 * {@link #resetSelectionInfo()} and {@link #hideSelectView()}.
 */
public class SelectableTextHelper {

    /**
     * ARGB highlight color behind the selected text.
     */
    private static final int DEFAULT_SELECTED_COLOR = 0xFFAFE1F4;
    private static final int DEFAULT_HANDLE_COLOR = 0xFF1379D6;
    /**
     * Handle size in dp, converted to pixels once in the constructor.
     */
    private static final float DEFAULT_HANDLE_SIZE_DP = 24;

    private final TextView mTextView;
    private final Context mContext;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    private final int mCursorHandleSize;

    /**
     * The text buffer the span sits on, kept so resetSelectionInfo takes the highlight off that
     * same buffer.
     */
    private Spannable mSpannable;
    /**
     * One span serves every selection, because setting it again on the same Spannable moves it
     * instead of adding a second highlight. Null while nothing is highlighted.
     */
    private BackgroundColorSpan mSpan;
    private final SelectionInfo mSelectionInfo = new SelectionInfo();
    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;
    private OperateWindow mOperateWindow;
    private OnSelectListener mSelectListener;
    /**
     * True while the popups must stay hidden, and checked by the delayed re-show so it does
     * nothing after hideSelectView. Only a long press that finds text sets it false.
     */
    private boolean isHide = true;

    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Posted after scrolling; it bails out if the selection was hidden or cleared while it waited.
     */
    private final Runnable mShowSelectViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (isHide || !hasSelectContent()) {
                return;
            }
            showHandles();
            mOperateWindow.show();
        }
    };

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        // mContext must be set before dp2px runs below, and the colors and size before init builds
        // the handles that read them.
        mContext = mTextView.getContext();
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        mCursorHandleSize = dp2px(builder.mCursorHandleSizeInDp);
        init();
    }

    private void init() {
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no other long-click handling runs.
                showSelectView();
                return true;
            }
        });
        mTextView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Once the text view leaves its window, this dismisses the popups and removes the
                // highlight and the scroll listener.
                destroy();
            }
        });
        // While the text scrolls the popups would float in the wrong place: hide them and show
        // them again once it has settled.
        mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isHide && hasSelectContent()) {
                    dismissPopups();
                    mTextView.removeCallbacks(mShowSelectViewRunnable);
                    // Each scroll event cancels the pending re-show and posts a new one, so the
                    // popups return 100 ms after the last scroll.
                    mTextView.postDelayed(mShowSelectViewRunnable, 100);
                }
            }
        };
        mTextView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

        mStartHandle = new CursorHandle(mContext, true);
        mEndHandle = new CursorHandle(mContext, false);
        mOperateWindow = new OperateWindow();
    }

    public void setSelectListener(OnSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * True while the handles or the menu are on screen.
     */
    public boolean isShowing() {
        // During a drag the menu is dismissed while the handles stay up, so all three are checked.
        return mStartHandle.isShowing() || mEndHandle.isShowing() || mOperateWindow.isShowing();
    }

    /**
     * True while some text is selected (highlighted), shown or not.
     */
    public boolean hasSelectContent() {
        // An empty range, such as start == end after a drag, counts as no selection.
        return mSelectionInfo.content != null && mSelectionInfo.content.length() > 0;
    }

    /**
     * Drops the selection and its highlight.
     */
    public void resetSelectionInfo() {
        mSelectionInfo.content = null;
        mSelectionInfo.start = 0;
        mSelectionInfo.end = 0;
        if (mSpannable != null && mSpan != null) {
            // Clearing mSpan makes the next selectText create a fresh span.
            mSpannable.removeSpan(mSpan);
            mSpan = null;
        }
    }

    /**
     * Hides the handles and the menu.
     */
    public void hideSelectView() {
        isHide = true;
        // Dropping the pending runnable keeps a scroll from just before bringing the popups back.
        mTextView.removeCallbacks(mShowSelectViewRunnable);
        dismissPopups();
    }

    /**
     * Hides everything and stops listening to the text view's window.
     */
    public void destroy() {
        hideSelectView();
        resetSelectionInfo();
        // Removing a listener from a dead ViewTreeObserver throws, so removal happens only while
        // the observer is alive.
        if (mOnScrollChangedListener != null && mTextView.getViewTreeObserver().isAlive()) {
            mTextView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    private void dismissPopups() {
        mStartHandle.dismiss();
        mEndHandle.dismiss();
        mOperateWindow.dismiss();
    }

    private void showSelectView() {
        // Clears any earlier selection and its popups before starting over.
        hideSelectView();
        resetSelectionInfo();
        CharSequence text = mTextView.getText();
        // With no layout yet or no text, the helper stays hidden with nothing selected.
        if (mTextView.getLayout() == null || text == null || text.length() == 0) {
            return;
        }
        isHide = false;
        // Always the whole text first ("hello" gives 0 to 5); the handles then narrow it.
        selectText(0, text.length());
        showHandles();
        mOperateWindow.show();
    }

    private void showHandles() {
        mStartHandle.show();
        mEndHandle.show();
    }

    private void selectText(int start, int end) {
        // Ends may come in either order: (7, 3) becomes (3, 7).
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        CharSequence text = mTextView.getText();
        if (!(text instanceof Spannable)) {
            // A plain CharSequence cannot carry spans, so the text is set again as a spannable
            // buffer and read back.
            mTextView.setText(text, TextView.BufferType.SPANNABLE);
            text = mTextView.getText();
        }
        mSpannable = (Spannable) text;
        // Both ends are clamped to the text: with length 10, (-2, 15) becomes (0, 10).
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(0, Math.min(end, text.length()));
        mSelectionInfo.start = start;
        mSelectionInfo.end = end;
        mSelectionInfo.content = text.subSequence(start, end).toString();
        if (mSpan == null) {
            mSpan = new BackgroundColorSpan(mSelectedColor);
        }
        // INCLUSIVE_EXCLUSIVE lets text typed at the start of the range join the highlight, but
        // not text typed at its end.
        mSpannable.setSpan(mSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (mSelectListener != null) {
            // Reported on every call, drags included, and the content may be an empty string.
            mSelectListener.onTextSelected(mSelectionInfo.content);
        }
    }

    private int offsetForPosition(float x, float y, int fallback) {
        Layout layout = mTextView.getLayout();
        if (layout == null) {
            return fallback;
        }
        // Turns coordinates relative to the text view into layout coordinates by removing padding
        // and adding scroll. The layout then snaps to the nearest line and character.
        int line = layout.getLineForVertical((int) (y - mTextView.getTotalPaddingTop() + mTextView.getScrollY()));
        return layout.getOffsetForHorizontal(line, x - mTextView.getTotalPaddingLeft() + mTextView.getScrollX());
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    private int[] textViewLocation() {
        int[] location = new int[2];
        // Window coordinates, the frame that showAtLocation with NO_GRAVITY uses, so every popup
        // position is built on them.
        mTextView.getLocationInWindow(location);
        return location;
    }

    private void copy() {
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null && mSelectionInfo.content != null) {
            // The selected text serves as both the clip's label and its content.
            clip.setPrimaryClip(ClipData.newPlainText(mSelectionInfo.content, mSelectionInfo.content));
        }
    }

    /**
     * Half-open range [start, end) of the text plus a String copy of it; null content means
     * nothing is selected.
     */
    private static class SelectionInfo {
        int start;
        int end;
        String content;
    }

    /**
     * A drop-shaped handle at one end of the selection, in its own popup. The start handle hangs
     * left of its offset, the end handle right of it.
     */
    private class CursorHandle extends View {
        private final PopupWindow mPopupWindow;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean isLeft;
        /**
         * A square popup of the configured size, in pixels.
         */
        private final int mWidth = mCursorHandleSize;
        private final int mHeight = mCursorHandleSize;
        private int mDownX;
        private int mDownY;

        CursorHandle(Context context, boolean isLeft) {
            super(context);
            this.isLeft = isLeft;
            mPaint.setColor(mCursorHandleColor);
            mPopupWindow = new PopupWindow(this);
            // Without clipping, the handle may hang past the screen edge, as a start handle near
            // the left margin does once shifted left by its width.
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setWidth(mWidth);
            mPopupWindow.setHeight(mHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = mWidth / 2f;
            canvas.drawCircle(r, r, r, mPaint);
            // The square corner points at the text.
            if (isLeft) {
                // Start handle: the square top-right quarter, the corner that show() lines up with
                // the offset.
                canvas.drawRect(r, 0, mWidth, r, mPaint);
            } else {
                // End handle: the square top-left quarter, whose corner sits on the offset.
                canvas.drawRect(0, 0, r, r, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touch point inside the handle; moves are measured from it so the handle does
                    // not jump under the finger.
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                    // The menu stays hidden for the whole drag and returns on release.
                    mOperateWindow.dismiss();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int[] location = textViewLocation();
                    int[] own = new int[2];
                    getLocationInWindow(own);
                    // The point of the handle that touches the text: its top corner.
                    float x = own[0] + event.getX() - mDownX + (isLeft ? mWidth : 0) - location[0];
                    // Half the handle height up from its top corner aims into the line the handle
                    // hangs under, not the line below it.
                    float y = own[1] + event.getY() - mDownY - mHeight / 2f - location[1];
                    update(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mOperateWindow.show();
                    break;
                default:
                    break;
            }
            // Claims every event so the whole drag keeps coming to this handle.
            return true;
        }

        private void update(float x, float y) {
            // This handle's current end doubles as the fallback when there is no layout.
            int old = isLeft ? mSelectionInfo.start : mSelectionInfo.end;
            int offset = offsetForPosition(x, y, old);
            // Movement within one character skips reselecting and the callback.
            if (offset == old) {
                return;
            }
            if (isLeft) {
                if (offset > mSelectionInfo.end) {
                    // Dragged past the other end: the handles swap roles.
                    swapHandles(mSelectionInfo.end, offset);
                } else {
                    selectText(offset, mSelectionInfo.end);
                }
            } else {
                if (offset < mSelectionInfo.start) {
                    // End handle dragged before the start: with start 4 and offset 2 the range
                    // becomes (2, 4), and this handle becomes the start handle.
                    swapHandles(offset, mSelectionInfo.start);
                } else {
                    selectText(mSelectionInfo.start, offset);
                }
            }
            // Both handles are placed again, since a swap or a reselect can move either one.
            mStartHandle.show();
            mEndHandle.show();
        }

        private void swapHandles(int start, int end) {
            // Swaps the references so mStartHandle always marks the start. It then flips isLeft so
            // each handle draws its corner on the new side and show() reads the right end.
            CursorHandle startHandle = mStartHandle;
            mStartHandle = mEndHandle;
            mEndHandle = startHandle;
            mStartHandle.isLeft = true;
            mEndHandle.isLeft = false;
            mStartHandle.invalidate();
            mEndHandle.invalidate();
            selectText(start, end);
        }

        void show() {
            Layout layout = mTextView.getLayout();
            if (layout == null) {
                return;
            }
            int offset = isLeft ? mSelectionInfo.start : mSelectionInfo.end;
            int line = layout.getLineForOffset(offset);
            int[] location = textViewLocation();
            // The offset's x in the layout, shifted by padding, scroll and the text view's window
            // position, with y at the bottom of its line, so the handle hangs just below the text.
            int x = (int) layout.getPrimaryHorizontal(offset) + mTextView.getTotalPaddingLeft()
                    - mTextView.getScrollX() + location[0];
            int y = layout.getLineBottom(line) + mTextView.getTotalPaddingTop()
                    - mTextView.getScrollY() + location[1];
            if (isLeft) {
                // The start handle sits left of the offset so its right corner touches it.
                x -= mWidth;
            }
            if (mPopupWindow.isShowing()) {
                // -1 keeps the current width and height.
                mPopupWindow.update(x, y, -1, -1);
            } else {
                mPopupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        boolean isShowing() {
            return mPopupWindow.isShowing();
        }

        void dismiss() {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The menu above the selection: 复制, 全选, 转发.
     */
    private class OperateWindow {
        private final PopupWindow mWindow;
        private final LinearLayout mContent;

        OperateWindow() {
            mContent = new LinearLayout(mContext);
            mContent.setOrientation(LinearLayout.HORIZONTAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6333333);
            background.setCornerRadius(dp2px(4));
            mContent.setBackground(background);
            addItem("复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy();
                    // The copy is made before the reset, which nulls the content it reads.
                    resetSelectionInfo();
                    hideSelectView();
                }
            });
            addItem("全选", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence text = mTextView.getText();
                    // Goes through selectText, so the listener hears of the full text; null text
                    // gives an empty range.
                    selectText(0, text == null ? 0 : text.length());
                    showHandles();
                    // Repositions the menu at the new start of the selection.
                    show();
                }
            });
            addItem("转发", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectListener != null) {
                        // Reported before the reset clears the content; with nothing selected the
                        // listener gets null.
                        mSelectListener.onTransmit(mSelectionInfo.content);
                    }
                    resetSelectionInfo();
                    hideSelectView();
                }
            });
            // Measured once here so show() knows the menu's size before it is first shown.
            mContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The false argument makes the menu popup not focusable.
            mWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.setClippingEnabled(false);
        }

        private void addItem(String label, View.OnClickListener listener) {
            TextView item = new TextView(mContext);
            item.setText(label);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp2px(12), dp2px(8), dp2px(12), dp2px(8));
            item.setOnClickListener(listener);
            mContent.addView(item);
        }

        void show() {
            Layout layout = mTextView.getLayout();
            if (layout == null || !hasSelectContent()) {
                return;
            }
            int width = mContent.getMeasuredWidth();
            int height = mContent.getMeasuredHeight();
            int[] location = textViewLocation();
            int startLine = layout.getLineForOffset(mSelectionInfo.start);
            // Left edge at the start of the selection, with the top one menu height plus 16 dp
            // above its first line.
            int x = (int) layout.getPrimaryHorizontal(mSelectionInfo.start) + mTextView.getTotalPaddingLeft()
                    - mTextView.getScrollX() + location[0];
            int y = layout.getLineTop(startLine) + mTextView.getTotalPaddingTop()
                    - mTextView.getScrollY() + location[1] - height - dp2px(16);
            // The menu would start above the window top. For example, a line top at 40 px, a 100
            // px menu and 16 dp = 48 px give -108. The menu then goes below the last line, past
            // the end handle and 8 dp more.
            if (y < 0) {
                // No room above: below the end handle instead.
                int endLine = layout.getLineForOffset(mSelectionInfo.end);
                y = layout.getLineBottom(endLine) + mTextView.getTotalPaddingTop()
                        - mTextView.getScrollY() + location[1] + mCursorHandleSize + dp2px(8);
            }
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // Kept on screen: with a screen 1080 wide, a 400 px menu and x 800 at density 3, x
            // becomes 1080 - 400 - 48 = 632; the next line keeps it at 0 or more.
            if (x + width > screenWidth) {
                x = screenWidth - width - dp2px(16);
            }
            x = Math.max(0, x);
            if (mWindow.isShowing()) {
                mWindow.update(x, y, -1, -1);
            } else {
                mWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        boolean isShowing() {
            return mWindow.isShowing();
        }

        void dismiss() {
            mWindow.dismiss();
        }
    }

    /**
     * Options of a helper; {@link #build()} attaches it to the text view.
     */
    public static class Builder {
        private final TextView mTextView;
        /**
         * Defaults used unless a setter overrides them.
         */
        private int mCursorHandleColor = DEFAULT_HANDLE_COLOR;
        private int mSelectedColor = DEFAULT_SELECTED_COLOR;
        private float mCursorHandleSizeInDp = DEFAULT_HANDLE_SIZE_DP;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedColor) {
            mSelectedColor = selectedColor;
            return this;
        }

        /**
         * The constructor attaches the long-press, detach and scroll listeners to the text view
         * right away.
         */
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
