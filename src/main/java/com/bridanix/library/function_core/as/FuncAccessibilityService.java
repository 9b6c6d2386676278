package com.bridanix.library.function_core.as;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.YyInter;

/**
 * The accessibility service the functions run on. It keeps itself reachable while connected and
 * tells the active function which app's activity is in front.
 */
public class FuncAccessibilityService extends AccessibilityService {

    private static volatile FuncAccessibilityService instance;

    public static FuncAccessibilityService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        if (YyInter.application == null) {
            YyInter.application = getApplication();
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || event.getPackageName() == null || event.getClassName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        // Only activity switches count: float windows, dialogs and toasts also change window state.
        if (isActivity(packageName, event.getClassName().toString())) {
            ExtInterFunction.onActivityChanged(getPackageName(), packageName);
        }
    }

    private boolean isActivity(String packageName, String className) {
        try {
            return getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onInterrupt() {
        // Nothing of this service is spoken or vibrated, so there is no feedback to cut short.
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
