package com.bridanix.library.floatwindow.func.videowater;

import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.func.BaseMiddleware;
import com.bridanix.library.floatwindow.ui.ControlWindowView;
import com.bridanix.library.floatwindow.ui.ToastWindowView;
import com.bridanix.library.function_core.window.FloatWindowManager;

import rx.functions.Action1;

/**
 * Middleware of the video functions (watermark removal 401-404, forwarding 410): reacts to the
 * clicks in their float windows.
 */
public class VwMiddleware extends BaseMiddleware {

    private static final Singleton<VwMiddleware> ISingleton = new Singleton<VwMiddleware>() {
        @Override
        protected VwMiddleware create() {
            return new VwMiddleware();
        }
    };

    public static VwMiddleware get() {
        return ISingleton.get();
    }

    /**
     * One subscription for the life of the singleton.
     */
    private VwMiddleware() {
        RxBus.getInstance().toObservable(MessageEvent.class)
                .subscribe((Action1<MessageEvent>) this::onMessageEvent);
    }

    private void onMessageEvent(MessageEvent event) {
        if (event.arg1 != funcType) {
            return;
        }
        switch (event.what) {
            case 1:
                targetFunction().canStart(this::onStartCheck);
                break;
            case 4:
                targetFunction().stop();
                break;
            case 5:
                // A result window was closed: in the other app the function can be run again.
                if (isBackground) {
                    FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
                }
                break;
            default:
                break;
        }
    }

    private void onStartCheck(Boolean canStart, String message) {
        if (canStart) {
            runFunction();
        } else {
            FloatWindowManager.get().getWindow(ToastWindowView.class, funcType).update(message).show();
        }
    }
}
