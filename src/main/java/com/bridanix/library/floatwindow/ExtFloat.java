package com.bridanix.library.floatwindow;

import android.app.Activity;
import android.app.Application;

import com.bridanix.library.base.iml.Callback;
import com.bridanix.library.floatwindow.ext.FloatCallback;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.floatwindow.func.videowater.VwMiddleware;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.as.FuncParams;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.bridanix.library.videonum.videowater.VideoWater;
import com.bridanix.library.videonum.videowater.blvideo.BlParams;
import com.bridanix.library.videonum.videowater.dyvideo.DyParams;
import com.bridanix.library.videonum.videowater.ksvideo.KsParams;
import com.bridanix.library.videonum.videowater.sendvideonum.SendVideoNumParams;

/**
 * Entry of the float-window functions for a host screen. Each call prepares the function for the
 * screen and its FloatCallback and hands new settings to the caller, who fills them in, closes
 * them and opens the function's app (params.closeParams().openThirdApp()). When that app is in
 * front, the control window offers the start; results come back through the FloatCallback.
 */
public class ExtFloat {

    /**
     * Douyin watermark removal (401).
     */
    public static void dyVideoWater(Activity activity, FloatCallback callback, Callback<DyParams> params) {
        prepare(activity, callback, Function.DY_VIDEO_WATER, VideoWater.dyVideoWater(), params);
    }

    /**
     * Kuaishou watermark removal (402).
     */
    public static void ksVideoWater(Activity activity, FloatCallback callback, Callback<KsParams> params) {
        prepare(activity, callback, Function.KS_VIDEO_WATER, VideoWater.ksVideoWater(), params);
    }

    /**
     * Bilibili watermark removal (403), with the share-and-copy steps in the app.
     */
    public static void blVideoWater(Activity activity, FloatCallback callback, Callback<BlParams> params) {
        prepare(activity, callback, Function.BL_VIDEO_WATER, VideoWater.blVideoWater(), params);
    }

    /**
     * Forwarding a video to WeChat Channels (410).
     */
    public static void sendVideoNum(Activity activity, FloatCallback callback, Callback<SendVideoNumParams> params) {
        prepare(activity, callback, Function.SEND_VIDEO_NUM, VideoWater.sendVideoNum(), params);
    }

    private static <T extends FuncParams<T>> void prepare(Activity activity, FloatCallback callback, int funcType,
                                                          ExtInterFunction<T> function, Callback<T> params) {
        Application application = activity.getApplication();
        YyInter.application = application;
        com.bridanix.library.function_core.YyInter.application = application;
        // Windows of an earlier function go away.
        FloatWindowManager.get().removeAll();
        VwMiddleware middleware = VwMiddleware.get();
        middleware.bind(activity, funcType, callback);
        function.bind(middleware);
        params.callback(function.obtainParams());
    }
}
