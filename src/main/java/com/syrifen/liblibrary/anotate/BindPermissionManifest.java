package com.syrifen.liblibrary.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permissions that UiHelper requests before starting the annotated activity. Read at run time by AnotateHelper.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPermissionManifest {
    String[] value();
}
