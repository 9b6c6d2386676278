package com.bridanix.library.function_core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.iml.Callback2;
import com.bridanix.library.function_core.as.BaseFunction;
import com.bridanix.library.function_core.as.FuncParams;
import com.bridanix.library.function_core.as.FuncAccessibilityService;

/**
 * One function the accessibility service can run in another app (its outside view): it makes the
 * settings (getParams), opens the other app, and runs its manager (getTargetManager) on the
 * accessibility service. Progress, the result and the app switches seen by the service go to the
 * bound FunctionCallback.
 */
public abstract class ExtInterFunction<T extends FuncParams<T>> {

    /**
     * The service is needed but not running.
     */
    public static final int CODE_NEED_PERMISSION = 10000;
    /**
     * This app came to the front.
     */
    public static final int CODE_IN_APP = 10001;
    /**
     * Another app came to the front (this app went to the background).
     */
    public static final int CODE_IN_OTHER_APP = 10002;
    /**
     * Question before a run: the answer goes into the bundle (KEY_CAN_USE, KEY_MESSAGE).
     */
    public static final int CODE_CAN_USE = 10003;
    /**
     * Progress: KEY_PROGRESS holds {"progress": n}.
     */
    public static final int CODE_PROGRESS = 10005;
    /**
     * End of a run: KEY_RESULT holds {"status": code, "message": text, "finishCount": n}.
     */
    public static final int CODE_RESULT = 10008;

    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_RESULT = "result";
    public static final String KEY_CAN_USE = "canUse";
    public static final String KEY_MESSAGE = "message";

    public static final String RESULT_STATUS = "status";
    public static final String RESULT_MESSAGE = "message";
    public static final String RESULT_FINISH_COUNT = "finishCount";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The function prepared last: the one the service reports app switches to.
     */
    private static ExtInterFunction<?> active;
    /**
     * Whether this app was in front at the last activity switch; null before the first.
     */
    private static Boolean inOwnApp;

    private T params;
    private FunctionCallback callback;
    private volatile boolean running;
    private String interruptData = "";

    /**
     * New settings for this function.
     */
    protected abstract T getParams();

    /**
     * The manager that does the steps on the service.
     */
    protected abstract BaseFunction getTargetManager();

    /**
     * Opens the app the function works in.
     */
    public abstract void openThirdApp();

    /**
     * Starts the launch activity of that package; without one (app not installed) nothing opens.
     */
    protected static void openApp(String packageName) {
        Intent intent = YyInter.application.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YyInter.application.startActivity(intent);
        }
    }

    /**
     * New settings, for the caller to fill and close.
     */
    public T obtainParams() {
        return getParams();
    }

    /**
     * The settings of the next run (FuncParams.closeParams).
     */
    public void setParams(T params) {
        this.params = params;
    }

    /**
     * Makes this the active function, reporting to its float-window side.
     */
    public void bind(FunctionCallback callback) {
        this.callback = callback;
        active = this;
        inOwnApp = null;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The result of the last run as JSON ("" before the first and during a run).
     */
    public String getInterruptData() {
        return interruptData;
    }

    /**
     * Answers (true, "") when a run may start: the service runs and the host allows it.
     */
    public void canStart(Callback2<Boolean, String> result) {
        if (!FuncAccessibilityService.isRunning()) {
            notifyNow(CODE_NEED_PERMISSION, new Bundle());
            result.callback(false, "请先开启无障碍服务");
            return;
        }
        Bundle answer = new Bundle();
        notifyNow(CODE_CAN_USE, answer);
        result.callback(answer.getBoolean(KEY_CAN_USE, true), answer.getString(KEY_MESSAGE, ""));
    }

    /**
     * Runs the manager with the closed settings in the background.
     */
    @SuppressWarnings("unchecked")
    public void start() {
        if (running) {
            return;
        }
        running = true;
        interruptData = "";
        BaseFunction manager = getTargetManager();
        manager.start(YyInter.application, params, new BaseFunction.Listener() {
            @Override
            public void onProgress(int index) {
                JSONObject progress = new JSONObject();
                progress.put(KEY_PROGRESS, index);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_PROGRESS, progress.toJSONString());
                post(CODE_PROGRESS, bundle);
            }

            @Override
            public void onFinish(int code, String message, int finishCount) {
                JSONObject result = new JSONObject();
                result.put(RESULT_STATUS, code);
                result.put(RESULT_MESSAGE, message == null ? "" : message);
                result.put(RESULT_FINISH_COUNT, finishCount);
                interruptData = result.toJSONString();
                running = false;
                Bundle bundle = new Bundle();
                bundle.putString(KEY_RESULT, interruptData);
                post(CODE_RESULT, bundle);
            }
        });
    }

    /**
     * Asks a running manager to stop at its next check.
     */
    public void stop() {
        if (running) {
            getTargetManager().stop();
        }
    }

    /**
     * From the accessibility service: an activity of packageName came to the front. Tells the
     * active function when the front switches between this app and another one.
     */
    public static void onActivityChanged(String ownPackage, String packageName) {
        ExtInterFunction<?> function = active;
        if (function == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        boolean own = TextUtils.equals(ownPackage, packageName);
        if (inOwnApp != null && inOwnApp == own) {
            return;
        }
        inOwnApp = own;
        function.post(own ? CODE_IN_APP : CODE_IN_OTHER_APP, new Bundle());
    }

    private void post(final int code, final Bundle bundle) {
        MAIN.post(() -> notifyNow(code, bundle));
    }

    private void notifyNow(int code, Bundle bundle) {
        if (callback != null) {
            callback.callback(code, bundle);
        }
    }
}
