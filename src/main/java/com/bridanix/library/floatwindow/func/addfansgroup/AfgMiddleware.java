package com.bridanix.library.floatwindow.func.addfansgroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.clear.friends.single.CfSingleParams;
import com.bridanix.library.floatwindow.ExtFloat;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.db.ZombieDbHelper;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.floatwindow.func.BaseMiddleware;
import com.bridanix.library.floatwindow.ui.ControlWindowView;
import com.bridanix.library.floatwindow.ui.ResultWindowView;
import com.bridanix.library.floatwindow.ui.ToastWindowView;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGControlWindowView;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGParamWindowView;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGProgressWindowView;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGToastWindowView;
import com.bridanix.library.floatwindow.utils.FloatUtils;
import com.bridanix.library.function_core.FreedomFunction;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.bridanix.library.zombie.mark.MarkParams;

import java.util.List;

import rx.functions.Action1;

public class AfgMiddleware extends BaseMiddleware {

    public static final int EVENT_START = 100;

    private static final Singleton<AfgMiddleware> ISingleton = new Singleton<AfgMiddleware>() {
        @Override
        protected AfgMiddleware create() {
            return new AfgMiddleware();
        }
    };

    public static AfgMiddleware get() {
        return ISingleton.get();
    }

    /**
     * Private, so instances come only through ISingleton. Each instance subscribes to the bus
     * once, and every MessageEvent posted after that reaches handleEvent.
     */
    private AfgMiddleware() {
        Log.e(decode(0, 7, 6000), decode(7, 26, 8308));
        Action1<MessageEvent> onNext = this::handleEvent;
        RxBus.getInstance().toObservable(MessageEvent.class).subscribe(onNext);
    }

    @Override
    protected void startFunction() {
        FloatWindowManager.get().removeAll();
        FloatWindowManager.get().getWindow(AFGControlWindowView.class, funcType).update().show();
    }

    private void handleEvent(MessageEvent obj) {
        // arg1 names the target function. Events for any other function type are ignored, and the
        // match uses funcType as it is when the event arrives.
        if (obj.arg1 != funcType) return;
        switch (obj.what) {
            case 1:
                // For type 4 the windows are cleared before the check, so a refused check shows
                // its toast and control window on an empty screen.
                if (funcType == 4)  {
                    FloatWindowManager.get().removeAll();
                }
                targetFunction().canStart(this::onControlCheck);
                break;

            case 13:
                Function.getExtInterFunctionByFuncType(funcType).pause();
                break;
            case 14:
                Function.getExtInterFunctionByFuncType(funcType).resume();
                break;
            case 4:
                Function.getExtInterFunctionByFuncType(funcType).stop();
                break;
            case 5:
                // These four types go back to the app instead of reopening the control window.
                if (funcType == 350 || funcType == 351
                        || funcType == 54 || funcType == 353) {
                    FloatUtils.backToApp(contextWeakReference.get());  // 返回应用
                } else {
                    FloatWindowManager.get().getWindow(AFGControlWindowView.class, funcType).update().show();
                }
                break;

            case 2:
            case 8://删除僵尸好友
                List zombies = ZombieDbHelper.getZombies(contextWeakReference.get());
                // getZombies must not return null. An empty list shows a fixed result text and
                // starts nothing.
                if (zombies.isEmpty()) {
                    FloatWindowManager.get().getWindow(ResultWindowView.class, this.funcType).update(decode(50, 58, 9722), true).show();
                } else {
                    ExtFloat.deleteFriendSingle(activityWeakReference.get(), callback, params -> onFriendSingleParams(zombies, params));
                }
                break;
            case EVENT_START:
                targetFunction().canStart(this::onStartCheck);
                break;
            case 9://标记僵尸好友
                // Same rule for unmarked zombies: an empty list only shows a fixed result text.
                List noMarkZombies = ZombieDbHelper.getNoMarkZombies(contextWeakReference.get());
                if(noMarkZombies.isEmpty()){
                    FloatWindowManager.get().getWindow(ResultWindowView.class, this.funcType).update(decode(32, 40, 5452), true).show();
                } else {
                    ExtFloat.markZombie(activityWeakReference.get(), callback, params -> onMarkParams(noMarkZombies, params));
                }
                break;
            case 10:
                FreedomFunction.get().canStart(contextWeakReference.get(), this::onQuickMsgCheck);
                break;
            case 3:
                // arg2 sets the starting index before the run begins.
                Function.startIndex(funcType, obj.arg2);
                runFunction();
                break;
            case 7:
                // Only types 304 and 306 resume from the index saved in the interrupt data.
                // getIntValue gives 0 when the key is absent. Other types run without setting an
                // index.
                if (funcType == 304 || funcType == 306) {
                    String interruptData = Function.getExtInterFunctionByFuncType(funcType).getInterruptData();
                    JSONObject json = JSON.parseObject(interruptData);
                    int index = json.getIntValue(decode(40, 50, 1066));
                    Function.startIndex(funcType, index);
                }
                runFunction();
                break;
            case 6:
                // Clearing the interrupt data first makes this a fresh run, unlike case 7 which
                // can resume.
                Function.getExtInterFunctionByFuncType(funcType).clearInterruptData();
                runFunction();
                break;
        }
    }





    private void onControlCheck(Boolean isCan, String msg) {
        if (isCan) {
            runFunction();
        } else {
            FloatWindowManager.get().getWindow(ToastWindowView.class, funcType).update(msg).show();
            FloatWindowManager.get().getWindow(AFGControlWindowView.class, funcType).update().show();
        }
    }

    private void onStartCheck(Boolean isCan, String msg) {
        if (isCan) {
            showParamWindow();
        } else {
            FloatWindowManager.get().getWindow(AFGToastWindowView.class, funcType).update(msg).show();
        }
    }

    private void showParamWindow() {
        FloatWindowManager.get().removeAll();
        // Windows are cleared first, and the param window appears only once the group name and
        // count arrive.
        FreedomFunction.get().getGroupNameAndCount(this::postGroupParams);
    }

    private void postGroupParams(String groupName, Integer count) {
        // The window update is always handed to the main thread, whatever thread the count
        // callback runs on.
        postMainThread(() -> showGroupParamWindow(groupName, count));
    }

    private void showGroupParamWindow(String groupName, Integer count) {
        FloatWindowManager.get().getWindow(AFGParamWindowView.class, funcType).update(groupName, count).show();
    }

    private void onQuickMsgCheck(Boolean isCan, String msg) {
        if (isCan) {
            FreedomFunction.get().setQuickMsg(FuncParamsHelper.getCurrQuickMsg(decode(31, 32, 4364)));
            callback.onFunctionStop(funcType, true, 1);
        } else {
            FloatWindowManager.get().getWindow(ToastWindowView.class, funcType).update(msg).show();
        }
    }


    @Override
    public void callback(int callbackCode, Bundle bundle) {
        switch (callbackCode) {
            case 10013:
                boolean isOpen = bundle.getBoolean(decode(58, 63, 15817), false);
                FloatWindowManager.get().getWindow(AFGProgressWindowView.class, funcType).updateTouch(isOpen).updateParams();
                break;

            case 10008:
                // All windows are removed first, so only the window shown by handleResult stays
                // visible.
                FloatWindowManager.get().removeAll();
                String data = bundle.getString(decode(63, 69, 11254));
                if (!TextUtils.isEmpty(data)) {
                    AfgGroup.handleResult(contextWeakReference.get(), funcType, data);
                    // stopFunction runs only when data is non-empty. preStart is reset in either
                    // case.
                    stopFunction(data);
                }
                preStart = false;
                break;

            case 10005:
                data = bundle.getString(decode(69, 77, 9998));
                // Empty progress payloads are dropped rather than parsed.
                if (!TextUtils.isEmpty(data)) {
                    AfgGroup.handleProgress(funcType, data);
                }
                break;
            default:
                // Codes not handled here go to BaseMiddleware.
                super.callback(callbackCode, bundle);
                break;
        }
    }

    private void onFriendSingleParams(List zombies, CfSingleParams params) {
        // The names and the limit are set and the params closed before runFunction, so the run
        // starts with these values.
        params.setMaxCount(-1).setZombieNames(zombies).closeParams();

        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();

        runFunction();
    }

    private void onMarkParams(List zombies, MarkParams params) {
        params.setZombies(zombies)
                .setMaxCount( -1)
                .setPrefix(decode(26, 31, 1139))
                .closeParams();

        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();

        runFunction();
    }

    @Override
    protected void runFunction() {
        // Type 4 gets a fresh progress window, set by update(0, 1), before the base run begins.
        if (funcType == 4)  {
            FloatWindowManager.get().removeAll();
            FloatWindowManager.get().getWindow(AFGProgressWindowView.class, funcType).update(0, 1).funsStart().show();
        }
        super.runFunction();
    }

    /**
     * Same slicing rule as in AfgGroup: bounds run back to back from 0 to 77, the array length.
     * decode(31, 32, ...) reads one entry and yields a single char.
     */
    private static short[] encoded = {5946, 5893, 5905, 5918, 5924, 5919, 5888, 8242, 8193, 8218, 8215, 8192, 8221, 8219,
            8218, 8231, 8221, 8218, 8211, 8216, 8209, 8192, 8219, 8218, 8270, 8276, 1074, 1118, 1081, 1056, 1077, 4413,
            29646, 28844, 17849, 18804, 27077, 18083, 32075, -24836, 1113, 1118, 1099, 1112, 1118, 1123, 1092, 1102,
            1103, 1106, 17272, 16410, 29967, 31170, 22899, 30229, 30682, -19554, 15805, 15782, 15804, 15786, 15777,
            11140, 11155, 11141, 11139, 11162, 11138, 10110, 10108, 10081, 10089, 10108, 10091, 10109, 10109};

    /**
     * XORs the offset with each entry, and the char cast keeps the low 16 bits. start == end gives
     * an empty string, and an end past 77 throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int offset) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (offset ^ encoded[start + i]);
        }
        return new String(chars);
    }
}
