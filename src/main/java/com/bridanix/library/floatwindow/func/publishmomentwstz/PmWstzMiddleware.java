/*
 * Runs a publish-moments float-window feature as one shared instance, wired to RxBus MessageEvents
 * and to numeric codes from the running function. A start event copies the shared moments into the
 * function's PublishParams before the start check runs. The callback codes cover several jobs:
 * permission repair, foreground and background changes, availability and click-period queries,
 * progress, results, and a service-dead notice. The isBackground, comeToBackground and preStart
 * fields are shared across those callbacks, and they decide when startFunction runs after the app
 * goes to the background. runFunction swaps in the progress and control windows before deferring
 * to the base class.
 */
package com.bridanix.library.floatwindow.func.publishmomentwstz;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.dialog.SPADialogManager;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.floatwindow.func.BaseMiddleware;
import com.bridanix.library.floatwindow.func.ExtFunc;
import com.bridanix.library.floatwindow.ui.ProgressWindowView;
import com.bridanix.library.floatwindow.ui.ResultFailWindowView;
import com.bridanix.library.floatwindow.ui.ToastWindowView;
import com.bridanix.library.floatwindow.ui.publishmomentswstz.FloatWstzProgressCallback;
import com.bridanix.library.floatwindow.ui.publishmomentswstz.PmWstzControlWindowView;
import com.bridanix.library.floatwindow.ui.publishmomentswstz.SyncMomentsModel;
import com.bridanix.library.function_core.as.FuncAccessibilityService;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.bridanix.library.moments.publish.PublishModel;
import com.bridanix.library.moments.publish.PublishParams;
import com.bridanix.library.permission.accessibility.access.FixPermissionActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PmWstzMiddleware extends BaseMiddleware {

    // encoded string table, read through decodeString
    private static short[] encodedChars = {1404, 1406, 1395, 1395, 1405, 1406, 1404, 1396, 1343, 1404, 1392, 1403, 1402, 1317,
            10486, 10486, 10431, 10426, 10415, 10426, 10465, 15067, 15040, 15066, 15052, 15047, 1361, 1348, 1363, 1352,
            1358, 1349, 1397, 1352, 1356, 1348, -30426, 21514, 21564, -31138, 24969, 28096, 22683, -30349, -28945, 9193,
            9214, 9192, 9198, 9207, 9199, -18531, 20907, 22245, 28554, 14013, -20071, 22447, 22017, 24799, 12473, 13649,
            13651, 13646, 13638, 13651, 13636, 13650, 13650, -17869, 23557, 25641, 25314, -15309, 14620, 14607, 14618,
            14606, 14638, 14601, 14607, 14612, 14611, 14618, 11849, 11866, 11855, 11867, 11882, 11847, 11847, 11844,
            11853, 11849, 11846, -23613, 20160, 19844, 18588, 24240, 26414, 31852, 21373, 22163, -28984, 23103, -27355,
            26007, 29627, 18981, 20839, 11873, 11875, 11884, 11863, 11889, 11879, 1451, 1457, 1425, 1450, 1453, 1461,
            1528, 1367, 1384, 1404, 1395, 1353, 1394, 1389, -20402, -29691, 23239, -30331, -30468, 19244, -17370,
            -30490, -29659, 9249, 20698, -30254, -16416, -27535, -31613, -27444, 9260};

    /**
     * Private, so ISingleton makes the only instance, and the RxBus subscription is registered
     * once.
     */
    private PmWstzMiddleware() {
        //订阅events
        RxBus.getInstance().toObservable(MessageEvent.class)
                .subscribe((Action1<MessageEvent>) messageEvent -> onMessageEvent(messageEvent));
    }

    /**
     * Creates the instance lazily on the first get() call.
     */
    private static final Singleton<PmWstzMiddleware> ISingleton = new Singleton<PmWstzMiddleware>() {
        @Override
        protected PmWstzMiddleware create() {
            return new PmWstzMiddleware();
        }
    };

    public static PmWstzMiddleware get() {
        return ISingleton.get();
    }

    private void onMessageEvent(MessageEvent messageEvent) {
        // Events for any other funcType are ignored.
        if (messageEvent.arg1 != funcType) {
            return;
        }
        switch (messageEvent.what) {
            case 4:
                Function.getExtInterFunctionByFuncType(funcType).stop();
                break;
            case 5:
                // Shows the control window in state 1, the same state startFunction and code 10002
                // use.
                FloatWindowManager.get().getWindow(PmWstzControlWindowView.class, funcType).update(1, null, null).show();

                break;
            case 1:
                List<SyncMomentsModel> syncMomentsModels = FuncParamsHelper.getShareMoments();
                // With no shared moments the event ends here, with no toast and no start check.
                if (syncMomentsModels.isEmpty()) {
                    return;
                }
                ArrayList<PublishModel> results = new ArrayList<>();
                // Each model adds its converted entries to results through handleVideoModel2. One
                // model may add more than one entry or none.
                for (SyncMomentsModel model : syncMomentsModels) {
                    model.handleVideoModel2(results);
                }
                ((PublishParams) ExtFunc.updateParams(funcType)).publishModels.clear();
                ((PublishParams) ExtFunc.updateParams(funcType)).publishModels.addAll(results);
                // The publish list is replaced in place, cleared and then refilled, before
                // canStart checks whether the function may start.
                targetFunction().canStart((success, message) -> handleStartCheck(success, message));
                break;
            default:
                break;
        }
    }

    private void handleStartCheck(Boolean success, String message) {
        if (success) {
            runFunction();
        } else {
            FloatWindowManager.get().getWindow(ToastWindowView.class, funcType).update(message).show();
        }
    }
    /**
     * 准备前端所需要回调的数据
     */
    @Override
    public void callback(int code, Bundle result) {
        // Logs every incoming code with its bundle before dispatch.
        YyLog.e(decodeString(0,14,1311) + code + decodeString(14,21,10459) + result);
        switch (code) {
            case 10000: {
                // Code 10000 opens FixPermissionActivity with the accessibility service's class
                // name and this function's name.
                FixPermissionActivity.startingActivity(
                        activityWeakReference.get(),
                        FuncAccessibilityService.class.getCanonicalName(),
                        Function.getFuncNameByFuncType(funcType)
                );
            }
            break;
            case 10001: {
                isBackground = false;
                // Back in the foreground, the saved show-float setting decides between refreshing
                // moments with the control window in state 3 and removing every window.
                boolean showFloat = FuncParamsHelper.getShowFloat();
                String startRun = decodeString(117,124,1474) + showFloat;
                Log.e(decodeString(124,131,1309),startRun);
                if (showFloat) {
                    ((FloatWstzProgressCallback) get().callback).refreshMoments(false);
                    FloatWindowManager.get().getWindow(PmWstzControlWindowView.class, funcType)
                            .update(3, null, null)
                            .show();
                } else {
                    FloatWindowManager.get()
                            .removeAll();
                }
            }
            break;
            case 10002: {
                FloatWindowManager.get().getWindow(PmWstzControlWindowView.class, funcType).update(1, null, null)
                        .show();
                // comeToBackground is true only on the first 10002 after isBackground was false.
                // For example, two 10002 codes in a row give true, then false. A pending preStart
                // therefore starts the function only once, and the flag is then cleared.
                boolean cameToBackground = comeToBackground = !isBackground;
                isBackground = true;
                if (cameToBackground && preStart) {
                    comeToBackground = false;
                    startFunction();
                }
            }
            break;
            case 10003: {
                //查询是否可用
                int status = callback == null ? 0 : callback.canUse(funcType);
                if (status == 1) {
                    result.putBoolean(decodeString(84,95,11816), false);
                    result.putString(decodeString(74,84,14717), decodeString(95,104,10292));
                } else if (status == 2) {
                    result.putBoolean(decodeString(84,95,11816), false);
                    result.putString(decodeString(74,84,14717), decodeString(104,111,1343));
                } else {
                    result.putBoolean(decodeString(84,95,11816), true);
                    result.putString(decodeString(74,84,14717), decodeString(111,117,11778));
                }
            }
            break;
            case 10004: {
                YyLog.d(decodeString(69,74,15145) + result);
            }
            break;
            case 10005: {
                // Progress is sent both to Function.handleProgress and to the progress callback,
                // and only when the value is non-empty.
                String resultValue = result.getString(decodeString(61,69,13601));
                if (!TextUtils.isEmpty(resultValue)) {
                    //通知进度
                    Function.handleProgress(funcType, resultValue);
                    ((FloatWstzProgressCallback)callback).progress(resultValue);
                }
            }
            break;
            case 10008: {
                // A non-empty result is shown, the function stopped and sync completion posted.
                // preStart is cleared either way.
                String resultValue = result.getString(decodeString(45,51,9115));
                if (!TextUtils.isEmpty(resultValue)) {
                    Function.handleResult(contextWeakReference.get(), funcType, resultValue);
                    stopFunction(resultValue);
                    ((FloatWstzProgressCallback)callback).postSyncComplete();
                }
                preStart = false;
            }
            break;
            case 10007: {
                YyLog.d(decodeString(51,56,13959) + result);
            }
            break;
            case 10006: {
                YyLog.d(decodeString(56,61,12419) + result);
            }
            break;
            case 10013: {
                result.getBoolean(decodeString(21,26,15023), false);

            }
            break;
            case 10011: {
                // Returns the click period through the bundle, or 0 when no callback is set.
                long clickPeriodTime = callback == null ? 0 : callback.periodTime(funcType);
                result.putLong(decodeString(26,36,1313), clickPeriodTime);
            }
            break;
            case 10009: {
                // In the background a failure window carries a fixed message. In the foreground
                // the service-dead dialog is shown on the activity instead.
                if (isBackground) {
                    FloatWindowManager.get().getWindow(ResultFailWindowView.class, funcType)
                            .update(decodeString(36,45,1699)).show();
                } else {
                    SPADialogManager.showServiceDeadDialog(activityWeakReference.get());
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void runFunction() {
        // Clears windows, shows the progress window with a fixed text and sets the control window
        // to status 2, all before the base class runs the function.
        FloatWindowManager.get()
                .removeAll();
        FloatWindowManager.get()
                .getWindow(ProgressWindowView.class, funcType)
                .update(decodeString(131,148,-9427)).show();
        FloatWindowManager.get().getWindow(PmWstzControlWindowView.class, funcType).updateStatus(2).show();
        super.runFunction();
    }

    @Override
    protected void startFunction() {
        // Replaces every window with the control window in state 1.
        FloatWindowManager.get().removeAll();
        FloatWindowManager.get().getWindow(PmWstzControlWindowView.class, funcType).update(1, null, null).show();
    }

    /**
     * XORs each short in encodedChars[start, end) with key and keeps the low 16 bits as a char.
     * For example, start 0 and end 14 yield a 14-char string.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
