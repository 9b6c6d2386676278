/*
 * Declares the membership and payment requests as ModuleCall results. @ProxyTarget names
 * VipModelImpl, whose methods of the same names return the matching Observables.
 */
package com.jalsator.VideoEdit.ui.mvvp.vip;

import com.jalsator.VideoEdit.bean.RemoveSubscribeBean;
import com.jalsator.VideoEdit.bean.VipPriceResponse;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.pay.base.PayWxDyBean;
import com.syrifen.liblibrary.mvvm.BaseModule;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ProxyTarget;

@ProxyTarget(VipModelImpl.class)
public interface VipModel extends BaseModule {

    ModuleCall<VipResponse> getVipData();

    ModuleCall<VipPriceResponse> getEnVipData();

    ModuleCall<PayWxDyBean> getWxDyData();

    ModuleCall<RemoveSubscribeBean> removeOrder();

    /**
     * type is sent to the server as PriceType, and the other three arguments go through unchanged.
     */
    ModuleCall<RemoveSubscribeBean> payHwRenewal(String purchaseData, String signature, String sku, int type);
}
