/*
 * Declares an int-valued annotation, zero by default, kept at runtime so reflection can read it
 * from a class and its subclasses.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new.anotate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Retention(RetentionPolicy.RUNTIME) 注解会被保留到class文件，并且JVM加载class文件之后 仍然存在
 * 如果不是RUNTIME，运行时无法通过反射获取
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindNewFragmentTag {
    int value() default 0;
}
