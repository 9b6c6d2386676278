package com.bridanix.library.base.log;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The library's log: every line goes to logcat and into a short in-memory history, which
 * UploadLog sends with a feedback. init (from a module's init request) names the module in the
 * tag and keeps the application context for the crash file.
 */
public class YyLog {

    private static final String TAG = "YyLog";
    /**
     * Lines kept for a feedback upload; older lines are dropped.
     */
    private static final int MAX_LINES = 500;

    private static final LinkedList<String> LINES = new LinkedList<>();
    private static Context context;
    private static String module = "";

    public static void init(Context ctx, Class<?> cls, JSONObject config) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        if (cls != null) {
            module = cls.getName();
        }
        i("init " + module + (config == null ? "" : " " + config.toJSONString()));
    }

    static Context getContext() {
        return context;
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
        keep("D", msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        keep("I", msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        keep("E", msg);
    }

    public static void printEx(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        e(writer.toString());
    }

    /**
     * A copy of the kept lines, oldest first.
     */
    static List<String> getLines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }

    private static void keep(String level, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        synchronized (LINES) {
            LINES.add(time + " " + level + " " + module + " " + msg);
            while (LINES.size() > MAX_LINES) {
                LINES.removeFirst();
            }
        }
    }
}
