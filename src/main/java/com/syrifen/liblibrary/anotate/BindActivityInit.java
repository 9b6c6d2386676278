package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.act.ActivityCommentInit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Helper class that BaseActivity instantiates and runs on the activity before any content view is set. Read at run time by AnotateHelper.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindActivityInit {
    Class<? extends ActivityCommentInit> value();
}
