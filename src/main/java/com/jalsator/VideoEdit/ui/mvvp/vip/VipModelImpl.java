/*
 * Builds the request parameter map for each membership and payment call and hands it to an
 * ApiServer client, returning that client's Observable as is. Three clients are created, one per
 * base URL. getVipData and getEnVipData use apiServer, getWxDyData uses apiServerDy, and
 * removeOrder and payHwRenewal share apiServerDyRemove. No state is kept between calls; every map
 * is rebuilt from UserManager, MobclickHelper, Utils and literals.
 */
package com.jalsator.VideoEdit.ui.mvvp.vip;

import com.jalsator.VideoEdit.api.ApiServer;
import com.jalsator.VideoEdit.bean.RemoveSubscribeBean;
import com.jalsator.VideoEdit.bean.VipPriceResponse;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.pay.base.PayWxDyBean;
import com.jalsator.VideoEdit.helper.PayHelp;
import com.jalsator.VideoEdit.manager.UserManager;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.mvvm.BaseModuleImpl;
import com.syrifen.liblibrary.utils.Utils;
import com.lib.pay.um.MobclickHelper;

import io.reactivex.Observable;

import java.util.HashMap;

public class VipModelImpl extends BaseModuleImpl {
    private ApiServer apiServer = HttpSir.create(ApiServer.class, "https://api.example");
    private ApiServer apiServerDy = HttpSir.create(ApiServer.class, "https://app.example/");
    private ApiServer apiServerDyRemove = HttpSir.create(ApiServer.class, "https://pay.example");

    public Observable<VipResponse> getVipData() {
        HashMap<String, Object> ts = new HashMap<>();
        // vername 1.0.8 and vercode 108 are literals that are repeated as Version and OutVersion
        // below, so a version change has to update each copy.
        ts.put("vername", "1.0.8");
        ts.put("packagename", "com.jalsator.VideoEdit");
        ts.put("chanleid", MobclickHelper.getChannel());
        ts.put("vercode", String.valueOf(108));
        ts.put("uid", UserManager.getUid2());
        ts.put("token", UserManager.getUserMd5());
        ts.put("appsig", MobclickHelper.getAppSignature());
        return apiServer.getAiVipData(ts);
    }

    public Observable<VipPriceResponse> getEnVipData() {
        HashMap<String, Object> ts = new HashMap<>();
        // ProductId 124 is the same product number sent by every request in this class.
        ts.put("ProductId", 124);
        ts.put("Token", "");
        ts.put("ChannalId", MobclickHelper.getChannel());
        ts.put("Version", 108);
        return apiServer.getVipPrices(ts);
    }

    public Observable<PayWxDyBean> getWxDyData() {
        HashMap<String, Object> ts = new HashMap<>();
        ts.put("ProductId", 124);
        ts.put("PackageName", "com.jalsator.VideoEdit");
        ts.put("Md5", "");
        // The price type 4 is used twice, once for the payment body and once, as a string, for
        // PriceType, so both must change together.
        ts.put("Body", PayHelp.buildPayInfo((4)));
        ts.put("ChannelId", MobclickHelper.getChannel());
        ts.put("PriceType", String.valueOf((4)));
        ts.put("OutVersion", "1.0.8");
        ts.put("Imei", Utils.getDeviceId2());
        ts.put("Uniqueid", UserManager.getUid2());
        return apiServerDy.continuePerOrder(ts);
    }

    public Observable<RemoveSubscribeBean> removeOrder() {
        HashMap<String, Object> ts = new HashMap<>();
        ts.put("ProductId", 124);
        ts.put("PackageName", "com.jalsator.VideoEdit");
        ts.put("UnionId", UserManager.getUid2());
        return apiServerDyRemove.removeOrder(ts);
    }

    /**
     * Hands a store (Huawei) subscription purchase to the order service (api/Orders/CommonUpgrade),
     * which upgrades the account once it has checked the purchase.
     */
    public Observable<RemoveSubscribeBean> payHwRenewal(String purchaseData, String signature, String sku, int type) {
        HashMap<String, Object> ts = new HashMap<>();
        ts.put("ProductId", 124);
        ts.put("PackageName", "com.jalsator.VideoEdit");
        ts.put("ChannelId", MobclickHelper.getChannel());
        ts.put("UnionId", UserManager.getUid2());
        ts.put("Token", UserManager.getUserMd5());
        // PriceType goes in as an Integer here, unlike the string "4" sent by getWxDyData.
        ts.put("PriceType", type);
        ts.put("ProductSku", sku);
        ts.put("PurchaseData", purchaseData);
        ts.put("Signature", signature);
        return apiServerDyRemove.commonUpgrade(ts);
    }
}
