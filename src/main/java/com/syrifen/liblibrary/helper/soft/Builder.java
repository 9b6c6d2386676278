/*
 * Collects InputFilters for one EditText in the order the add methods are called, and installs
 * them on apply, replacing any filters the EditText already had. The EditText is held weakly, so
 * the builder does not keep the view alive. If the view has been collected or its Activity is
 * finishing, apply drops the list and changes nothing.
 */
package com.syrifen.liblibrary.helper.soft;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *  设置键盘规则的Build
 */
public class Builder {
    private WeakReference<EditText> editText;
    private List<InputFilter> filters = new ArrayList<>();

    Builder(EditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    public Builder addSpaceFilter() {
        filters.add(SoftInputHelper.spaceFilter);
        return this;
    }

    public Builder addLetterFilter() {
        filters.add(SoftInputHelper.letterFilter);
        return this;
    }

    public Builder addDigitFilter() {
        filters.add(SoftInputHelper.digitFilter);
        return this;
    }

    /**
     * 字母 和 数字
     */
    public Builder addAlphanumericFilter() {
        filters.add(SoftInputHelper.alphanumericFilter);
        return this;
    }

    public Builder addSymbolFilter() {
        filters.add(SoftInputHelper.symbolFilter);
        return this;
    }

    public Builder addMaxLengthFilter(int maxLength) {
        // 长度
        if (maxLength >= 0) {
            InputFilter filter = new InputFilter.LengthFilter(maxLength);
            filters.add(filter);
        }

        return this;
    }

    /**
     * 应用对于的规则过滤
     */
    public void apply() {
        EditText et = editText.get();
        if (et == null) {
            filters.clear();

            return;
        } else if (et.getContext() instanceof Activity && ((Activity) et.getContext()).isFinishing()) {
            filters.clear();

            return;
        }
        // With no filters added the array is empty, so setFilters removes every existing filter.
        InputFilter[] filterArr = new InputFilter[filters.size()];
        filters.toArray(filterArr);

        et.setFilters(filterArr);
    }
}
