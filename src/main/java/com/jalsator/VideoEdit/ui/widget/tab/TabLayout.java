package com.jalsator.VideoEdit.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home theme tab strip: the design library's TabLayout under the app's own package name.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
