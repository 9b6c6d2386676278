/*
 * Starts the main-screen requests through the module that getModule returns and turns their
 * results into LiveData values and helper settings. Banners always end in a bannerModelData value,
 * because a failed or empty response is replaced by one built-in banner. The ad and agreement
 * callbacks update AdHelper and AgreementHelper directly and ignore failed results. unRegister
 * hands the caller's own callback to the module.
 */
package com.jalsator.VideoEdit.ui.mvvp.main;

import android.arch.lifecycle.MutableLiveData;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ActiveUpdateModel;
import com.jalsator.VideoEdit.bean.AdNeadBean;
import com.jalsator.VideoEdit.bean.AgreementResult;
import com.jalsator.VideoEdit.bean.BannerModel;
import com.jalsator.VideoEdit.bean.BaseBean;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends BaseViewModel {

	//banner
	public final MutableLiveData<ModuleResult<List<BannerModel>>> bannerModelData = new MutableLiveData<>();
	//广告
	public final MutableLiveData<List<AdNeadBean>> adpModelData = new MutableLiveData<>();
	//激活更新
	public final MutableLiveData<ModuleResult<ActiveUpdateModel>> activeUpdateModel = new MutableLiveData<>();
	//添加文件
	public final MutableLiveData<ModuleResult<List<WorkModel>>> workModelLiveData = new MutableLiveData<>();

	//获取banner
	public void initBanner() {
		getModule(ActUpdateModel.class).getBanner().enqueue(new ModuleCallback<List<BannerModel>>() {
			@Override
			public void onModuleCallback(ModuleResult<List<BannerModel>> listModuleResult) {
				if (listModuleResult.isSuccess()) {
					// A successful response with a null or empty list is treated like a failure,
					// so observers never receive an empty banner list.
					if (listModuleResult.data != null && !listModuleResult.data.isEmpty()) {
						bannerModelData.setValue(listModuleResult);
					} else {
						defultBanner();
					}
				} else {
					defultBanner();
				}
			}
		});
	}

	//费banner时默认banner
	private void defultBanner() {
		List<BannerModel> bannerModels = new ArrayList<>();
		BannerModel bannerModel = new BannerModel();
		// The image field holds the numeric drawable resource id as text, not a web address.
		bannerModel.setImgUrl(String.valueOf(R.mipmap.ic_clip_banner_music));
		bannerModel.setType(3);
		bannerModel.setJump(true);
		bannerModel.setIsToPage(1);
		bannerModels.add(bannerModel);
		// The fallback is wrapped in a new ModuleResult so observers receive the same type as a
		// network result.
		bannerModelData.setValue(new ModuleResult<>(bannerModels));
	}

	//激活更新接口
	public void ActiveUpdate() {
		getModule(ActUpdateModel.class).ActiveUpdate().enqueue(new ModuleCallback<ActiveUpdateModel>() {
			@Override
			public void onModuleCallback(ModuleResult<ActiveUpdateModel> activeUpdateModelModuleResult) {
				// The result is passed on unchecked; observers must handle failure themselves.
				activeUpdateModel.setValue(activeUpdateModelModuleResult);
			}
		});
	}

	public void getSaveMedia() {
		// The result is ignored, so this call has no visible effect in this class.
		getModule(ActUpdateModel.class).getSaveMedia().enqueue(new ModuleCallback<List<WorkModel>>() {
			@Override
			public void onModuleCallback(ModuleResult<List<WorkModel>> listModuleResult) {

			}
		});
	}

	public void getSaveMediaInMain() {
		getModule(ActUpdateModel.class).getSaveMediaInMain().enqueue(new ModuleCallback<List<WorkModel>>() {
			@Override
			public void onModuleCallback(ModuleResult<List<WorkModel>> listModuleResult) {
				workModelLiveData.setValue(listModuleResult);
			}
		});
	}

	//获取广告
	public void getAdNead() {
		getModule(ActUpdateModel.class).adNead().enqueue(new ModuleCallback<List<AdNeadBean>>() {
			@Override
			public void onModuleCallback(ModuleResult<List<AdNeadBean>> listModuleResult) {
				// On a null, failed or empty-data result, every AdHelper flag keeps its earlier
				// value and adpModelData is not updated.
				if (listModuleResult == null || !listModuleResult.isSuccess() || listModuleResult.data == null) {
					return;
				}
				// All four ad kinds are switched off first, so a kind missing from the response
				// stays off; for example, a list holding only Type 6 with IsClose 0 leaves the
				// open ad on and the other three off.
				AdHelper.setOpenAdEnabled(false);
				AdHelper.setInterstitialAdEnabled(false);
				AdHelper.setNativeAdEnabled(false);
				AdHelper.setRewardAdEnabled(false);
				for (AdNeadBean adNeadBean : listModuleResult.data) {
					// IsClose equal to 0 enables that ad kind, and any other value disables it;
					// Type values other than 6, 8, 9 and 10 are skipped.
					if (adNeadBean.Type == 6) {
						AdHelper.setOpenAdEnabled(adNeadBean.IsClose == 0);
					} else if (adNeadBean.Type == 8) {
						AdHelper.setInterstitialAdEnabled(adNeadBean.IsClose == 0);
						// The download address is stored even when IsClose disables this ad kind.
						AdHelper.setInterstitialAdUrl(adNeadBean.DownloadUrl);
					} else if (adNeadBean.Type == 9) {
						AdHelper.setNativeAdEnabled(adNeadBean.IsClose == 0);
					} else if (adNeadBean.Type == 10) {
						AdHelper.setRewardAdEnabled(adNeadBean.IsClose == 0);
						AdHelper.setRewardAdUrl(adNeadBean.DownloadUrl);
					}
				}
				// The list is published only after every flag is set, so observers see the updated
				// AdHelper state.
				adpModelData.setValue(listModuleResult.data);
			}
		});
	}

	//获取协议
	public void getAgreement() {
		getModule(ActUpdateModel.class).getAgreement().enqueue(new ModuleCallback<AgreementResult>() {
			@Override
			public void onModuleCallback(ModuleResult<AgreementResult> listModuleResult) {
				// On a null or failed result, AgreementHelper keeps whatever values it held
				// before.
				if (listModuleResult == null || !listModuleResult.isSuccess() || listModuleResult.data == null) {
					return;
				}

				AgreementHelper.setAgreement(listModuleResult.data.getAgreement());
				AgreementHelper.setProtocolUrl(listModuleResult.data.getProtocolurl());
			}
		});
	}

	public void unRegister(ModuleCallback<BaseBean> baseBeanModuleCallback) {
		// The caller's callback receives the ModuleResult directly, so this view model stores
		// nothing.
		getModule(ActUpdateModel.class).unRegister().enqueue(baseBeanModuleCallback);
	}
}
