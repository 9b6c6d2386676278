/*
 * Declares the main-screen module contract: banners, the activation/update check, saved media
 * lists, ad switches, the product agreement and account removal. The ProxyTarget annotation names
 * ActiveUpdateModelIml, whose same-named methods return Observables of the types wrapped here in
 * ModuleCall.
 */
package com.jalsator.VideoEdit.ui.mvvp.main;

import com.jalsator.VideoEdit.bean.ActiveUpdateModel;
import com.jalsator.VideoEdit.bean.AdNeadBean;
import com.jalsator.VideoEdit.bean.AgreementResult;
import com.jalsator.VideoEdit.bean.BannerModel;
import com.jalsator.VideoEdit.bean.BaseBean;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.syrifen.liblibrary.mvvm.BaseModule;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ProxyTarget;

import java.util.List;

@ProxyTarget(ActiveUpdateModelIml.class)
public interface ActUpdateModel extends BaseModule {

	ModuleCall<List<BannerModel>> getBanner();

	ModuleCall<ActiveUpdateModel> ActiveUpdate();

	/**
	 * Both saved-media calls are served by methods that emit a single empty list without any
	 * request.
	 */
	ModuleCall<List<WorkModel>> getSaveMedia();

	ModuleCall<List<WorkModel>> getSaveMediaInMain();

	ModuleCall<List<AdNeadBean>> adNead();

	ModuleCall<AgreementResult> getAgreement();

	ModuleCall<BaseBean> unRegister();
}
