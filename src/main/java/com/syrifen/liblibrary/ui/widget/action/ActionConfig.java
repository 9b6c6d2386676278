/*
 * Plain holder for an action bar's resource ids and a visible flag; every id defaults to 0, which
 * LibActionBar's setters treat as "fall back" or "skip".
 */
package com.syrifen.liblibrary.ui.widget.action;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class ActionConfig {

    @StringRes public int titleRes;
    @StringRes public int rightTitleRes;
    @ColorRes public int titleColorRes;
    @ColorRes public int rightTitleColorRes;
    @ColorRes public int backColorRes;
    @DrawableRes public int backRes;
    @DrawableRes public int backImageRes;
    public boolean visible;
}
