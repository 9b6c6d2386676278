/*
 * Holds string event keys and four static methods that report a video's duration under one of
 * seven length buckets. Each method divides a millisecond duration by 1000, truncating to whole
 * seconds in an int. It then walks thresholds of 15, 30, 60, 180, 300 and 600 seconds with
 * inclusive upper bounds and makes exactly one MobclickHelper.onEvent call with the Context and
 * the first matching key. No state is kept between calls. The keys are compile-time constants, so
 * Java inlines their values into classes that read them, and a changed value only reaches those
 * classes after they are recompiled.
 */
package com.jalsator.VideoEdit.utils;

import android.content.Context;

import com.lib.pay.um.MobclickHelper;

/**
 * Only static members: the keys are read through the class name and the methods need no instance.
 */
public class UmengTag {

    /**
     * The value string, not the field name, is the key; a field can be renamed without effect,
     * while an edited value becomes a different key.
     */
    public static final String CUT_FUNC_CUT = "cut_func_cut"; //id_剪辑功能点击_裁剪
    public static final String CUT_FUNC_SPEED = "cut_func_speed"; //id_剪辑功能点击_变速
    public static final String CUT_FUNC_UPEND = "cut_func_upend"; //id_剪辑功能点击_倒放
    public static final String CUT_FUNC_TRANSITION = "cut_func_transition"; //id_剪辑功能点击_转场
    public static final String CUT_FUNC_POSITION = "cut_func_position"; //id_剪辑功能点击_旋转
    public static final String CUT_FUNC_TURN = "cut_func_turn"; //id_剪辑功能点击_翻转
    public static final String CUT_FUNC_DELETE = "cut_func_delete"; //id_剪辑功能点击_删除

    /**
     * As in the group above, each value equals the lower-cased field name, so a key can be found
     * from its constant by lower-casing it.
     */
    public static final String MAIN_FUNC_CUT = "main_func_cut"; //id_首页功能_剪辑
    public static final String MAIN_FUNC_FILTER = "main_func_filter"; //id_首页功能_滤镜
    public static final String MAIN_FUNC_TXT = "main_func_txt"; //id_首页功能_文字
    public static final String MAIN_FUNC_MUSIC = "main_func_music"; //id_首页功能_音乐
    public static final String MAIN_FUNC_PASTER = "main_func_paster"; //id_首页功能_贴纸
    public static final String MAIN_FUNC_MOSIC = "main_func_mosic"; //id_首页功能_马赛克
    public static final String MAIN_FUNC_BACK = "main_func_back"; //id_首页功能_背景
    public static final String MAIN_FUNC_COVER = "main_func_cover"; //id_首页功能_封面
    public static final String MAIN_FUNC_MUSIC_EDIT = "main_func_music_edit"; //id_首页功能_音乐编辑
    public static final String MAIN_FUNC_MUSIC_DELETE = "main_func_music_delete"; //id_首页功能_音乐删除
    public static final String MAIN_FUNC_RECORD_EDIT = "main_func_record_edit"; //id_首页功能_录音编辑
    public static final String MAIN_FUNC_RECORD_DELETE = "main_func_record_delete"; //id_首页功能_录音删除
    public static final String MAIN_FUNC_TXT_ADD = "main_func_txt_add"; //id_首页功能_文字添加
    public static final String MAIN_FUNC_TXT_EDIT = "main_func_txt_edit"; //id_首页功能_文字编辑
    public static final String MAIN_FUNC_TXT_COPY = "main_func_txt_copy"; //id_首页功能_文字复制
    public static final String MAIN_FUNC_TXT_DELETE = "main_func_txt_delete"; //id_首页功能_文字删除

    public static final String MUSIC_FUNC_DUB = "music_func_dub"; //id_音乐功能_配音
    public static final String MUSIC_FUNC_MUSIC = "music_func_music"; //id_音乐功能_音乐
    public static final String MUSIC_FUNC_MUSIC_SPECIAL = "music_func_music_special"; //id_音乐功能_音效

    /**
     * The bracketed text belongs to the comment, not the key; the key is vip_func_to_pay alone.
     */
    public static final String VIP_FUNC_TO_PAY = "vip_func_to_pay"; //id_会员功能_点击开通会员 【jk_vip】

    /**
     * The musci spelling is in both the field names and the values, so a search for the key must
     * use it as written.
     */
    public static final String MUSCI_CUT = "musci_cut"; //id_剪辑功能点击_音频剪辑
    public static final String MUSCI_MERGE = "musci_merge"; //id_剪辑功能点击_音频混剪
    public static final String MUSCI_MERGE_SELECT = "musci_merge_select"; //id_剪辑功能点击_音频混剪_选择音频

    public static final String AD_CLICK = "ad_click"; //id_广告_点击广告
    public static final String AD_SHOW = "ad_show"; //id_广告_展示广告

    /**
     * VIDEO_TO_MUSIC_MAIN further down shares this prefix and is a third, distinct key.
     */
    public static final String VIDEO_TO_MUSIC = "video_to_music"; //id_视频编辑_视频转音频
    public static final String VIDEO_TO_MUSIC_SAVE = "video_to_music_save"; //id_视频转音频_导出音频

    public static final String CUT_FUNC_PROPORTION = "cut_func_proportion"; //id_剪辑功能点击_画面比例

    public static final String CUT_FUNC_COPY = "cut_func_copy"; //id_点击识字语音识别文字_点击语音识别文字
    public static final String VIDEO_POSITION_ROTATE = "video_position_rotate"; //id_视频编辑_视频旋转
    public static final String VIDEO_POSITION_TURN = "video_position_turn"; //id_视频编辑_镜像翻转
    public static final String VIDEO_POSITION_DELETE = "video_position_delete"; //id_视频编辑_移除片头片尾
    public static final String VIDEO_THEME_USE = "video_theme_use"; //id_视频内容_专题使用
    public static final String VIDEO_THEME_DOWN = "video_theme_down"; //id_实际发生_视频内容_专题下载
    public static final String VIDEO_THEME_SELECT = "video_theme_select"; //id_实际发生_视频内容_选择专题

    public static final String MAIN_BANNER = "main_banner"; //id_实际发生_视频内容_点击banner
    public static final String SHARE_APP_WX = "share_app_wx"; //id_实际发生_邀请_发给微信好友
    public static final String SHARE_APP_WX_CIRCLE = "share_app_wx_circle"; //id_实际发生_邀请_发朋友圈
    public static final String SHARE_VIDEO = "share_video"; //id_实际发生_视频内容_分享合成后的视频
    public static final String MUSIC_VIDEO = "music_video"; //id_实际发生_视频内容_下载合成后的视频
    public static final String VIDEO_STICKER_SELECT = "video_sticker_select"; //id_实际发生_视频内容_贴纸选择
    public static final String VIDEO_STICKER_SELECT_OK = "video_sticker_select_ok"; //id_贴图贴纸_转换

    public static final String VIDEO_COVER_REMOVE = "video_cover_remove"; //id_视频内容_移除封面

    /**
     * The spelling hight is part of both values as well as the names.
     */
    public static final String VIDEO_CUT_HIGHT = "video_cut_hight";//视频剪辑页
    public static final String VIDEO_CUT_HIGHT_SAVE = "video_cut_hight_save";//视频剪辑页保存

    /**
     * Bucket keys chosen by trackVideoInDuration; the ranges in the trailing comments are seconds
     * after truncation with inclusive upper bounds, so exactly 15 s falls in video_in_0_15_s and
     * 16 s in video_in_15_30_s.
     */
    public static final String VIDEO_IN_0_15_S = "video_in_0_15_s";    //导入视频 0到15秒
    public static final String VIDEO_IN_15_30_S = "video_in_15_30_s";  //导入视频 15到30秒
    public static final String VIDEO_IN_30_60_S = "video_in_30_60_s";  //导入视频 30到60秒
    public static final String VIDEO_IN_1_3_M = "video_in_1_3_m";      //导入视频 60到180秒
    public static final String VIDEO_IN_3_5_M = "video_in_3_5_m";      //导入视频 180到300秒
    public static final String VIDEO_IN_5_10_M = "video_in_5_10_m";    //导入视频 300到600秒
    public static final String VIDEO_IN_10_M = "video_in_10_m";//导入视频大于600s
    /**
     * Bucket keys chosen by trackVideoInTextDuration with the same thresholds; the extra _t_ in
     * each value keeps them apart from the plain import buckets.
     */
    public static final String VIDEO_IN_T_0_15_S = "video_in_t_0_15_s";    //识字语音识别文字 0到15秒
    public static final String VIDEO_IN_T_15_30_S = "video_in_t_15_30_s";    //识字语音识别文字 15到30秒
    public static final String VIDEO_IN_T_30_60_S = "video_in_t_30_60_s";    //识字语音识别文字 30到60秒
    public static final String VIDEO_IN_T_1_3_M = "video_in_t_1_3_m";       //识字语音识别文字 60到180秒
    public static final String VIDEO_IN_T_3_5_M = "video_in_t_3_5_m";       //识字语音识别文字 180到300秒
    public static final String VIDEO_IN_T_5_10_M = "video_in_t_5_10_m";     //识字语音识别文字 300到600秒
    public static final String VIDEO_IN_T_10_M = "video_in_t_10_m";        //识字语音识别文字 导入视频大于600s

    /**
     * Bucket keys chosen by both trackVideoOutDuration and trackVideoOutDurationAlt, covering the
     * same seven ranges as the import buckets.
     */
    public static final String VIDEO_OUT_0_15_S = "video_out_0_15_s";  //导出视频，按时间端
    public static final String VIDEO_OUT_15_30_S = "video_out_15_30_s";
    public static final String VIDEO_OUT_30_60_S = "video_out_30_60_s";
    public static final String VIDEO_OUT_1_3_M = "video_out_1_3_m";
    public static final String VIDEO_OUT_3_5_M = "video_out_3_5_m";
    public static final String VIDEO_OUT_5_10_M = "video_out_5_10_m";
    public static final String VIDEO_OUT_10_M = "video_out_10_m";

    public static final String VIDEO_SAVE_BEFORE = "video_save_before";//导出前保存
    public static final String VIDEO_SAVE_SUCCESS = "video_save_success"; //导出成功


    /**
     * These values are fixed strings ending in _uuid; the class itself attaches no identifier to
     * them.
     */
    public static final String VIDEO_FILTER_UUID = "video_filter_uuid"; //视频 - 滤镜 - UUID
    public static final String VIDEO_FILTER_SAVE = "video_filter_save"; //视频 - 滤镜 -保存

    /**
     * The sticher spelling is kept in the value as well as the name.
     */
    public static final String VIDEO_STICHER_UUID = "video_sticher_uuid"; //视频 - 贴图

    public static final String VIDEO_TXT_IPTYPE_UUID = "video_txt_iptype_uuid"; //视频 - 文字 - 字体类型切换
    public static final String VIDEO_TXT_TTF_UUID = "video_txt_ttf_uuid"; //视频 - 文字 - 字体选择切换
    public static final String VIDEO_TXT_SAVE = "video_txt_save";  //视频 - 文字 - 进字体管理

    public static final String VIP_FUNC_TYPE = "vip_func_type";  //VIP购买页，购买方式
    public static final String VIP_FUNC_TYPE_SUCCESS = "vip_func_type_success";  //成功的订单 (全部)
    public static final String VIP_FUNC_TYPE_SUCCESS_TYPE = "vip_func_type_success_type";   //成功的订单 (按类型)

    public static final String CUT_FUNC_BREAK = "cut_func_break"; //剪辑页-点击退出选择，点击保存退出
    public static final String VIDEO_CUT_MAIN = "video_cut_main"; //视频剪辑保存
    public static final String VIDEO_FILTER_MAIN = "video_filter_main"; //滤镜功能保存
    public static final String VIDEO_PICTURE_PICTURE_MAIN = "video_picture_picture_main"; //画中画功能保存
    public static final String VIDEO_PICTURE_PICTURE_SAVE = "video_picture_picture_save"; //画中画功能选择
    public static final String VIDEO_TXT_MAIN = "video_txt_main"; //文字功能保存
    public static final String VIDEO_TO_MUSIC_MAIN = "video_to_music_main"; //视频转音频页面
    public static final String VIDEO_REMOVEFILTER_MAIN = "video_removefilter_main"; //滤镜功能移除
    public static final String VIDEO_COVER_SAVE = "video_cover_save";
    public static final String VIDEO_BACK_SET = "video_back_set"; //背景功能
    public static final String VIDEO_BACK_SET_SAVE = "video_back_set_save"; //背景功能选择

    /**
     * The value of VIDEO_VIP_BACK is a prefix of the other three values, so matching keys by
     * prefix would catch all four.
     */
    public static final String VIDEO_VIP_BACK = "video_vip_back"; //VIP页面，按返回键
    public static final String VIDEO_VIP_BACK_BACK = "video_vip_back_back"; //VIP页面，按顶部返回
    public static final String VIDEO_VIP_BACK_SHOW = "video_vip_back_show"; //VIP页面，观看视频
    public static final String VIDEO_VIP_BACK_KEEP = "video_vip_back_keep"; //VIP页面，继续返回

    public static final String MAIN_AD_KANKAN = "main_ad_kankan"; //首页，开屏页看看跳转
    public static final String VIDEO_MUSIC_HTTP_SELECT = "video_music_http_select"; //在线音频选择
    public static final String VIDEO_TRANSITION_USE = "video_transition_use"; //转场效果使用
    public static final String AD_TO_RELAX = "ad_to_relax"; //点击进入轻松赚

    public static final String VIDEO_BACK_CUSTOMIZE = "video_back_customize"; //视频 - 背景 - UUID

    public static final String VIDEO_STICKER_CUSTOMIZE = "video_sticker_customize"; //视频 -贴图 - 保存

    public static final String VIDEO_RESOLUTION = "video_resolution"; //视频分辨率

    public static final String AD_REWARD_START = "ad_reward_start"; //激励广告启动
    public static final String AD_REWARD_COMPLETE = "ad_reward_complete"; //激励广告完成
    public static final String AD_REWARD_LOAD = "ad_reward_load";    // 激励广告加载
    public static final String AD_REWARD_INSTALL = "ad_reward_install"; // 点击安装

    public static final String VIP_DIALOG_SHOW = "vip_dialog_show";    //vip显示

    ///////////////////////////////////////////////////////

    public static final String FILTER_FUNC_FILTER = "filter_func_filter"; //id_滤镜 _选择滤镜

    public static final String TXT_FUNC_INPUT = "txt_func_input"; //id_文字 _添加文字

    public static final String SHARE_WORK_MAIN = "share_work_main"; //id_分享 _分享作品
    public static final String SHARE_WORK_WORKS = "share_work_works"; //id_分享 _我的作品

    public static final String SETTING_WORK = "setting_work";//id_设置_我的作品
    public static final String SETTING_VIP = "setting_vip";// id_设置_vip
    public static final String SETTING_DRAFT_BOX = "setting_draft_box";// id_设置_草稿箱
    public static final String SETTING_SHARE_APP = "setting_share_app";// id_设置_分享应用
    public static final String SETTING_COMMENT_APP = "setting_comment_app";// id_设置_好评
    public static final String SETTING_CUSTOMER_SERVICE = "setting_customer_service";//id_设置_联系客服
    public static final String SETTING_BIND_PHONE = "setting_bind_phone";//id_设置_绑定手机号
    public static final String SETTING_FEEDBACK = "setting_feedback";//id_设置_意见反馈
    public static final String SETTING_CLEAR_CACHE = "setting_clear_cache";//id_设置_清理缓存
    public static final String SETTING_ABOUT_US = "setting_about_us";//id_设置_关于我们
    public static final String SETTING_CHECK_UPGRADE = "setting_check_upgrade";//id_设置_检查更新
    public static final String SETTING_SETTING = "setting_setting";//id_设置_我的设置
    /**
     * Unlike the other settings keys, this value does not follow the field name, so a search for
     * setting_privacy_policy will not find it.
     */
    public static final String SETTING_PRIVACY_POLICY = "setting_ysxy";//id_设置_隐私协议
    public static final String SETTING_UNREGIST = "setting_unregist";//id_关于我们_注销账号
    public static final String SETTING_CLEAR_DY = "setting_clear_dy";//id_关于我们_清理抖音

    /**
     * Pass the duration in milliseconds; it is truncated, not rounded, to whole seconds before
     * bucketing.
     */
    public static void trackVideoInDuration(Context context, long inDuration) {
        // Example: 15,999 ms becomes 15 and lands in the first bucket, while 16,000 ms becomes 16
        // and lands in the second; a negative duration also gives a length at or below 15 and so
        // the first bucket.
        int length = (int) (inDuration / 1000);
        // Tests run in ascending order, so each lower bound is implied by the previous test
        // failing: 180,500 ms gives 180, which fails <= 60 and passes <= 180, so VIDEO_IN_1_3_M is
        // sent.
        if (length <= 15) {
            //id_导入视频_导入视频时长【0，15秒】
            MobclickHelper.onEvent(context, VIDEO_IN_0_15_S);
        } else if (length <= 30) {
            //id_导入视频_导入视频时长【15，30秒】
            MobclickHelper.onEvent(context, VIDEO_IN_15_30_S);
        } else if (length <= 60) {
            //id_导入视频_导入视频时长【30，60秒】
            MobclickHelper.onEvent(context, VIDEO_IN_30_60_S);
        } else if (length <= 60 * 3) {
            //id_导入视频_导入视频时长【60，180秒】
            MobclickHelper.onEvent(context, VIDEO_IN_1_3_M);
        } else if (length <= 60 * 5) {
            //id_导入视频_导入视频时长【180，300秒】
            MobclickHelper.onEvent(context, VIDEO_IN_3_5_M);
        } else if (length <= 60 * 10) {
            //id_导入视频_导入视频时长【300，600秒】
            MobclickHelper.onEvent(context, VIDEO_IN_5_10_M);
        } else {
            //id_导入视频_导入视频时长【600，任意】
            MobclickHelper.onEvent(context, VIDEO_IN_10_M);
        }
    }

    /**
     * Same truncation and thresholds as trackVideoInDuration but sends the _t_ keys, so a
     * threshold change has to be made in both methods to keep their buckets comparable.
     */
    public static void trackVideoInTextDuration(Context context, long inDuration) {
        // Example: 600,999 ms truncates to 600 and still passes the <= 600 test, so
        // VIDEO_IN_T_5_10_M is sent; 601,000 ms gives 601 and reaches the last branch.
        int length = (int) (inDuration / 1000);
        if (length <= 15) {
            //识字语音识别文字 0到15秒
            MobclickHelper.onEvent(context, VIDEO_IN_T_0_15_S);
        } else if (length <= 30) {
            //识字语音识别文字 15到30秒
            MobclickHelper.onEvent(context, VIDEO_IN_T_15_30_S);
        } else if (length <= 60) {
            //识字语音识别文字 30到60秒
            MobclickHelper.onEvent(context, VIDEO_IN_T_30_60_S);
        } else if (length <= 60 * 3) {
            //识字语音识别文字 60到180秒
            MobclickHelper.onEvent(context, VIDEO_IN_T_1_3_M);
        } else if (length <= 60 * 5) {
            //识字语音识别文字 180到300秒
            MobclickHelper.onEvent(context, VIDEO_IN_T_3_5_M);
        } else if (length <= 60 * 10) {
            //识字语音识别文字 300到600秒
            MobclickHelper.onEvent(context, VIDEO_IN_T_5_10_M);
        } else {
            //识字语音识别文字，模糊区间 导入视频大于600s
            MobclickHelper.onEvent(context, VIDEO_IN_T_10_M);
        }
    }

    /**
     * Buckets an export duration in milliseconds with the same truncation and thresholds as the
     * import methods, sending the VIDEO_OUT keys.
     */
    public static void trackVideoOutDuration(Context context, long outDuration) {  //导出视频
        // Example: 30,700 ms truncates to 30 and is sent as video_out_15_30_s.
        int length = (int) (outDuration / 1000);
        if (length <= 15) {
            MobclickHelper.onEvent(context, VIDEO_OUT_0_15_S);
        } else if (length <= 30) {
            MobclickHelper.onEvent(context, VIDEO_OUT_15_30_S);
        } else if (length <= 60) {
            MobclickHelper.onEvent(context, VIDEO_OUT_30_60_S);
        } else if (length <= 60 * 3) {
            MobclickHelper.onEvent(context, VIDEO_OUT_1_3_M);
        } else if (length <= 60 * 5) {
            MobclickHelper.onEvent(context, VIDEO_OUT_3_5_M);
        } else if (length <= 60 * 10) {
            MobclickHelper.onEvent(context, VIDEO_OUT_5_10_M);
        } else {
            MobclickHelper.onEvent(context, VIDEO_OUT_10_M);
        }
    }

    /**
     * Takes the same steps and sends the same keys as trackVideoOutDuration, so for any input the
     * two make the same onEvent call; an edit to one needs the same edit in the other to keep them
     * in step.
     */
    public static void trackVideoOutDurationAlt(Context context, long outDuration) {  // 导出视频
        // Example: 3,600,000 ms, one hour, truncates to 3600, fails every test and is sent as
        // video_out_10_m.
        int length = (int) (outDuration / 1000);
        if (length <= 15) {
            MobclickHelper.onEvent(context, VIDEO_OUT_0_15_S);
        } else if (length <= 30) {
            MobclickHelper.onEvent(context, VIDEO_OUT_15_30_S);
        } else if (length <= 60) {
            MobclickHelper.onEvent(context, VIDEO_OUT_30_60_S);
        } else if (length <= 60 * 3) {
            MobclickHelper.onEvent(context, VIDEO_OUT_1_3_M);
        } else if (length <= 60 * 5) {
            MobclickHelper.onEvent(context, VIDEO_OUT_3_5_M);
        } else if (length <= 60 * 10) {
            MobclickHelper.onEvent(context, VIDEO_OUT_5_10_M);
        } else {
            MobclickHelper.onEvent(context, VIDEO_OUT_10_M);
        }
    }

}
