/*
 * Shows or hides the soft keyboard for an EditText and supplies the static InputFilter instances
 * that Builder adds. The filters hold no state, so one instance serves every Builder. A filter
 * returns null to keep the inserted source text as it is, or "" to drop it.
 */
package com.syrifen.liblibrary.helper.soft;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 软键盘管理工具类
 */
public class SoftInputHelper {

    /**
     * The returned Builder changes nothing until apply is called.
     */
    public static Builder builder(EditText editText) {
        return new Builder(editText);
    }

    /**
     * 先显示再隐藏软键盘
     *
     * @param editText 最好获焦点的输入框
     */
    public static void toggleSoftInput(EditText editText) {
        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 2);

            //隐藏软键盘
            imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
    }
    /**
     * 显示键盘
     *
     * @param editText :输入框
     */
    public static void showSoftInput(EditText editText) {
        // The view is made focusable and given focus first, because showSoftInput acts on the
        // focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.findFocus();
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 2);
        }
    }


    /**
     * 空格过滤器
     */
    final static InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only an insertion equal to exactly one space is dropped; a paste such as "a b" does
            // not equal " " and is kept whole.
            if (TextUtils.equals(source, " ")) {
                return "";
            }
            return null;
        }
    };

    /**
     * 输入框中只允许输入数字
     */
    final static InputFilter digitFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher m = pattern.matcher(source.toString());
            // matches needs the whole inserted text to be digits, so pasting "12a" drops all three
            // characters. A deletion has an empty source, which fails the match and returns "", so
            // the deletion still goes through.
            if (!m.matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * 输入框中只允许输入字母
     */
    final static InputFilter letterFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            Matcher m = pattern.matcher(source.toString());
            // Same whole-text rule as digitFilter: typing "b" passes, while pasting "b2" is
            // dropped entirely.
            if (!m.matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * 字母和数字
     */
    final static InputFilter alphanumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //英字母、数字
            Pattern login_pattern = Pattern.compile("[a-zA-Z0-9]+");
            Matcher m = login_pattern.matcher(source.toString());
            if (!m.matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * 过滤输入中的特殊符号
     */
    final static InputFilter symbolFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher m = pattern.matcher(source.toString());
            // find rejects the text when any one listed symbol appears anywhere in it, while the
            // other filters need every character to match: "ab!" is dropped and "ab" is kept.
            if (m.find()) {
                return "";
            }
            return null;
        }
    };






}
