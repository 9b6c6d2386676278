/*
 * Base ViewModel that hands out proxied modules from its own ModuleDelegate and, when cleared,
 * cancels their outstanding calls before the ViewModel is torn down.
 */
package com.syrifen.liblibrary.mvvm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Des ViewModel基类
 */
public class BaseViewModel extends ViewModel {

    private ModuleDelegate mDelegate = new ModuleDelegate();
    /**
     * Public loading flag for views to observe; nothing in this class sets it.
     */
    public final MutableLiveData<Boolean> loaddingState = new MutableLiveData<>();

    protected <T extends BaseModule> T getModule(Class<T> c) {
        return mDelegate.getModule(c);
    }

    @Override
    protected void onCleared() {
        mDelegate.clear();
        super.onCleared();
    }
}
