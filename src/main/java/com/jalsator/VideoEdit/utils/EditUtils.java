/*
 * Builds InputFilters for EditText fields and appends them to a field's existing filters. Each
 * filter either returns "" to reject the inserted text and shows a toast, or returns null to
 * accept the text unchanged.
 */
package com.jalsator.VideoEdit.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUtils {
    public static void addFilters(EditText editText, InputFilter[] filters) {
        // Does nothing for a null field or a null or empty filter array.
        if (editText == null || filters == null || filters.length <= 0) return;
        InputFilter[] original = editText.getFilters();
        // The new filters are placed after the existing ones, so earlier filters, such as a length
        // limit, are kept and run first.
        InputFilter[] f = new InputFilter[original.length + filters.length];
        System.arraycopy(original, 0, f, 0, original.length);
        System.arraycopy(filters, 0, f, original.length, filters.length);
        editText.setFilters(f);
    }


    public static InputFilter noSpaceFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects only when the whole inserted text is exactly one space; pasting "a b"
                // passes.
                if (" ".contentEquals(source)) {
                    ToastUtils.showLong(R.string.inout_no_kg);
                    return "";
                }
                return null;
            }
        };
    }

    public static InputFilter symbolFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Shows a hint when text is inserted at offset 14 without replacing anything; this
                // check alone does not reject the input.
                if (dstart == 14 && dend == 14) {
                    ToastUtils.showLong(R.string.name_max_hint);
                }
                String speChat1 = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                String regex = "|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
                // Spaces are removed first, so they never match here. A match is any one listed
                // symbol, any character in U+1F000–U+1F7FF (written as surrogate pairs), or any
                // character in U+2600–U+27FF. The leading "|" in regex joins these ranges as
                // alternatives. The pattern is recompiled on every call.
                String speChat = String.valueOf(source).replaceAll(" ", "");
                Pattern p = Pattern.compile(speChat1 + regex);
                Matcher m = p.matcher(speChat);
                if (m.find()) {
                    ToastUtils.showLong(R.string.inout_no_emoj);
                    return "";
                }
                return null;
            }
        };
    }

    public static InputFilter alphanumericFilter() {
        return new InputFilter() {
            // Compiled once per filter instance. It matches any character that is not an ASCII
            // letter or digit, a CJK character in U+4E00–U+9FA5, or an underscore. For example,
            // "ab-c" is rejected because of "-", while "视频_1" is accepted.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Spaces are stripped before matching, so this filter lets spaces through.
                String speChat = String.valueOf(source).replaceAll(" ", "");
                Matcher m = pattern.matcher(speChat);
                if (m.find()) {
                    ToastUtils.showLong(R.string.inout_no_emoj);
                    return "";
                }
                return null;
            }
        };
    }
}
