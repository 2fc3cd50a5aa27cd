package com.raldera.frame.common;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Attaches input watchers and filters to EditText fields.
 */
public class TextChangedUtils {
    // 输入数字 处理0开头
    public static void editTextNum(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The length > 1 check keeps a lone "0". Each pass removes one leading zero;
                // replace() fires the watcher again, so "007" becomes "07" and then "7".
                if (s.toString().length() > 1) {//第一位数为0，则去除第一个0
                    if (str.startsWith("0")) {
                        s.replace(0, 1, "");
                    }
                }
            }
        });
    }

    /**
     * 金额输入监听，小数点后最多两位，以.开头时补0
     *
     * @param editText
     */
    public static void editTextPrice(final EditText editText) {//监听价格输入框
        editText.addTextChangedListener(new TextWatcher() {
            boolean deleteLastChar;
            int lastCharIndex;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {//开始录入数据包含.号
                    // Example: for "1.234", length 5 minus dot index 1 gives 4, so a third decimal
                    // digit sets the flag.
                    if (s.length() - s.toString().lastIndexOf(".") >= 4) {//.号后数字超过了2位
                        deleteLastChar = true;//标记为取消最后输入的一个字符
                        lastCharIndex = start + count - 1;

                    } else {
                        deleteLastChar = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {

                    if (deleteLastChar) {

                        // Removes the character just typed, wherever the caret is, and leaves the
                        // caret there; the delete re-enters the watcher, and the trimmed text
                        // recomputes the flag as false, which ends the cycle.
                        s.delete(lastCharIndex, lastCharIndex + 1);
                    }

                    if (s.toString().startsWith(".")) {
                        // ".5" becomes "0.5", and the caret moves to the end.
                        editText.setText("0" + s);
                        editText.setSelection(editText.getText().length());
                    }

                }
            }
        });
    }

    /**
     * 禁止输入空格
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Spaces are dropped from whatever is entered, typed one at a time, pasted or as
                // styled text.
                if (source.subSequence(start, end).toString().contains(" "))
                    return source.subSequence(start, end).toString().replace(" ", "");
                return null;
            }
        };
        // setFilters replaces every filter already on the field, including any length limit.
        editText.setFilters(new InputFilter[]{filter});
    }

}
