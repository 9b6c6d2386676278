/*
 * Runs the paged asset query through the module that getModule returns, and publishes each
 * ModuleResult, success or failure, to assetsListData for observers.
 */
package com.jalsator.VideoEdit.ui.mvvp.assets;

import android.arch.lifecycle.MutableLiveData;

import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

public class AssetsListViewModel extends BaseViewModel {

	public final MutableLiveData<ModuleResult<NvAssetResponseInfo>> assetsListData = new MutableLiveData<>();

	public void getAssetsList2(int page) {
		getModule(AssetsListModel.class).getAssetsList2(page).enqueue(new ModuleCallback<NvAssetResponseInfo>() {
			@Override
			public void onModuleCallback(ModuleResult<NvAssetResponseInfo> nvAssetResponseInfoModuleResult) {
				// The whole result is stored, failures included, so observers must check it;
				// MutableLiveData.setValue must run on the main thread, so this relies on the
				// callback arriving there.
				assetsListData.setValue(nvAssetResponseInfoModuleResult);
			}
		});
	}
}
