package com.jalsator.VideoEdit.ui.mvvp.setting;

import com.jalsator.VideoEdit.bean.UpdateModel;
import com.syrifen.liblibrary.mvvm.BaseModule;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ProxyTarget;

/**
 * Method names must match SettingModelImpl, which is linked only through ProxyTarget.
 */
@ProxyTarget(SettingModelImpl.class)
public interface SettingModel extends BaseModule {

    ModuleCall<UpdateModel> update();
}
