/*
 * Runs the VipModel requests for screens and publishes their results. Each method looks up the
 * module with getModule and enqueues the call. The callback stores the whole ModuleResult in that
 * method's LiveData field, so observers receive failures as well as successes and must check the
 * result themselves. getEnVipData publishes nothing and only saves prices through UserManager.
 * Calls are independent, and a repeated call overwrites its field with whichever result arrives
 * last.
 */
package com.jalsator.VideoEdit.ui.mvvp.vip;

import android.arch.lifecycle.MutableLiveData;

import com.jalsator.VideoEdit.bean.RemoveSubscribeBean;
import com.jalsator.VideoEdit.bean.VipPriceResponse;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.pay.base.PayWxDyBean;
import com.jalsator.VideoEdit.manager.UserManager;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;

public class VipViewModel extends BaseViewModel {

    public final MutableLiveData<ModuleResult<VipResponse>> vipModel = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<PayWxDyBean>> wxDyModel = new MutableLiveData<>();
    /**
     * removeDyModel and payConfirmPurchaseModel carry the same type but are kept separate so an
     * observer of cancellation does not react to a purchase confirmation.
     */
    public final MutableLiveData<ModuleResult<RemoveSubscribeBean>> removeDyModel = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<RemoveSubscribeBean>> payConfirmPurchaseModel = new MutableLiveData<>();

    public void getVipData() {
        getModule(VipModel.class).getVipData().enqueue(new ModuleCallback<VipResponse>() {
            @Override
            public void onModuleCallback(ModuleResult<VipResponse> moduleResult) {
                vipModel.setValue(moduleResult);
            }
        });
    }

    public void getEnVipData() {
        getModule(VipModel.class).getEnVipData().enqueue(new ModuleCallback<VipPriceResponse>() {
            @Override
            public void onModuleCallback(ModuleResult<VipPriceResponse> moduleResult) {
                // Failures and successes without data are dropped: nothing is saved and no
                // LiveData changes.
                if (moduleResult.isSuccess() && moduleResult.data != null) {
                    UserManager.saveVipPrices(moduleResult.data);
                }
            }
        });
    }


    public void getWxDyData() {
        getModule(VipModel.class).getWxDyData().enqueue(new ModuleCallback<PayWxDyBean>() {
            @Override
            public void onModuleCallback(ModuleResult<PayWxDyBean> moduleResult) {
                wxDyModel.setValue(moduleResult);
            }
        });
    }

    public void removeOrder() {
        getModule(VipModel.class).removeOrder().enqueue(new ModuleCallback<RemoveSubscribeBean>() {
            @Override
            public void onModuleCallback(ModuleResult<RemoveSubscribeBean> moduleResult) {
                removeDyModel.setValue(moduleResult);
            }
        });
    }

    /**
     * Confirms a store subscription purchase with the server; the answer goes to
     * payConfirmPurchaseModel.
     */
    public void payHwRenewal(String purchaseData, String signature, String sku, int type) {
        // The purchase arguments pass unchanged through the module proxy to
        // VipModelImpl.payHwRenewal.
        getModule(VipModel.class).payHwRenewal(purchaseData, signature, sku, type).enqueue(new ModuleCallback<RemoveSubscribeBean>() {
            @Override
            public void onModuleCallback(ModuleResult<RemoveSubscribeBean> moduleResult) {
                payConfirmPurchaseModel.setValue(moduleResult);
            }
        });
    }
}
