/*
 * Fixed event-name strings, grouped by screen: the video-cut editor's tools (storyboard, beautify
 * with filter, sticker, background and watermark removal, soundtrack, subtitle, save), the
 * Mine/VIP and account pages, and the home page. Each value joins PascalCase words with
 * underscores and begins with its screen (Video_Cut, Mine, Home). Later segments narrow the key to
 * a tool and then to an action.
 */
package com.pay.base;

/**
 * Every field is a public static final String set from a literal, so it is a compile-time
 * constant. Java copies the value into each class that uses it, and those classes must be
 * recompiled before a changed value takes effect.
 */
public class StatementEvent {
    //storyboarding 故事板
    public static final String VIDEO_CUT_SEGMENT = "Video_Cut_Segment";//分段
    /**
     * Any code that receives these keys sees only the string values, not the Java names. Renaming
     * a constant is harmless, but editing a value changes the key.
     */
    public static final String VIDEO_CUT_SPEED = "Video_Cut_Speed";//倍速
    public static final String VIDEO_CUT_BACKPLAY = "Video_Cut_BackPlay";//逆放
    public static final String VIDEO_CUT_COPY = "Video_Cut_Copy";//复制
    public static final String VIDEO_CUT_DELETE = "Video_Cut_Delete";//删除
    public static final String VIDEO_CUT_ADDCOVER = "Video_Cut_AddCover";//加封面
    public static final String VIDEO_CUT_TRANSITIONS = "Video_Cut_Transitions";//转场
    /**
     * Many tools come as an entry key plus a key ending in _Save for the confirming action, as
     * Video_Cut_Transitions and Video_Cut_Transitions_Save do.
     */
    public static final String VIDEO_CUT_TRANSITIONS_SAVE = "Video_Cut_Transitions_Save";//转场应用到全部
    public static final String VIDEO_CUT_CUT_BOTHENDS = "Video_Cut_Cut_BothEnds";//裁剪两端
    public static final String VIDEO_CUT_CUT_MID = "Video_Cut_Cut_Mid";//裁剪截除
    public static final String VIDEO_CUT_CUT_HIGHPRECISION_SELECT = "Video_Cut_Cut_HighPrecision_Select";//调整位置
    public static final String VIDEO_CUT_CUT_HIGHPRECISION_SAVE = "Video_Cut_Cut_HighPrecision_Save";//确认
    /**
     * Like the HighPrecision pair above, this tool is split into a _Select key for choosing and a
     * _Save key for confirming, separate from VIDEO_CUT_SPEED.
     */
    public static final String VIDEO_CUT_SPEED_HIGH_SELECT = "Video_Cut_Speed_High_Select";//变速
    public static final String VIDEO_CUT_SPEED_HIGH_SAVE = "Video_Cut_Speed_High_Save";//应用当前，应用全局
    //beautify 美化
    public static final String VIDEO_CUT_BEAUTIFY_FILTER = "Video_Cut_Beautify_Filter";//滤镜
    /**
     * The beautify sub-keys extend the Video_Cut_Beautify value. The filter, sticker, background
     * and watermark groups below extend them by one more segment.
     */
    public static final String VIDEO_CUT_BEAUTIFY_STICKER = "Video_Cut_Beautify_Sticker";//贴纸
    public static final String VIDEO_CUT_BEAUTIFY_WATERMARK_REMOVE = "Video_Cut_Beautify_Watermark_Remove";//去水印
    public static final String VIDEO_CUT_BEAUTIFY_ADJUST = "Video_Cut_Beautify_Adjust";//调节
    public static final String VIDEO_CUT_BEAUTIFY_BACKGROUND = "Video_Cut_Beautify_Background";//画面背景
    //filter
    public static final String VIDEO_CUT_BEAUTIFY_FILTER_UUID = "Video_Cut_Beautify_Filter_uuid";//滤镜
    /**
     * Keys ending in _uuid use a lowercase uuid segment, unlike the PascalCase around it. New keys
     * should copy that spelling exactly, because a string that differs only in case is a different
     * key.
     */
    public static final String VIDEO_CUT_BEAUTIFY_FILTER_SAVE = "Video_Cut_Beautify_Filter_Save";//滤镜确认
    //sticker
    public static final String VIDEO_CUT_BEAUTIFY_STICKER_CUSTOMIZE = "Video_Cut_Beautify_Sticker_Customize";//贴纸定制
    /**
     * The sticker keys follow the filter pattern of _uuid and _Save and add a _Customize key.
     */
    public static final String VIDEO_CUT_BEAUTIFY_STICKER_UUID = "Video_Cut_Beautify_Sticker_uuid";//贴纸下载已下载应用
    public static final String VIDEO_CUT_BEAUTIFY_STICKER_SAVE = "Video_Cut_Beautify_Sticker_Save";//贴纸确认
    //background
    public static final String VIDEO_CUT_BEAUTIFY_BACKGROUND_CUSTOMIZE = "Video_Cut_Beautify_Background_Customize";//背景定制
    /**
     * Unlike filter and sticker, the background group has _Customize and _uuid keys but no _Save
     * key.
     */
    public static final String VIDEO_CUT_BEAUTIFY_BACKGROUND_UUID = "Video_Cut_Beautify_Background_uuid";//背景定制数据下载

    //mine
    public static final String START_HOME = "Start_Home";//app启动量
    /**
     * START_HOME sits in this group, but its value starts with Start_ rather than Mine_. The
     * Mine_Vip_ keys trace a VIP visit: opening, quitting, choosing a pay method, the pay result
     * and the retention prompt.
     */
    public static final String MINE_VIP = "Mine_Vip";//vip
    public static final String MINE_VIP_QUIT = "Mine_Vip_Quit";//vip 弹框退出
    public static final String MINE_VIP_WECHATPAY = "Mine_Vip_WeChatPay";//vip微信
    public static final String MINE_VIP_ALIPAY = "Mine_Vip_AliPay";//vip支付宝
    public static final String MINE_VIP_PAY_SUCCESS = "Mine_Vip_Pay_Success";//vip支付成功
    public static final String MINE_VIP_PAY_FAIL = "Mine_Vip_Pay_Fail";//vip支付失败
    /**
     * The retention prompt has two outcome keys, _Stay and _Away, so each way out of it is counted
     * under its own value.
     */
    public static final String MINE_VIP_QUIT_RETAIN = "Mine_Vip_Quit_Retain";//vip退出挽留
    public static final String MINE_VIP_QUIT_RETAIN_STAY = "Mine_Vip_Quit_Retain_Stay";//VIP留在VIP中心
    public static final String MINE_VIP_QUIT_RETAIN_AWAY = "Mine_Vip_Quit_Retain_Away";//VIP优惠弹窗挽留后,不去往VIP中心
    public static final String MINE_SAVE_VIP = "Mine_Save_Vip";//保存vip超限
    /**
     * Registration, phone login and WeChat login each get their own success key.
     */
    public static final String MINE_REGISTERED = "Mine_Registered";//我的注册成功
    public static final String MINE_PHONE_LOG = "Mine_Phone_Log";//我的手机登录成功
    public static final String MINE_WECHAT_LOG = "Mine_WeChat_Log";//我的微信登录 成功
    public static final String MINE_FORGETPASSWORD = "Mine_ForgetPassword";//忘记密码--确认点击量
    public static final String MINE_LOGOUT = "Mine_LogOut";//退出登录--确认点击量
    public static final String MINE_DRAFTBOX = "Mine_DraftBox";//草稿箱
    public static final String MINE_WORKS = "Mine_Works";//作品箱
    public static final String MINE_PRAISE = "Mine_Praise";//点赞
    public static final String MINE_SHARE = "Mine_Share";//分享
    public static final String MINE_BINDING_PHONE = "Mine_Binding_Phone";//绑定手机--确认点击量
    public static final String MINE_CUSTOMERSERVICE = "Mine_CustomerService";//官方客服
    public static final String MINE_FEEDBACK = "Mine_Feedback";//意见反馈
    public static final String MINE_CLEARCACHE = "Mine_ClearCache";//清理缓存--确认点击量

    //BEAUTIFY WATERMARK REMOVE
    public static final String VIDEO_CUT_BEAUTIFY_WATERMARK_REMOVE_MOSAIC = "Video_Cut_Beautify_Watermark_Remove_Mosaic";//马赛克
    /**
     * These keys extend the VIDEO_CUT_BEAUTIFY_WATERMARK_REMOVE value with the chosen mode, Mosaic
     * or Blurry, plus a _Save key.
     */
    public static final String VIDEO_CUT_BEAUTIFY_WATERMARK_REMOVE_BLURRY = "Video_Cut_Beautify_Watermark_Remove_Blurry";//模糊
    public static final String VIDEO_CUT_BEAUTIFY_WATERMARK_REMOVE_SAVE = "Video_Cut_Beautify_Watermark_Remove_Save";//下一步

    //soundtrack
    public static final String VIDEO_CUT_SOUNDTRACK_DUBBING = "Video_Cut_Soundtrack_Dubbing";//配音
    /**
     * Dubbing, Music and Sounds each have an entry key, a _uuid key and a _Save key. Only Music
     * adds a Video_Audio key.
     */
    public static final String VIDEO_CUT_SOUNDTRACK_MUSIC = "Video_Cut_Soundtrack_Music";//音乐（MV）
    public static final String VIDEO_CUT_SOUNDTRACK_SOUNDS = "Video_Cut_Soundtrack_Sounds";
    public static final String VIDEO_CUT_SOUNDTRACK_DUBBING_UUID = "Video_Cut_Soundtrack_Dubbing_uuid";
    public static final String VIDEO_CUT_SOUNDTRACK_DUBBING_SAVE = "Video_Cut_Soundtrack_Dubbing_Save";
    public static final String VIDEO_CUT_SOUNDTRACK_MUSIC_UUID = "Video_Cut_Soundtrack_Music_uuid";//已下载MV
    public static final String VIDEO_CUT_SOUNDTRACK_MUSIC_VIDEO_AUDIO = "Video_Cut_Soundtrack_Music_Video_Audio";//应用带视频原音
    public static final String VIDEO_CUT_SOUNDTRACK_MUSIC_SAVE = "Video_Cut_Soundtrack_Music_Save";//确认
    public static final String VIDEO_CUT_SOUNDTRACK_SOUNDS_UUID = "Video_Cut_Soundtrack_Sounds_uuid";
    public static final String VIDEO_CUT_SOUNDTRACK_SOUNDS_SAVE = "Video_Cut_Soundtrack_Sounds_Save";

    //Subtitle
    public static final String VIDEO_CUT_SUBTITLE_ENTRY = "Video_Cut_Subtitle";
    /**
     * VIDEO_CUT_SUBTITLE_ENTRY holds "Video_Cut_Subtitle", the same value as VIDEO_CUT_SUBTITLE in
     * the video_edit group, so either constant yields the identical key.
     */
    public static final String VIDEO_CUT_SUBTITLE_STYLE_UUID = "Video_Cut_Subtitle_Style_uuid";
    public static final String VIDEO_CUT_SUBTITLE_FONT_UUID = "Video_Cut_Subtitle_Font_uuid";
    public static final String VIDEO_CUT_SUBTITLE_SAVE = "Video_Cut_Subtitle_Save";

    //save
    public static final String VIDEO_CUT_SAVE_BEFORE = "Video_Cut_Save_Before";
    /**
     * Save_Before and Save_Success form a pair around a save.
     */
    public static final String VIDEO_CUT_SAVE_SUCCESS = "Video_Cut_Save_Success";

    //home
    public static final String HOME_BANNER_VIDEO_AUDIO = "Home_Banner_Video_Audio";
    /**
     * Home keys start with Home_. Most features pair an entry key with a _Save key, while the
     * theme keys split into Select, Download and Use.
     */
    public static final String HOME_BANNER_TUTORIAL = "Home_Banner_Tutorial";
    public static final String HOME_CUT = "Home_Cut";
    public static final String HOME_CUT_SAVE = "Home_Cut_Save";
    public static final String HOME_AUDIO_EXTRACTION = "Home_Audio_Extraction";
    public static final String HOME_AUDIO_EXTRACTION_SAVE = "Home_Audio_Extraction_Save";
    public static final String HOME_WATERMARK_REMOVE = "Home_Watermark_Remove";
    public static final String HOME_WATERMARK_REMOVE_SAVE = "Home_Watermark_Remove_Save";
    public static final String HOME_PICTURE_IN_PICTURE = "Home_Picture_in_Picture";
    public static final String HOME_PICTURE_IN_PICTURE_SAVE = "Home_Picture_in_Picture_Save";
    public static final String HOME_SUBTITLE = "Home_Subtitle";
    public static final String HOME_SUBTITLE_SAVE = "Home_Subtitle_Save";
    public static final String HOME_THEME_SELECT = "Home_Theme_Select";
    public static final String HOME_THEME_DOWNLOAD = "Home_Theme_Download";
    public static final String HOME_THEME_USE = "Home_Theme_Use";
    public static final String HOME_VIDEO_CUT = "Home_Video_Cut";
    public static final String HOME_AUDIO_CUT = "Home_Audio_Cut";
    public static final String HOME_CONTINUE_CUT = "Home_Continue_Cut";

    //video_edit
    public static final String VIDEO_CUT_EDIT = "Video_Cut_Edit";
    /**
     * These name the editor's top-level sections. Several of them, such as Video_Cut_Beautify and
     * Video_Cut_Soundtrack, are prefixes that the detailed keys above extend.
     */
    public static final String VIDEO_CUT_BEAUTIFY = "Video_Cut_Beautify";
    public static final String VIDEO_CUT_SOUNDTRACK = "Video_Cut_Soundtrack";
    public static final String VIDEO_CUT_SUBTITLE = "Video_Cut_Subtitle";
    public static final String VIDEO_CUT_SOUND_ADJUST = "Video_Cut_Sound_Adjust";
    public static final String VIDEO_CUT_SELECT_VIDEO_RATIO = "Video_Cut_Select_Video_Ratio";

    /**
     * "Video_Cut_Cut" is also the start of the Video_Cut_Cut_BothEnds, _Mid and _HighPrecision
     * keys, so any test of keys by prefix would match those too.
     */
    public static final String VIDEO_CUT_CUT = "Video_Cut_Cut";
}
