/*
 * A concrete tab that inflates the view_tab layout and fills in its icon, title and underline
 * views. setContent or setContentWithLine stores the selected and unselected icon ids and the
 * text. setSelect then swaps the icon and text colour and shows or hides the underline. Zero means
 * "not set" for every resource id here, and a part whose id is zero is left untouched. Colours
 * only take effect at the next setSelect call, so setting them before CleanTab populates gives the
 * right initial look.
 */
package com.syrifen.liblibrary.tab;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class CleanTabView extends CleanBaseTable {
    private ImageView icon;
    private TextView title;
    private View line;
    /**
     * Drawable resource ids, where 0 means no icon for that state.
     */
    private @DrawableRes
    int selectedIcon, unselectedIcon;
    private @ColorRes
    int selectTxtColor, unSelectTxtColor;
    /**
     * Only checked against zero: a nonzero value lets the selected tab show the underline.
     */
    private int lineBackground;

    public CleanTabView(Context context) {
        this(context, null);
    }

    public CleanTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
        line = findViewById(R.id.line);
    }

    public void setContent(@DrawableRes int selectedIcon, @DrawableRes int unselectedIcon, String content) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        // The icon is hidden only when both ids are zero, and nothing in this class makes it
        // visible again.
        if (selectedIcon == 0 && unselectedIcon == 0) {
            icon.setVisibility(View.GONE);
        }
        setTxt(content);
        title.setText(content);
    }

    public void setContentWithLine(@DrawableRes int selectedIcon, @DrawableRes int unselectedIcon, String content, int lineColor) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        if (selectedIcon == 0 && unselectedIcon == 0) {
            icon.setVisibility(View.GONE);
        }
        // The colour is applied as a background resource id. Zero keeps the layout's own
        // background, but it also means the underline is never shown.
        if (lineColor != 0) {
            line.setBackgroundResource(lineColor);
        }
        this.lineBackground = lineColor;
        setTxt(content);
        title.setText(content);
    }

    /**
     * Example: with selectTxtColor set and unSelectTxtColor left at zero, a deselected tab keeps
     * the selected text colour, because that branch is skipped.
     */
    @Override
    public void setSelect(boolean select) {
        if (select) {
            if (selectTxtColor != 0) {
                title.setTextColor(ResourceUtils.getColor2(selectTxtColor));
            }
            if (selectedIcon != 0) {
                icon.setImageResource(selectedIcon);
            }
            if (lineBackground != 0) {
                line.setVisibility(View.VISIBLE);
            }
        } else {
            if (unSelectTxtColor != 0) {
                title.setTextColor(ResourceUtils.getColor2(unSelectTxtColor));
            }
            if (unselectedIcon != 0) {
                icon.setImageResource(unselectedIcon);
            }
            // The underline is hidden on deselect whatever lineBackground is, so tabs filled by
            // setContent alone never show it.
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Stored only; the title's colour changes at the next setSelect call.
     */
    public void setSelectTxtColor(@ColorRes int selectTxtColor) {
        this.selectTxtColor = selectTxtColor;
    }

    public void setUnSelectTxtColor(@ColorRes int unSelectTxtColor) {
        this.unSelectTxtColor = unSelectTxtColor;
    }
}
