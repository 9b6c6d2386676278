/*
 * Declares the app's HTTP endpoints as Retrofit methods, each returning an RxJava Observable whose
 * request is made when it is subscribed to. Most calls send their arguments as a map serialized
 * into the request body, while getAssetInfo and queryActiveUpdate put the map into the query
 * string instead. Relative paths resolve against the Retrofit base URL. The fully qualified paths
 * in getProductAgreement and getVipPrices override that base URL.
 */
package com.jalsator.VideoEdit.api;

import com.jalsator.VideoEdit.bean.ActiveUpdateModel;
import com.jalsator.VideoEdit.bean.AdNeadBean;
import com.jalsator.VideoEdit.bean.AgreementResult;
import com.jalsator.VideoEdit.bean.BannerModel;
import com.jalsator.VideoEdit.bean.BaseBean;
import com.jalsator.VideoEdit.bean.BindMobileResultBean;
import com.jalsator.VideoEdit.bean.MobileLoginResultBean;
import com.jalsator.VideoEdit.bean.RemoveSubscribeBean;
import com.jalsator.VideoEdit.bean.SimpleResultBean;
import com.jalsator.VideoEdit.bean.UpdateModel;
import com.jalsator.VideoEdit.bean.UserInfoResultBean;
import com.jalsator.VideoEdit.bean.VipPriceResponse;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.pay.base.PayWxDyBean;
import com.jalsator.VideoEdit.bean.WxLoginResultBean;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiServer {

    //登录

    @POST("api/CommonAccount/CommonWxLogin")
    Observable<com.jalsator.VideoEdit.bean.WxLoginResultBean> wxLogin(@Body Map<String, Object> params);

    /**
     * Only a Status and Message come back, so the caller learns only whether the code was sent.
     */
    @POST("api/CommonAccount/VerificationCode")
    Observable<SimpleResultBean> sendVerificationCode(@Body Map<String, Object> params);

    @POST("api/CommonAccount/Register")
    Observable<MobileLoginResultBean> register(@Body Map<String, Object> params);

    @POST("api/CommonAccount/WxBindMobile")
    Observable<com.jalsator.VideoEdit.bean.BindMobileResultBean> bindWxMobile(@Body Map<String, Object> params);

    @POST("api/CommonAccount/MobileLogin")
    Observable<MobileLoginResultBean> mobileLogin(@Body Map<String, Object> params);

    @POST("api/CommonAccount/UpdateUserPassword")
    Observable<SimpleResultBean> updateUserPassword(@Body Map<String, Object> params);

    @POST("api/CommonAccount/UpdateUserInfo")
    Observable<com.jalsator.VideoEdit.bean.UserInfoResultBean> updateUserInfo(@Body Map<String, Object> params);

    @POST("api/AiMontage/AiIsVipData")
    Observable<com.jalsator.VideoEdit.bean.VipResponse> getAiVipData(@Body Map<String, Object> params);

    /**
     * The whole path is supplied by the caller. encoded = true keeps slashes in it literal instead
     * of escaping them as %2F, so a value such as "a/b" reaches the server as two path segments.
     * The reply is parsed as a bare JSON array.
     */
    @POST("{url}")
    Observable<List<WorkModel>> postWorkList(@Path(value = "url", encoded = true) String url, @Body Map<String, Object> params);

    /**
     * Uses the same caller-supplied path as postWorkList, but the reply is parsed into a single
     * UpdateModel.
     */
    @POST("{url}")
    Observable<com.jalsator.VideoEdit.bean.UpdateModel> postToUrl(@Path(value = "url", encoded = true) String url, @Body Map<String, Object> params);

    /**
     * The reply is returned as a raw String rather than mapped to a bean.
     */
    @POST("api/IosData/ListFileContent")
    Observable<String> listFileContent(@Body Map<String, Object> params);

    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path in
     * the base URL. The map entries become query parameters after the question mark.
     */
    @GET("/index.php?")
    Observable<NvAssetResponseInfo> getAssetInfo(@QueryMap Map<String, Object> params);

    /**
     * A POST with no body: the parameters travel in the query string, and the path is supplied by
     * the caller as in postWorkList.
     */
    @POST("{url}")
    Observable<com.jalsator.VideoEdit.bean.ActiveUpdateModel> queryActiveUpdate(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> params);

    @POST("api/AdvControl/ListAdvs")
    Observable<List<com.jalsator.VideoEdit.bean.AdNeadBean>> listAds(@Body Map<String, Object> params);


    /**
     * A full URL in the annotation overrides the base URL, so this request goes to its own host
     * whatever base URL is configured.
     */
    @POST("http://agreement.example/api/AgreementByChannel/ProductAgreement")
    Observable<AgreementResult> getProductAgreement(@Body Map<String, Object> params);

    /**
     * Like getProductAgreement, this uses a fixed full URL instead of the base URL.
     */
    @POST("http://price.example/api/Price/Ajj")
    Observable<VipPriceResponse> getVipPrices(@Body Map<String, Object> params);

    @POST("api/HeaderBanner/ListHeaderBannerV3")
    Observable<List<com.jalsator.VideoEdit.bean.BannerModel>> listHeaderBanners(@Body Map<String, Object> params);

    @POST("api/CommonAccount/DisableAccount")
    Observable<BaseBean> disableAccount(@Body Map<String, Object> params);

    /**
     * The reply is parsed into PayWxDyBean from the payment module rather than into a bean in this
     * package.
     */
    @POST("api/ContinuePerOrderV2")
    Observable<PayWxDyBean> continuePerOrder(@Body Map<String, Object> params);

    @POST("api/RemoveOrder")
    Observable<RemoveSubscribeBean> removeOrder(@Body Map<String, Object> params);

    /**
     * Returns the same Status and Message shape as removeOrder.
     */
    @POST("api/Orders/CommonUpgrade")
    Observable<RemoveSubscribeBean> commonUpgrade(@Body Map<String, Object> params);

}
