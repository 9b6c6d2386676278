/*
 * Builds the "|"-separated payment identity string and decides whether the current edit uses paid
 * features. The payment builders gather device, analytics, user and build data and join them in a
 * fixed order. The three checks read the global TimelineData and ParameterSettingValues singletons
 * and return true at the first paid item found, so their answers change as the timeline is edited.
 * hasVipFeatures covers the whole main timeline, hasVipFeaturesWithPip covers main and
 * picture-in-picture clips, and hasVipClipFeatures covers main clips only.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;
import android.util.Log;

import com.jalsator.VideoEdit.manager.UserManager;
import com.syrifen.liblibrary.utils.Utils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.ParameterSettingValues;

import java.util.Iterator;
import java.util.List;

public class PayHelp {

    /**
     * Nine fields joined by "|": device id, um id, version name, package, uid, model, SDK level,
     * version code, pay type. Example: "d1|u1|1.0.8|com.jalsator.VideoEdit|42|M1|30|124|2".
     */
    public static String buildPayBody(int payType){
        // Version name, version code and package are literals, so the string carries these values
        // whatever build is running.
        String deviceId = Utils.getDeviceId2();
        String umId = MobclickHelper.getUmId();
        String packName = "com.jalsator.VideoEdit";
        String uid = UserManager.getUid2();
        String phoneModel = android.os.Build.MODEL;
        int ver = android.os.Build.VERSION.SDK_INT;
        int appVercode = 124;
        String appVerName = "1.0.8";
        StringBuffer sb = new StringBuffer();
        // When no device id is available the uid takes its place, so the first field is empty only
        // if uid is.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = uid;
        }

        sb.append(deviceId).append("|");
        sb.append(umId).append("|");
        sb.append(appVerName).append("|");
        sb.append(packName).append("|");
        sb.append(uid).append("|");
        sb.append(phoneModel).append("|");
        sb.append(ver).append("|");
        sb.append(appVercode).append("|");
        sb.append(payType);
        // The full string, uid and device id included, is written to the error log.
        Log.e("aaaa", "body->" + sb.toString());
        return  sb.toString();
    }

    /**
     * Builds exactly the same string as buildPayBody for the same pay type, with the same field
     * order.
     */
    public static String buildPayInfo(int payType){
        String deviceId = Utils.getDeviceId2();
        String umId = MobclickHelper.getUmId();
        String packName = "com.jalsator.VideoEdit";
        String uid = UserManager.getUid2();
        String phoneModel = android.os.Build.MODEL;
        int ver = android.os.Build.VERSION.SDK_INT;
        int appVercode = 124;
        String appVerName = "1.0.8";
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = uid;
        }

        sb.append(deviceId).append("|");
        sb.append(umId).append("|");
        sb.append(appVerName).append("|");
        sb.append(packName).append("|");
        sb.append(uid).append("|");
        sb.append(phoneModel).append("|");
        sb.append(ver).append("|");
        sb.append(appVercode).append("|");
        sb.append(payType);
        Log.e("aaaa", "body->" + sb.toString());
        return  sb.toString();
    }

    public static boolean hasVipFeatures(){
        // An export resolution of 2160 or 1080 alone makes the edit paid, before any content is
        // checked.
        int selectCompileVideoRes = ParameterSettingValues.instance().getSelectCompileVideoRes();
        if(selectCompileVideoRes == 2160){
            return true;
        }
        if(selectCompileVideoRes == 1080){
            return true;
        }
        // Background and cover are checked once at timeline level here; the other two checks leave
        // these two out.
        ClipInfo backInfo = TimelineData.instance().getBackInfo();
        if(backInfo != null && backInfo.isVipClipBack()){
            return true;
        }
        ClipInfo coverInfo = TimelineData.instance().getCoverInfo();
        if (coverInfo != null && coverInfo.isVipClipCover()) {
            return true;
        }
        // Both lists come from the same getter, and the first is used only for its size.
        List<ClipInfo> clipInfoData = TimelineData.instance().getClipInfoData();
        List<ClipInfo> clipInfoData1 = TimelineData.instance().getClipInfoData();
        for(ClipInfo clipInfo:clipInfoData1){
            if(clipInfo.isVipClipBack() ||
                    clipInfo.isVipClipCover() ||
                    clipInfo.isVipClipCut() ||
                    clipInfo.isVipClipSpeed() ||
                    clipInfo.isVipCutTow()){
                return true;
            }
            // Per clip the order is flags, clip effect, transition, any added video effect, then
            // reversal. Any non-empty effect list counts as paid, whatever the effects are.
            if(clipInfo.getVideoClipFxInfo().isVipFx()){
                return true;
            }
            // A transition counts only when the timeline has more than one clip. Example: one clip
            // with a paid transition at 720 resolution returns false here but true from
            // hasVipClipFeatures.
            if(clipInfoData.size() > 1 && clipInfo.getTransitionInfo().isVipTrans()){
                return true;
            }
            if(!clipInfo.getVideoFxInfos().isEmpty()){
                return true;
            }
            if(clipInfo.isUpend()){
                return true;
            }
        }

        // Captions, recorded audio, stickers and music are then scanned in that order; empty lists
        // simply pass.
        List<CaptionInfo> captionData = TimelineData.instance().getCaptionData();
        for (CaptionInfo captionInfo : captionData) {
            if(captionInfo.isVipCaption() || captionInfo.isVipCaptionColor() || captionInfo.isVipOutlineColor() || captionInfo.isVipTtf()){
                return true;
            }
        }

        List<RecordAudioInfo> recordAudioData = TimelineData.instance().getRecordAudioData();
        for(RecordAudioInfo info : recordAudioData){
            if(info.isVipRecod()){
                return true;
            }
        }

        List<StickerInfo> stickerData = TimelineData.instance().getStickerData();
        for(StickerInfo info : stickerData){
            if(info.isVipSticker()){
                return true;
            }
        }

        List<MusicInfo> musicData = TimelineData.instance().getMusicData();
        for(MusicInfo info : musicData){
            // A music entry is paid when getIsVip() returns 1 or its effect is paid.
            if(info.getIsVip() == 1 || info.isVipFx()){
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same main-clip rules as hasVipClipFeatures, then also checks every
     * picture-in-picture track.
     */
    public static boolean hasVipFeaturesWithPip(){
        int selectCompileVideoRes = ParameterSettingValues.instance().getSelectCompileVideoRes();
        if(selectCompileVideoRes == 2160){
            return true;
        }
        if(selectCompileVideoRes == 1080){
            return true;
        }

        List<ClipInfo> clipInfoData1 = TimelineData.instance().getClipInfoData();
        for(ClipInfo clipInfo:clipInfoData1){
            if(clipInfo.isVipClipBack() ||
                    clipInfo.isVipClipCover() ||
                    clipInfo.isVipClipCut() ||
                    clipInfo.isVipClipSpeed() ||
                    clipInfo.isVipCutTow()){
                return true;
            }
            if(clipInfo.getVideoClipFxInfo().isVipFx()){
                return true;
            }
            if(clipInfo.getTransitionInfo().isVipTrans()){
                return true;
            }
            if(!clipInfo.getVideoFxInfos().isEmpty()){
                return true;
            }
            if(clipInfo.isUpend()){
                return true;
            }
        }

        List<PictureToPictureClipInfo> pictureToPictureInfoArray = TimelineData.instance().getPictureToPictureInfoArray();
        Iterator<PictureToPictureClipInfo> iterator = pictureToPictureInfoArray.iterator();
        while (iterator.hasNext()) {
            PictureToPictureClipInfo next = iterator.next();
            List<ClipInfo> pictureToPictures = next.getPictureToPictures();
            // isVipCutTow is not checked for picture-in-picture clips, unlike main clips.
            for(ClipInfo clipInfo : pictureToPictures){
                if(clipInfo.isVipClipBack() ||
                        clipInfo.isVipClipCover() ||
                        clipInfo.isVipClipCut() ||
                        clipInfo.isVipClipSpeed()){
                    return true;
                }
                if(clipInfo.getVideoClipFxInfo().isVipFx()){
                    return true;
                }
                if(clipInfo.getTransitionInfo().isVipTrans()){
                    return true;
                }
                if(!clipInfo.getVideoFxInfos().isEmpty()){
                    return true;
                }
                if(clipInfo.isUpend()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks resolution and main clips only; captions, stickers, audio and picture-in-picture are
     * ignored.
     */
    public static boolean hasVipClipFeatures(){
        int selectCompileVideoRes = ParameterSettingValues.instance().getSelectCompileVideoRes();
        if(selectCompileVideoRes == 2160){
            return true;
        }
        if(selectCompileVideoRes == 1080){
            return true;
        }

        List<ClipInfo> clipInfoData1 = TimelineData.instance().getClipInfoData();
        for(ClipInfo clipInfo:clipInfoData1){
            if(clipInfo.isVipClipBack() ||
                    clipInfo.isVipClipCover() ||
                    clipInfo.isVipClipCut() ||
                    clipInfo.isVipClipSpeed() ||
                    clipInfo.isVipCutTow()){
                return true;
            }
            if(clipInfo.getVideoClipFxInfo().isVipFx()){
                return true;
            }
            if(clipInfo.getTransitionInfo().isVipTrans()){
                return true;
            }
            if(!clipInfo.getVideoFxInfos().isEmpty()){
                return true;
            }
            if(clipInfo.isUpend()){
                return true;
            }
        }
        return false;
    }

}
