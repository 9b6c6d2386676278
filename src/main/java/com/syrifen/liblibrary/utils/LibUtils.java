/*
 * Holds library-wide state: the application Context plus the debug, log and file-log flags that
 * LogUtils reads. The first call to init stores the application context, sets up the toast and
 * resource helpers, registers the network receiver and sets the flags; later calls do nothing.
 * init has to run before any helper that needs the context.
 */
package com.syrifen.liblibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syrifen.liblibrary.internet.NetWorkUtils;

@SuppressLint("StaticFieldLeak")
public class LibUtils {

    private static Context context;
    private static boolean debugEnabled = true;
    private static boolean logEnabled;
    private static boolean fileLogEnabled;

    public static void init(Context context){
        init(context, true, true);
    }

    /**
     * The double check is on the context field, so only the first call's debug and log values take
     * effect. Later changes must go through the setters.
     */
    public static void init(Context context, boolean debug, boolean log) {
        if (LibUtils.context == null) {
            synchronized (LibUtils.class) {
                if (LibUtils.context == null){
                    LibUtils.context = context.getApplicationContext();
                    ToastUtils.init(context);
                    ResourceUtils.init(context);
                    NetWorkUtils.registerNetworkReceiver(context);
                    LibUtils.setDebugEnabled(debug);
                    LibUtils.setLogEnabled(log);
                }
            }
        }
    }

    public static boolean isDebugEnabled() {
        return LibUtils.debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        LibUtils.debugEnabled = debugEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        LibUtils.logEnabled = logEnabled;
    }

    static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    public static void setFileLogEnabled(boolean fileLogEnabled) {
        LibUtils.fileLogEnabled = fileLogEnabled;
    }

    /**
     * Throws instead of returning null, so a caller that runs before init fails here.
     */
    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("mContext is null");
        } else {
            return context;
        }
    }
}
