package com.syrifen.liblibrary.anotate;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Action bar of a BaseActivity: with actionNead the bound layout is placed inside LibActionBar.
 * AnotateHelper turns it into an ActionConfig; 0 means unset.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindAction {
    boolean actionNead() default false;

    @StringRes int actionTitle() default 0;

    @ColorRes int actionTitleColor() default 0;

    @ColorRes int actionBackground() default 0;

    @DrawableRes int actionBackImage() default 0;
}
