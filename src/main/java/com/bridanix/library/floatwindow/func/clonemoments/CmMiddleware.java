/*
 * Runs a clone-moments float-window feature as a single shared instance. It listens on RxBus for
 * MessageEvents and, through the callback method, for numeric codes from the running function. The
 * mutable funcType field, switched between 250, 251 and 350 as the flow moves on, does three
 * things: it decides which events are accepted, which windows are keyed and how results are shown.
 * The static handleResult turns a JSON result into the matching result or failure window. Every
 * window change first clears the shown windows, then posts the new window's show to the main
 * thread or calls it directly.
 */
package com.bridanix.library.floatwindow.func.clonemoments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.floatwindow.db.FloatDbHelper;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.floatwindow.func.BaseMiddleware;
import com.bridanix.library.floatwindow.func.ExtFunc;
import com.bridanix.library.floatwindow.ui.ControlWindowView;
import com.bridanix.library.floatwindow.ui.ResultFailWindowView;
import com.bridanix.library.floatwindow.ui.ToastWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.CMControlWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.CMGowxWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.CMMomentControlWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.CMParamWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.CMProgressWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.CMResultWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.CMToastWindowView;
import com.bridanix.library.floatwindow.ui.clonemoments.widget.CMParamSignView;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.bridanix.library.moments.forward.ForwardParams;

import java.util.HashMap;

import rx.functions.Action1;

public class CmMiddleware extends BaseMiddleware {


    /**
     * Custom event code that runs the start check and then shows either the parameter window or a
     * toast. The other event codes in onMessageEvent are written as plain numbers.
     */
    public static final int EVENT_START = 100;

    // encoded string table, read through decodeString
    private static short[] encodedChars = {1147, 1092, 1104, 1119, 1125, 1118, 1089, 4860, 4815, 4820, 4825, 4814, 4819, 4821,
            4820, 4841, 4819, 4820, 4829, 4822, 4831, 4814, 4821, 4820, 4736, 4762, -4720, -4713, -4734, -4713, -4714,
            -4720, -4704, -4724, -4729, -4730, -7099, -7091, -7077, -7077, -7095, -7089, -7091, -7814, -7828, -7829,
            -7829, -7812, -7817, -7827, -7856, -7817, -7811, -7812, -7839, -2191, -2184, -2198, -2191, -2220, -2184,
            -2199, -28133, 30989, -29219, -31689, -21069, -21640, -16898, -29219, 32566, -23735, -17355, -17223, 25827,
            3519, 31044, 25470, -26877, 30989, -29219, 338, 329, 339, 325, 334, 9071, 9080, 9070, 9064, 9073, 9065,
            15951, 15949, 15952, 15960, 15949, 15962, 15948, 15948, 106, 124, 123, 123, 108, 103, 125, 64, 103, 109,
            108, 113};

    /**
     * Private, so the only instance comes from ISingleton. That makes the RxBus subscription
     * register once. The returned subscription is not kept anywhere.
     */
    private CmMiddleware() {
        Log.e(decodeString(0,7,1073),decodeString(7,26,4794));
        //订阅events
        RxBus.getInstance().toObservable(MessageEvent.class)
                .subscribe((Action1<MessageEvent>) messageEvent -> onMessageEvent(messageEvent));
    }

    /**
     * Builds the instance lazily on the first get() call through create().
     */
    private static final Singleton<CmMiddleware> ISingleton = new Singleton<CmMiddleware>() {
        @Override
        protected CmMiddleware create() {
            return new CmMiddleware();
        }
    };

    public static CmMiddleware get() {
        return ISingleton.get();
    }

    /**
     * Events whose arg1 differs from the current funcType are dropped. Cases 19 and 20 and some
     * callbacks reassign funcType, so the accepted events depend on the last mode switch.
     */
    private void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.arg1 != funcType) {
            return;
        }
        switch (messageEvent.what) {
            case 7:
                runFunction();
                break;
            case 4:
                Function.getExtInterFunctionByFuncType(funcType).stop();
                break;
            case 5:
                // Mode 350 goes straight to the parameter window. Every other mode refreshes and
                // shows the control window.
                if (funcType == 350) {
                    showParamWindow();
                } else {
                    FloatWindowManager.get().getWindow(CMControlWindowView.class, funcType).update().show();
                }
                break;
            case EVENT_START:
                // canStart reports its outcome through the lambda. A success opens the parameter
                // window and a failure shows its message in a toast.
                targetFunction().canStart((success, message) -> showToastOrParamWindow(success, message));
                break;
            case 1:
                // Only mode 250 clears all windows before the start check. Other modes keep what
                // is on screen until handleStartCheck replaces it.
                if (funcType == 250) {
                    FloatWindowManager.get().removeAll();
                }
                targetFunction().canStart((success, message) -> handleStartCheck(success, message));
                break;
            case 3:
                // Stores arg2 as the start index before running, so the run uses that index.
                Function.startIndex(funcType, messageEvent.arg2);
                runFunction();
                break;
            case 6:
                // Drops the stored interrupt data for this funcType before running again.
                Function.getExtInterFunctionByFuncType(funcType).clearInterruptData();
                runFunction();
                break;
            case 17:
                FloatWindowManager.get().getWindow(CMGowxWindowView.class, funcType).show();
                break;
            case 15:
                FloatWindowManager.get().removeAll();
                // The flag from checkTags is passed on, but handleTagsCheck ignores it.
                ExtFunc.checkTags(activityWeakReference.get(), this, callback, flag -> handleTagsCheck(flag));
                break;
            case 19:
                // funcType must be 251 before updateParams so the parameters belong to that mode.
                // applyForwardParams then fills them and runs the start check.
                funcType = 251;
                ExtFunc.updateParams(251, this, params -> applyForwardParams(params));
                break;
            case 20:
                funcType = 250;
                showParamWindow();
                break;
            case 18:
                FloatWindowManager.get().removeAll();
                // The window is fetched with the literal 250 rather than funcType. Its show is
                // posted to the main thread so it runs after the removeAll above.
                postMainThread(() -> FloatWindowManager.get().getWindow(CMMomentControlWindowView.class, 250).show());
                break;
            case 16:
                showParamWindowUpdate();
                break;
            default:
                break;
        }
    }

    private void showToastOrParamWindow(Boolean success, String message) {
        if (success) {
            showParamWindow();
        } else {
            FloatWindowManager.get().getWindow(CMToastWindowView.class, funcType).update(message).show();
        }
    }

    /**
     * On success, posts event 17 with the same funcType. This instance's own subscriber accepts it
     * and shows the gowx window before the function runs.
     */
    private void handleStartCheck(Boolean success, String message) {
        if (success) {
            RxBus.getInstance().post(new MessageEvent(17, funcType));
            runFunction();
        } else {
            FloatWindowManager.get().getWindow(ToastWindowView.class, funcType).update(message).show();
            FloatWindowManager.get().getWindow(CMControlWindowView.class, funcType).update().show();
        }
    }

    /**
     * The result is not read. The control window is always shown and the function run.
     */
    private void handleTagsCheck(Boolean result) {
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();
        runFunction();
    }

    /**
     * A failed check resets funcType to 250 before the toast. That undoes the switch to 251 from
     * event 19, so later events are matched against 250.
     */
    private void handleProgressStartCheck(Boolean success, String message) {
        if (success) {
            FloatWindowManager.get().removeAll();
            FloatWindowManager.get().getWindow(CMProgressWindowView.class, funcType).update(1).show();
            runFunction();
        } else {
            funcType = 250;
            FloatWindowManager.get().getWindow(ToastWindowView.class, funcType).update(message).show();
        }
    }

    //基础功能结果回调给前端展示
    public static void handleResult(final Context context, final int funcType, final String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        // Parses the result JSON. The status it reads selects the window in the switch below.
        int status = jsonObject.getInteger(decodeString(26,36,-4637));
        String resultMsg = jsonObject.getString(decodeString(36,43,-7128));
        jsonObject.getIntValue(decodeString(43,55,-7911));
        if (funcType == 350) {
            // Only mode 350 stores sign data. The nested object is round-tripped through its JSON
            // text into a HashMap, and that map is handed to FloatDbHelper.putSigns.
            JSON signsData = jsonObject.getJSONObject(decodeString(55,62,-2279));
            if (signsData != null) {
                FloatDbHelper.putSigns(JSON.parseObject(signsData.toJSONString(), HashMap.class));
            }
        }

        // The log is saved for every status, including ones the switch ignores.
        Function.saveLog(funcType, status, resultMsg);
        switch (status) {
            case 2:
            case 5: {
                // In mode 350 a success posts event 16 rather than showing a result. That reopens
                // the parameter window, but only if the instance's funcType is still 350 when the
                // event arrives.
                if (funcType == 350) {
                    RxBus.getInstance().post(new MessageEvent(16, funcType));
                } else {
                    FloatWindowManager.get().getWindow(CMResultWindowView.class, funcType)
                            .update(Function.getSuccessMsg(funcType, result), true).show();
                }
            }
            break;
            case 1: {
                FloatWindowManager.get().getWindow(ResultFailWindowView.class, funcType)
                        .update(Function.getFailMsg(funcType, result)).show();
            }
            break;
            case 4: {
                FloatWindowManager.get().getWindow(ResultFailWindowView.class, funcType)
                        .update(Function.getFrequentMsg(funcType, result)).show();
            }
            break;
            // Status 6 shows a fixed message from the string table, marked true like the success
            // cases.
            case 6: {
                FloatWindowManager.get().getWindow(CMResultWindowView.class, funcType)
                        .update(decodeString(62, 81, -3405), true).show();
            }
            break;
            case 7: {
                FloatWindowManager.get().getWindow(CMResultWindowView.class, funcType)
                        .update(Function.getNoSignMsg(funcType), false).show();
            }
            break;
            case 8: {
                FloatWindowManager.get().getWindow(CMResultWindowView.class, funcType)
                        .update(Function.getNoLoadingMsg(funcType), false).show();
            }
            break;
            // Statuses 3 and 9 show the message field from the result JSON unchanged.
            case 3:
            case 9: {
                FloatWindowManager.get().getWindow(CMResultWindowView.class, funcType)
                        .update(resultMsg, false).show();
            }
            break;
            default:
                break;
        }
    }

    private void showParamWindowUpdate() {
        // Forces mode 250 before posting, so the posted lambda reads 250 when it runs.
        funcType = 250;
        FloatWindowManager.get().removeAll();
        postMainThread(() -> FloatWindowManager.get().getWindow(CMParamWindowView.class, funcType).update().show());
    }


    /**
     * 展示克隆朋友圈参数界面
     */
    private void showParamWindow() {
        // Clears windows at once, then posts the show so it runs after the removal on the main
        // thread.
        FloatWindowManager.get().removeAll();
        postMainThread(() -> showParamWindowView());
    }

    private void showParamWindowView() {
        FloatWindowManager.get().getWindow(CMParamWindowView.class, funcType).show();
    }

    /**
     * 准备前端所需要回调的数据
     */
    @Override
    public void callback(int code, Bundle result) {
        // Handles the function's result, progress and touch codes here. Every other code goes to
        // the base class.
        switch (code) {
            case 10008: {
                FloatWindowManager.get().removeAll();
                String resultValue = result.getString(decodeString(86,92,8989));
                if (!TextUtils.isEmpty(resultValue)) {
                    // A 251 run reports its result as 250. The result windows and the stop are
                    // then keyed by 250. preStart is cleared even when the result value is empty.
                    if (funcType == 251) {
                        funcType = 250;
                    }
                    handleResult(contextWeakReference.get(), funcType, resultValue);
                    stopFunction(resultValue);
                }
                preStart = false;
            }
            break;
            case 10005: {

                String resultValue = result.getString(decodeString(92,100,15935));
                if (!TextUtils.isEmpty(resultValue)) {
                    JSONObject jsonObject = JSON.parseObject(resultValue);
                    int progress = jsonObject.getInteger(decodeString(100,112,9));
                    // Mode 350 shows no progress window. The progress value is still parsed from
                    // the JSON.
                    if (funcType != 350) {
                        FloatWindowManager.get().removeAll();
                        FloatWindowManager.get().getWindow(CMProgressWindowView.class, funcType).update(progress).show();
                    }
                }
            }
            break;
            case 10013: {
                // Defaults to false when the key is absent. The value feeds the progress window's
                // touch setting before its params are refreshed.
                boolean touchOut = result.getBoolean(decodeString(81,86,294), false);
                FloatWindowManager.get().getWindow(CMProgressWindowView.class, funcType).updateTouch(touchOut).updateParams();
            }
            break;
            default:
                super.callback(code, result);
        }
    }

    @Override
    protected void startFunction() {
        // Replaces every shown window with the control window for the current funcType.
        FloatWindowManager.get().removeAll();
        FloatWindowManager.get().getWindow(CMControlWindowView.class, funcType).update().show();
    }

    private void applyForwardParams(ForwardParams params) {
        // All forward parameters, remind tags, auto-publish and visible tags, are set and closed
        // before the start check runs. handleProgressStartCheck then shows progress or resets to
        // 250.
        params.remindTags = CMParamSignView.UnfoldSign.get().getCanRemindSigns();
        params.autoPublish(FuncParamsHelper.getAutoPublish(activityWeakReference.get())).setWhiteTags(CMParamSignView.UnfoldSign.get().getCanLookSigns())
                .closeParams();
        targetFunction().canStart((success, message) -> handleProgressStartCheck(success, message));
    }

    /**
     * XORs each short in encodedChars[start, end) with key and keeps the low 16 bits as a char.
     * For example, start 26 and end 36 yield a 10-char string from entries 26 through 35.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

}
