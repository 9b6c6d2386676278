package com.jalsator.VideoEdit.ui.mvvp.them;

import android.arch.lifecycle.MutableLiveData;

import com.jalsator.VideoEdit.bean.VideoThemResponse;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.utils.GsonUtils;

/**
 * The theme tab's list, read from the server's "theme" file. A failed or unreadable answer leaves
 * the list as it was.
 */
public class VideoThemViewModel extends BaseViewModel {

    public final MutableLiveData<VideoThemResponse> assetsListData = new MutableLiveData<>();

    public void getVideoThem() {
        getModule(ThemModel.class).getFileContent("theme").enqueue(new ModuleCallback<String>() {
            @Override
            public void onModuleCallback(ModuleResult<String> moduleResult) {
                if (!moduleResult.isSuccess() || moduleResult.data == null) {
                    return;
                }
                VideoThemResponse response = GsonUtils.fromJson(moduleResult.data, VideoThemResponse.class);
                if (response != null && response.datas != null) {
                    assetsListData.setValue(response);
                }
            }
        });
    }
}
