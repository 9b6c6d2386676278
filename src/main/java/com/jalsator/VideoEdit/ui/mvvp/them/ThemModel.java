package com.jalsator.VideoEdit.ui.mvvp.them;

import com.syrifen.liblibrary.mvvm.BaseModule;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ProxyTarget;

/**
 * Method names and parameters must match ThemModelImpl, which is linked only through ProxyTarget.
 */
@ProxyTarget(ThemModelImpl.class)
public interface ThemModel extends BaseModule {

    ModuleCall<String> getFileContent(String fileName);
}
