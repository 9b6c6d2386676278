package com.bridanix.library.function_core.as;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridanix.library.function_core.ex.CodeException;

/**
 * The manager of a function: the steps it does on the accessibility service. A run starts at step
 * 1 and calls running() again and again on a background thread; running() does the current step
 * and moves mCurrentStep on. The run ends when a step throws a CodeException, whose code and
 * message become the result (5 means finished).
 */
public abstract class BaseFunction<T extends FuncParams<T>> {

    private static final String TAG = "BaseFunction";

    /**
     * Result code of a run stopped by the user.
     */
    protected static final int CODE_STOP = 3;
    /**
     * Result code of a finished run.
     */
    protected static final int CODE_FINISH = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected T params;
    protected int mCurrentStep;

    private volatile boolean stopped;
    private Listener listener;

    /**
     * Does the current step.
     */
    protected abstract void running(AccessibilityService accessibilityService) throws CodeException;

    /**
     * Sees the exception that ends a run, before the result is reported.
     */
    protected abstract void handleException(CodeException c);

    /**
     * Starts a run in the background; the listener hears its progress and its end.
     */
    public void start(Context context, T params, Listener listener) {
        this.mContext = context;
        this.params = params;
        this.listener = listener;
        this.mCurrentStep = 1;
        this.stopped = false;
        new Thread(this::run, getClass().getSimpleName()).start();
    }

    /**
     * The run ends (code 3) at its next checkStop.
     */
    public void stop() {
        stopped = true;
    }

    private void run() {
        CodeException end;
        while (true) {
            try {
                checkStop();
                AccessibilityService service = FuncAccessibilityService.getInstance();
                if (service == null) {
                    throwException(1, "无障碍服务已停止");
                }
                running(service);
            } catch (CodeException c) {
                end = c;
                break;
            } catch (Exception e) {
                Log.e(TAG, "step " + mCurrentStep + " failed", e);
                end = new CodeException(1, String.valueOf(e.getMessage()));
                break;
            }
        }
        handleException(end);
        // These functions work on one item: a finished run counts one.
        listener.onFinish(end.code, end.getMessage(), end.code == CODE_FINISH ? 1 : 0);
    }

    protected void throwException(int code, String message) throws CodeException {
        throw new CodeException(code, message);
    }

    /**
     * Ends the run (code 3) when stop() was called.
     */
    protected void checkStop() throws CodeException {
        if (stopped) {
            throwException(CODE_STOP, "已停止");
        }
    }

    /**
     * Runs on the main thread, e.g. to read the clipboard or start an activity.
     */
    protected void postRunnable(Runnable runnable) {
        mainHandler.post(runnable);
    }

    void reportProgress(int index) {
        if (listener != null) {
            listener.onProgress(index);
        }
    }

    /**
     * Hears a run of a manager.
     */
    public interface Listener {

        void onProgress(int index);

        void onFinish(int code, String message, int finishCount);
    }
}
