/*
 * Holds as constants the server addresses, page links and API paths used for requests. Full URLs
 * carry a scheme and host. The "api/..." entries are relative paths with no host and no leading
 * slash, so they only form a request address when combined with a base URL.
 */
package com.jalsator.VideoEdit.network;

public class HttpUrls {

    public static final String fwServerUrl = "http://fw.appvendor.example";
    public static final String ajjServerUrl = "http://ajj.videoservice.example";
    public static final String wsv2ServerUrl = "http://wsv2.videoservice.example";
    /**
     * This is the only base address here that ends in "/", so a relative "api/..." path can follow
     * it without an extra separator.
     */
    public static final String appServerUrl = "http://app10046.appvendor.example/";

    /*微信支付*/
    public static final String wxPaySdkUrl = "http://wxpaysdk.videoservice.example";

    /**
     * productAgreementUrl and priceUrl are complete URLs, unlike the relative order and account
     * paths below.
     */
    public static final String productAgreementUrl = "http://wsv1.videoservice.example/api/AgreementByChannel/ProductAgreement";
    public static final String priceUrl = "http://rl.mediahub.example/api/Price/Ajj";

    /*查看文章详情*/
    public final static String articleDetailUrl = "http://cms.videoservice.example/article/detail/jianjimao01.html";

    //升级会员
    public final static String commonUpgradeUrl = "api/Orders/CommonUpgrade";
    //升级英文会员
    public final static String commonUpgradeEnUrl = "api/Orders/CommonUpgradeEn";
    //获取订单
    public final static String messageInfoUrl = "api/Orders/GetMessageInfo2";
    //获取英文订单
    public final static String messageInfoEnUrl = "api/Orders/GetMessageInfoEn2";
    /**
     * Unlike the other order paths, removeOrderUrl and continuePerOrderUrl sit directly under
     * "api/" without the Orders segment.
     */
    public final static String removeOrderUrl = "api/RemoveOrder";

    //微信登录
    public final static String wxLoginUrl = "api/CommonAccount/CommonWxLogin";
    //获取验证码
    public final static String verificationCodeUrl = "api/CommonAccount/VerificationCode";
    //注册账号
    public final static String registerUrl = "api/CommonAccount/Register";
    //手机登录
    public final static String mobileLoginUrl = "api/CommonAccount/MobileLogin";
    //微信绑定手机号
    public final static String wxBindMobileUrl = "api/CommonAccount/WxBindMobile";
    //修改用户密码
    public final static String updatePasswordUrl = "api/CommonAccount/UpdateUserPassword";
    //修改用户信息
    public final static String updateUserInfoUrl = "api/CommonAccount/UpdateUserInfo";

    //判断是否是AI版本的vip
    public final static String aiIsVipUrl = "api/AiMontage/AiIsVipData";

    /*查询banner*/
    public final static String headerBannerUrl = "api/HeaderBanner/ListHeaderBannerV3";

    /*查询广告配置*/
    public final static String advsUrl = "api/AdvControl/ListAdvs";

    /*查询文件内容*/
    public final static String iosFileContentUrl = "api/IosData/ListFileContent";

    /*注销用户*/
    public final static String disableAccountUrl = "api/CommonAccount/DisableAccount";

    /*续费*/
    public final static String continuePerOrderUrl = "api/ContinuePerOrderV2";

    /**
     * Fixed help and download addresses; guideZipUrl points at a zip archive rather than a page.
     */
    public final static String howToUseUrl = "http://p.mediahub.example/124help/HowtoUseCutterKitty.html";
    public final static String nianyuGuideUrl = "http://static.docshost.example/yssm/docs/nianyu.htm";
    public final static String guideZipUrl = "http://down.videoservice.example/ajj/ajjguide02.zip";

}
