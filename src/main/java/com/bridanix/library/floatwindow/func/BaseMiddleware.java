package com.bridanix.library.floatwindow.func;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.floatwindow.ext.FloatCallback;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.floatwindow.ui.ControlWindowView;
import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.FunctionCallback;
import com.bridanix.library.function_core.as.FuncAccessibilityService;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.bridanix.library.permission.accessibility.access.FixPermissionActivity;

import java.lang.ref.WeakReference;

/**
 * Joins a function to the float windows and to the host screen (FloatCallback): it shows the
 * control window when the other app comes to the front, starts and ends runs, and turns the
 * function's reports into windows and host callbacks. Subclasses handle the window clicks.
 */
public abstract class BaseMiddleware implements FunctionCallback {

    protected int funcType;
    protected FloatCallback callback;
    protected WeakReference<Activity> activityWeakReference = new WeakReference<>(null);
    protected WeakReference<Context> contextWeakReference = new WeakReference<>(null);
    /**
     * Another app is in front.
     */
    protected boolean isBackground;
    /**
     * The function was prepared and waits for its app: the control window shows when it comes.
     */
    protected boolean preStart;

    /**
     * Prepares the function of the type for the host screen.
     */
    public void bind(Activity activity, int funcType, FloatCallback callback) {
        this.funcType = funcType;
        this.callback = callback;
        this.activityWeakReference = new WeakReference<>(activity);
        this.contextWeakReference = new WeakReference<>(activity.getApplicationContext());
        this.isBackground = false;
        this.preStart = true;
    }

    protected ExtInterFunction<?> targetFunction() {
        return Function.getExtInterFunctionByFuncType(funcType);
    }

    /**
     * The function's app is in front: offers the start button.
     */
    protected void startFunction() {
        FloatWindowManager.get().removeAll();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
    }

    /**
     * Starts a run; the control window shows it running.
     */
    protected void runFunction() {
        FloatWindowManager.get().removeAll();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();
        targetFunction().start();
    }

    /**
     * Tells the host screen that the run ended, from its result JSON.
     */
    protected void stopFunction(String result) {
        JSONObject json = JSON.parseObject(result);
        int status = json.getIntValue(ExtInterFunction.RESULT_STATUS);
        int finishCount = json.getIntValue(ExtInterFunction.RESULT_FINISH_COUNT);
        if (callback != null) {
            callback.onFunctionStop(funcType, status == 5, finishCount);
        }
    }

    @Override
    public void callback(int code, Bundle result) {
        switch (code) {
            case ExtInterFunction.CODE_NEED_PERMISSION:
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    FixPermissionActivity.startingActivity(activity,
                            FuncAccessibilityService.class.getCanonicalName(),
                            Function.getFuncNameByFuncType(funcType));
                }
                break;
            case ExtInterFunction.CODE_IN_APP:
                // Back in this app: the float windows are not needed over its own screens.
                isBackground = false;
                FloatWindowManager.get().removeAll();
                break;
            case ExtInterFunction.CODE_IN_OTHER_APP:
                isBackground = true;
                if (preStart && !targetFunction().isRunning()) {
                    startFunction();
                }
                break;
            case ExtInterFunction.CODE_CAN_USE:
                int status = callback == null ? 0 : callback.canUse(funcType);
                result.putBoolean(ExtInterFunction.KEY_CAN_USE, status == 0);
                if (status == 1) {
                    result.putString(ExtInterFunction.KEY_MESSAGE, "今日次数已用完");
                } else if (status == 2) {
                    result.putString(ExtInterFunction.KEY_MESSAGE, "请先开通会员");
                } else if (status != 0) {
                    result.putString(ExtInterFunction.KEY_MESSAGE, "暂时无法使用");
                }
                break;
            case ExtInterFunction.CODE_PROGRESS:
                String progress = result.getString(ExtInterFunction.KEY_PROGRESS);
                if (!TextUtils.isEmpty(progress)) {
                    Function.handleProgress(funcType, progress);
                }
                break;
            case ExtInterFunction.CODE_RESULT:
                String data = result.getString(ExtInterFunction.KEY_RESULT);
                // The control and progress windows of the run give way to the result.
                FloatWindowManager.get().removeAll();
                if (!TextUtils.isEmpty(data)) {
                    Function.handleResult(contextWeakReference.get(), funcType, data);
                    stopFunction(data);
                }
                preStart = false;
                break;
            default:
                break;
        }
    }
}
