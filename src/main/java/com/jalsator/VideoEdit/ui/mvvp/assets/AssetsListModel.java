/*
 * Declares the asset-list module contract as ModuleCall wrappers; the ProxyTarget annotation names
 * AssetsListModelIml, whose same-named methods return Observables of the same types.
 */
package com.jalsator.VideoEdit.ui.mvvp.assets;

import com.jalsator.VideoEdit.bean.WorkModel;
import com.syrifen.liblibrary.mvvm.BaseModule;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ProxyTarget;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import java.util.List;

@ProxyTarget(AssetsListModelIml.class)
public interface AssetsListModel extends BaseModule {

	ModuleCall<List<WorkModel>> getAssetsList();

	/**
	 * The page number is the only value a caller controls; the implementation fixes everything
	 * else in the query.
	 */
	ModuleCall<NvAssetResponseInfo> getAssetsList2(int page);

}
