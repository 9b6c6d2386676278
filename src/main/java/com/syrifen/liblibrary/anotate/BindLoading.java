package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.loading.LoadingDialogView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Loading view class that getLoading() instantiates for the page. Read at run time by AnotateHelper.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindLoading {
    Class<? extends LoadingDialogView> value();
}
