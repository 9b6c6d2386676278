package com.syrifen.liblibrary.mvvm;

/**
 * Des 模块接口：继承它的接口用@ProxyTarget指明实现类，由BaseViewModel.getModule取得代理
 */
public interface BaseModule {
}
