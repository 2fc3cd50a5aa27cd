/*
 * Code entry field that paints its own boxes. The constructor reads maxLength from the XML
 * attributes, enforces it with a length filter, and removes the normal background and cursor.
 * onDraw paints one rounded box per allowed character, plus the typed characters. Because
 * super.onDraw is not called, the EditText never draws the text itself. The text and selection
 * callbacks force the caret to the end, so editing only appends or deletes at the end. Each text
 * change repaints the field and notifies the listener.
 */
package com.raldera.frame.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code input drawn as one box per character. The number of boxes is android:maxLength (6 when
 * absent). Every change is reported through {@link TextChangedListener#textChanged}, and
 * {@link TextChangedListener#textCompleted} follows when the text reaches that length.
 */
public class SeparatedEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_MAX_LENGTH = 6;

    private int maxLength = DEFAULT_MAX_LENGTH;
    private float spacing;
    private float corner;
    private float borderWidth;
    private int borderColor = Color.parseColor("#DDDDDD");
    private int focusBorderColor = Color.parseColor("#333333");

    private Paint borderPaint;
    private Paint textPaint;
    private final RectF boxRect = new RectF();

    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The value is read as a raw XML attribute because the setFilters call below replaces
            // every filter the XML set up.
            maxLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_MAX_LENGTH);
        }
        // A zero or negative length would make onDraw divide by zero when it computes the box
        // width.
        if (maxLength <= 0) {
            maxLength = DEFAULT_MAX_LENGTH;
        }
        float density = context.getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        corner = 4 * density;
        borderWidth = 1 * density;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // This becomes the only input filter, so the text is capped at maxLength characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before this class's fields exist.
        if (textPaint == null) {
            return;
        }
        // The caret always stays at the end of the code.
        if (getSelectionStart() != text.length()) {
            // Moving the selection here triggers onSelectionChanged, which then finds the caret
            // already at the end.
            setSelection(text.length());
        }
        invalidate();
        if (textChangedListener != null) {
            textChangedListener.textChanged(text);
            // textCompleted follows textChanged on every change that leaves the text at full
            // length, not only on the first.
            if (text.length() == maxLength) {
                textChangedListener.textCompleted(text);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        // textPaint is null during the super constructor, which skips this before the fields
        // exist. After that, any tap or key that moves the caret or selects text is undone.
        if (text != null && textPaint != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: width 300, spacing 24 (8dp at density 3) and 6 boxes give (300 - 120) / 6 = 30
        // per box. A view too narrow for the gaps gives a box width of zero or less and draws
        // nothing.
        float boxWidth = (width - spacing * (maxLength - 1)) / maxLength;
        if (boxWidth <= 0 || height <= 0) {
            return;
        }
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();

        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float half = borderWidth / 2f;

        for (int i = 0; i < maxLength; i++) {
            float boxLeft = left + i * (boxWidth + spacing);
            // The rectangle is inset by half the stroke width so the whole border stays inside the
            // box.
            boxRect.set(boxLeft + half, top + half, boxLeft + boxWidth - half, top + height - half);
            // While focused, the next empty box is highlighted, e.g. box index 3 after three
            // characters. With all 6 filled, the last box (index 5) is highlighted.
            boolean current = isFocused() && (i == length || (length == maxLength && i == maxLength - 1));
            borderPaint.setColor(current ? focusBorderColor : borderColor);
            canvas.drawRoundRect(boxRect, corner, corner, borderPaint);
            if (i < length) {
                // Ascent is negative and descent is positive, so shifting by half their sum
                // centres the glyph vertically in the box.
                float baseline = boxRect.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), boxRect.centerX(), baseline, textPaint);
            }
        }
    }

    /**
     * Reports edits of the code.
     */
    public interface TextChangedListener {
        /**
         * Called after every change of the text.
         */
        void textChanged(CharSequence text);

        /**
         * Called when the text has reached the full code length.
         */
        void textCompleted(CharSequence text);
    }
}
