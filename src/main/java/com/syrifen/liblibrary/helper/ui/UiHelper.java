/*
 * Starts Activities, or returns results, through a chained builder made for a Fragment or an
 * Activity. A start runs on the main thread and passes gates in order. Every registered
 * UiInterface must allow it. Then, when the caller is a BaseActivity, the permissions that
 * AnotateHelper lists for the target are requested; otherwise the optional UiInterface2 may decide
 * when to proceed. Only then is the Intent sent. The interceptors, the second interface and the
 * error callback are static and shared by every builder, so each start sees whatever is set when
 * it runs. Failures go to LibCrashHelper and then to the error callback.
 */
package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * UI相关的辅助类
 */
public class UiHelper {

    /**
     * Sentinel for "no request code": launch makes a plain start unless setRequestCode stored
     * another value.
     */
    public static final int DEFAULT_REQUEST_CODE = -9999;

    /**
     * Keyed by the interceptor's class, so registering a second instance of the same class
     * replaces the first.
     */
    private static Map<Class<? extends UiInterface>,UiInterface> interfaces = new HashMap<>();
    private static UiErreInterface errorCallback;
    private static UiInterface2 secondInterface;

    public static void setErrorCallback(UiErreInterface errorCallback) {
        UiHelper.errorCallback = errorCallback;
    }

    public static void setSecondInterface(UiInterface2 secondInterface) {
        UiHelper.secondInterface = secondInterface;
    }

    // 注册UI拦截器
    public static void registerInterface(UiInterface uiInterface) {
        ensureInterfaces();
        interfaces.put(uiInterface.getClass(), uiInterface);
    }

    private static void ensureInterfaces() {
        if (interfaces == null) {
            interfaces = new HashMap<>();
        }
    }

    // 用fragment来初始化启动UI
    public static Bulder builderFor(Fragment fragment) {
        // getActivity() is read now; for a detached fragment it is null, and later starts and
        // results then do nothing.
        return new Bulder(fragment, fragment.getActivity());
    }

    public static Bulder builderFor(Activity activity) {
        return new Bulder(null, activity);
    }

    /**
     * Collects extras, flags, a request code and the finish choice for one start or one result.
     * The pages are held through WeakReferences so a pending builder does not keep them alive;
     * each action reads them again and stops quietly when the Activity is gone.
     */
    public static class Bulder {
        private Bundle extras;
        private WeakReference<Activity> activityRef;
        private WeakReference<Fragment> fragmentRef;
        private int requestCode;
        private boolean finishAfter;
        private int flags;

        Bulder(Fragment fragment, Activity activity) {
            extras = new Bundle();
            requestCode = DEFAULT_REQUEST_CODE;
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
        }

        public Bulder putExtra(String key, Object value) {
            // The checks run in this order and the first match wins. An ArrayList, though also
            // Serializable, goes in as a parcelable list, and a Parcelable that is also
            // Serializable goes in as a Parcelable. A null value, or a value of none of these
            // types, is dropped without notice.
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof ArrayList) {
                extras.putParcelableArrayList(key, (ArrayList) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            }else if(value instanceof Serializable){
                extras.putSerializable(key,(Serializable) value);
            }

            return this;
        }

        // options() closes the current page after the start or the result, as finishOnSuccess;
        // chain()/build() only open a chain on the same builder
        public Bulder options() {
            return finishOnSuccess();
        }

        public Bulder chain() {
            return this;
        }

        public Bulder build() {
            return this;
        }

        // 以CLEAR_TOP方式启动，目标页面之上的页面会被关闭
        public Bulder clearTop() {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
            return this;
        }

        // The result set by finish()/go()/finishWithResult is always RESULT_OK.
        public Bulder setResultOk() {
            return this;
        }

        // 设置结果（带上extras）并关闭当前页面
        public void finish() {
            // Setting finishAfter first makes setResultAndFinish close the page once the result is
            // set; finishWithResult alone only sets the result.
            finishAfter = true;
            finishWithResult();
        }

        public Bulder putExtras(Bundle extras) {
            if (extras != null) {
                // putAll overwrites keys already added with putExtra.
                this.extras.putAll(extras);
            }

            return this;
        }

        public Bulder setRequestCode(int requestCode) {
            this.requestCode = requestCode;

            return this;
        }

        // 跳转或设置结果后finish掉当前activity
        public Bulder finishOnSuccess() {
            this.finishAfter = true;
            return this;
        }

        // 根据类名来加载activity页面
        public void startByClassName(String clzName) {
            try {
                Class<? extends Activity> clz = (Class<? extends Activity>) Class.forName(clzName);
                if (clz == null) {
                    handleError(new NullPointerException("activity clz is null"), null, "");
                } else {
                    start(clz);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // The error callback gets a null class and an empty message here.
                handleError(e, null, "");
            }
        }

        public void start(final Class<? extends Activity> clz) {
            startWithTag(clz, "");
        }

        public void startWithTag(final Class<? extends Activity> clz, final String tag) {
            // doStart works on the Activity, so off the main thread the work is posted through
            // HanderUtils instead of running inline.
            if (HanderUtils.isMainThread()) {
                doStart(clz, tag);
            } else {
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        doStart(clz, tag);
                    }
                });
            }
        }

        public void finishWithResult() {
            if (HanderUtils.isMainThread()) {
                setResultAndFinish();
            }else{
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        setResultAndFinish();
                    }
                });

            }
        }

        private void setResultAndFinish() {
            try {
                Activity activity = activityRef.get();
                // A collected Activity leaves nothing to return to, so the call does nothing and
                // no error is reported.
                if (activity == null) {
                    return;
                }

                Intent ret = new Intent();
                ret.putExtras(extras);
                // The result is RESULT_OK with all collected extras, whether or not the page then
                // finishes.
                activity.setResult(Activity.RESULT_OK, ret);
                if (finishAfter) {
                    activity.finish();
                }
            } catch (Exception e) {
                handleError(e, null, null);
            }
        }

        private void doStart(final Class<? extends Activity> clz, String tag) {
            try {
                Activity activity = activityRef.get();
                // A finishing Activity is skipped just like a collected one, so a start made while
                // the page closes is dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ensureInterfaces();
                // 所有的拦截器都通过了，才进行跳转
                if (!interfaces.isEmpty()) {
                    for (Map.Entry<Class<? extends UiInterface>,UiInterface> e : interfaces.entrySet()) {
                        UiInterface uiInterface = e.getValue();
                        if (!uiInterface.onStartActivity(clz, activity, tag)) {
                            return;
                        }
                    }
                }

                // The permissions declared for the target class pick the branch; null and an empty
                // array both mean none are needed.
                String[] permisions = AnotateHelper.getPermissions(clz);
                if (permisions == null || permisions.length == 0) {
                    if (secondInterface != null) {
                        // UiInterface2 decides whether and when to launch by calling proceed. The
                        // Activity is looked up again there because proceed can be called later.
                        secondInterface.interceptStart(clz, activity, tag, new UiInterface2.UiInterface2Re() {
                            @Override
                            public void proceed() {
                                Activity act = activityRef.get();
                                if (act == null || act.isFinishing()) {
                                    return;
                                }
                                launch(act, clz);
                            }
                        });
                    } else {
                        launch(activity, clz);
                    }
                } else {
                    if (activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        // Only a BaseActivity requests the permissions. The second interface is
                        // not consulted on this path, and a denial shows a toast instead of
                        // launching.
                        baseActivity.getPermision().requestPermissions(permisions, new PermissionCallback() {

                            @Override
                            public void onResult(boolean granted) {
                                Activity act = activityRef.get();
                                if (act == null || act.isFinishing()) {
                                    return;
                                }
                                if (granted) {
                                    launch(act, clz);
                                }else{
                                    ToastUtils.showShort(R.string.lib_permision_err);
                                }
                            }
                        });
                    } else {
                        // For a caller that is not a BaseActivity, the declared permissions are
                        // not requested, and the flow is the same as when none are declared.
                        if (secondInterface != null) {
                            secondInterface.interceptStart(clz, activity, tag, new UiInterface2.UiInterface2Re() {

                                @Override
                                public void proceed() {
                                    Activity act = activityRef.get();
                                    if (act == null || act.isFinishing()) {
                                        return;
                                    }
                                    launch(act, clz);
                                }
                            });
                        } else {
                            launch(activity, clz);
                        }
                    }
                }
            } catch (Exception e) {
                handleError(e, clz, tag);
            }
        }

        private void launch(Activity activity, Class<? extends Activity> clz) {
            // A live fragment takes precedence, so its onActivityResult receives the result; once
            // the fragment is collected, the Activity starts the target instead.
            Fragment fragment = fragmentRef.get();

            Intent intent = new Intent(activity, clz);
            intent.putExtras(extras);
            intent.addFlags(flags);
            if (fragment != null) {
                // Example: setRequestCode(5) starts for a result with code 5, while the default
                // -9999 leads to a plain start.
                if (requestCode != DEFAULT_REQUEST_CODE) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    fragment.startActivity(intent);
                }
            } else {
                if (requestCode != DEFAULT_REQUEST_CODE) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }

            // Finishing comes after the start, so the new page has already been requested when the
            // caller closes.
            if (finishAfter) {
                activity.finish();
            }
        }

        private void handleError(Exception e, Class<? extends Activity> clz, String msg) {
            // The exception is reported before the Activity check, so it is reported even when no
            // page remains for the error callback.
            LibCrashHelper.report(e);

            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ensureInterfaces();
            if (errorCallback != null) {
                // clz is null for errors from startByClassName and setResultAndFinish; msg is the
                // start tag, "" or null.
                errorCallback.onError(clz, activity, msg);
            }
        }
    }

}
