/*
 * Answers yes/no questions about the running app: whether an activity is declared, whether a class
 * can be loaded, whether a manifest meta-data key has a value, and whether a class declares a
 * method by name. Each lookup failure that a method expects is caught and turned into false.
 */
package com.bridanix.library.base.check;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class CheckUtils {

    /**
     * 检查AndroidManifest.xml
     *
     * @param customActivity Manifest.xml中配置的Activity的路径 ,如"com.umeng.soexample.SplashActivity"
     */
    public static boolean checkAndroidManifest(Context context, String customActivity) {
        try {
            // The component is looked up in the app's own package. getActivityInfo throws
            // NameNotFoundException when no such activity is declared, and that case becomes
            // false.
            ComponentName mComponentName = new ComponentName(context.getPackageName(), customActivity);
            context.getApplicationContext().getPackageManager().getActivityInfo(mComponentName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 检查类
     *
     * @param className 类的路径
     */
    public static boolean checkClass(String className) {
        boolean isExist = true;
        try {
            // Class.forName also initializes the class, so a successful check runs its static
            // initializers.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            isExist = false;
        }
        return isExist;
    }

    /**
     * 检查Metadata
     *
     * @param metaName Manifest.xml中配置的Metadata
     * @return metaName是否存在
     */
    public static boolean checkMetaData(Context context, String metaName) {
        PackageManager mPackageManager = null;
        try {
            mPackageManager = context.getPackageManager();
            if (mPackageManager != null) {
                ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (mApplicationInfo != null) {
                    Bundle bundle = mApplicationInfo.metaData;
                    // A key that is present but holds a null value also gives false.
                    if (bundle != null && bundle.get(metaName) != null) {
                        return true;
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkMethod(Class<?> clazz, String methodName) {
        boolean isExist = false;
        Method[] methods;
        // getDeclaredMethods sees only the methods declared on clazz itself, not inherited ones.
        // Names are compared without parameter types, so any overload counts as a match.
        methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (TextUtils.equals(methodName, method.getName())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
}
