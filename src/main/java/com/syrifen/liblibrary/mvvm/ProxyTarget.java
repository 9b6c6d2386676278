package com.syrifen.liblibrary.mvvm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Des 指明BaseModule接口的实现类。实现类不必实现该接口：方法按名称和参数类型对应，
 * 实现类返回Observable/Single/Flowable/Maybe，接口返回ModuleCall
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProxyTarget {
    Class<? extends BaseModuleImpl> value();
}
