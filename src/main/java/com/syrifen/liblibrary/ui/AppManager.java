/*
 * Tracks activities in a process-wide static stack that callers register with addActivity. It
 * finishes them singly, by class, above a target class or all at once. It also offers a
 * double-press exit and a hard kill of the process. The stack is private, so entries leave it only
 * through the finish methods here. An activity that finishes itself some other way stays listed
 * until one of those methods removes it. The newest activity is at the top, and every lookup
 * compares exact classes.
 */
package com.syrifen.liblibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {
    /**
     * Static, so the stack is shared regardless of instance; the last element is the newest
     * registration.
     */
    private static Stack<Activity> activities = new Stack<>();
    /**
     * Created eagerly and never reset to null, so getInstance's null check does not trigger.
     */
    private static volatile AppManager instance = new AppManager();
    private long lastBackPressTime = 0;

    private AppManager() {
    }

    // 单例模式
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
        LogUtils.logDebug("addActivity : " + activity.getClass().toString());
    }

    public Activity getCurrentActivity() {
        // lastElement throws NoSuchElementException on an empty stack, unlike
        // finishCurrentActivity, which checks first.
        Activity activity = activities.lastElement();
        LogUtils.logDebug("getCurrentActivity : " + activity.getClass().toString());
        return activity;
    }

    public void finishCurrentActivity() {
        if(activities.empty())return;
        Activity activity = activities.lastElement();
        finishActivity(activity);
        LogUtils.logDebug("finishActivity : " + activity.getClass().toString());
    }

    public void finishActivityWithResult(Intent intent, Activity activity, Bundle bundle) {
        // setResult 是设置本页结束后返回那个页面
        intent.putExtras(bundle);
        // Marks the result as RESULT_OK with the intent carrying the bundle's extras, then
        // finishes the activity and drops it from the stack.
        activity.setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().finishActivity(activity);
        LogUtils.logDebug("finishActivityByCallBack : " + activity.getClass().toString());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove drops only the first equal entry, so an activity added twice leaves one
            // entry behind.
            activities.remove(activity);
            activity.finish();
            LogUtils.logDebug("finishActivity : " + activity.getClass().toString());
        }
    }

    public void finishActivitiesOfClass(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match, so instances of subclasses are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                LogUtils.logDebug("finishActivity : " + cls.toString());
            }
        }
    }

    public void finishAllActivity() {
        // Calls finish directly instead of finishActivity, so the list is not changed while being
        // indexed, then clears it in one step.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
        LogUtils.logDebug("finishAllActivity");
    }

    // finish到某个目标页面
    public void finishActivitiesAboveClass(Class<?> activity) {
        // Walks from the newest entry and finishes each one until the latest instance of the class.
        // If there is none, every activity is finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activityTemp = activities.get(i);
            // The target instance itself stays open.
            if (activityTemp.getClass().equals(activity)) {
                break;
            }
            finishActivity(activityTemp);
        }
    }


    public int getActivityCount() {
        if (activities != null) {
            LogUtils.logDebug("activietySizes : " + activities.size());
            return activities.size();
        } else {
            return 0;
        }
    }

    public void exit(Context context) {
        // Example: a first press at time t shows the hint. A second press before t+2000ms kills
        // the app. A press at t+2500ms shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShort(R.string.exit_hint);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            killApp();
        }
    }

    public void killApp() {
        try {
            finishAllActivity();
            // killProcess ends the current process. System.exit follows in case control returns,
            // and any exception is only printed.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
