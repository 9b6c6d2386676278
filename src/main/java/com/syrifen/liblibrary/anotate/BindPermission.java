package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.permission.PermissonView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permission view class that getPermision() instantiates for the page. Read at run time by AnotateHelper.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPermission {
    Class<? extends PermissonView> value();
}
