package com.jalsator.VideoEdit.ui.mvvp.setting;

import android.arch.lifecycle.MutableLiveData;

import com.jalsator.VideoEdit.bean.UpdateModel;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;

/**
 * Settings state: the manual update check, and the events the works pages share (stop the music
 * preview, the number of audio works).
 */
public class SettingViewModel extends BaseViewModel {

    public final MutableLiveData<ModuleResult<UpdateModel>> updateModel = new MutableLiveData<>();
    public final MutableLiveData<Integer> musicStop = new MutableLiveData<>();
    public final MutableLiveData<Integer> musicCountChange = new MutableLiveData<>();

    public void update() {
        loaddingState.setValue(true);
        getModule(SettingModel.class).update().enqueue(new ModuleCallback<UpdateModel>() {
            @Override
            public void onModuleCallback(ModuleResult<UpdateModel> moduleResult) {
                loaddingState.setValue(false);
                updateModel.setValue(moduleResult);
            }
        });
    }
}
