package com.bridanix.library.floatwindow.ext;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.floatwindow.ui.ProgressWindowView;
import com.bridanix.library.floatwindow.ui.ResultFailWindowView;
import com.bridanix.library.floatwindow.ui.ResultWindowView;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.bridanix.library.videonum.videowater.VideoWater;

/**
 * The float-window functions by type, with their names and how their progress and results are
 * shown: 401 Douyin, 402 Kuaishou, 403 Bilibili, 404 Toutiao watermark removal, 410 forwarding to
 * WeChat Channels.
 */
public class Function {

    public static final int DY_VIDEO_WATER = 401;
    public static final int KS_VIDEO_WATER = 402;
    public static final int BL_VIDEO_WATER = 403;
    public static final int TT_VIDEO_WATER = 404;
    public static final int SEND_VIDEO_NUM = 410;

    /**
     * The function of the type, null for a type this build has no function for.
     */
    public static ExtInterFunction<?> getExtInterFunctionByFuncType(int funcType) {
        switch (funcType) {
            case DY_VIDEO_WATER:
                return VideoWater.dyVideoWater();
            case KS_VIDEO_WATER:
                return VideoWater.ksVideoWater();
            case BL_VIDEO_WATER:
                return VideoWater.blVideoWater();
            case TT_VIDEO_WATER:
                return VideoWater.ttVideoWater();
            case SEND_VIDEO_NUM:
                return VideoWater.sendVideoNum();
            default:
                return null;
        }
    }

    /**
     * The name shown to the user (e.g. on the permission screen).
     */
    public static String getFuncNameByFuncType(int funcType) {
        switch (funcType) {
            case DY_VIDEO_WATER:
                return "抖音去水印";
            case KS_VIDEO_WATER:
                return "快手去水印";
            case BL_VIDEO_WATER:
                return "B站去水印";
            case TT_VIDEO_WATER:
                return "头条去水印";
            case SEND_VIDEO_NUM:
                return "视频号转发";
            default:
                return "";
        }
    }

    /**
     * Shows the progress {"progress": n} (a percentage) in the progress window.
     */
    public static void handleProgress(int funcType, String data) {
        JSONObject json = JSON.parseObject(data);
        int progress = json.getIntValue(ExtInterFunction.KEY_PROGRESS);
        FloatWindowManager.get().getWindow(ProgressWindowView.class, funcType)
                .update(getFuncNameByFuncType(funcType) + " " + progress + "%").show();
    }

    /**
     * Shows the result of a run: finished (5) and stopped (3) in the result window, anything else
     * in the failure window.
     */
    public static void handleResult(Context context, int funcType, String data) {
        JSONObject json = JSON.parseObject(data);
        int status = json.getIntValue(ExtInterFunction.RESULT_STATUS);
        String message = json.getString(ExtInterFunction.RESULT_MESSAGE);
        if (status == 5) {
            String text = TextUtils.isEmpty(message) ? getFuncNameByFuncType(funcType) + "完成" : message;
            FloatWindowManager.get().getWindow(ResultWindowView.class, funcType).update(text, true).show();
        } else if (status == 3) {
            FloatWindowManager.get().getWindow(ResultWindowView.class, funcType).update(message, false).show();
        } else {
            String text = TextUtils.isEmpty(message) ? getFuncNameByFuncType(funcType) + "失败" : message;
            FloatWindowManager.get().getWindow(ResultFailWindowView.class, funcType).update(text).show();
        }
    }
}
