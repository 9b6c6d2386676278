package com.bridanix.library.base.external;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches requests between the library's modules without compile-time links between them. Each
 * module has its entry class {@code <module package>.YyInter}, a BaseInter; a request goes to the
 * module named by its target. A module that is not in this build answers nothing (null), so
 * callers treat it like an empty answer.
 */
public class BaseExternal {

    private static final String TAG = "BaseExternal";
    private static final String INTER_CLASS = ".YyInter";

    /**
     * One entry instance per module package, created on first use.
     */
    private static final Map<String, BaseInter> INTERS = new HashMap<>();

    public static Response syncObtain(Request request) {
        if (request == null || TextUtils.isEmpty(request.target)) {
            return null;
        }
        BaseInter inter = getInter(request.target);
        if (inter == null) {
            return null;
        }
        try {
            return inter.syncObtain(request);
        } catch (Exception e) {
            Log.e(TAG, "request failed: " + request.methodCode, e);
            return null;
        }
    }

    private static BaseInter getInter(String target) {
        synchronized (INTERS) {
            if (INTERS.containsKey(target)) {
                return INTERS.get(target);
            }
            BaseInter inter = null;
            try {
                Class<?> cls = Class.forName(target + INTER_CLASS);
                if (BaseInter.class.isAssignableFrom(cls)) {
                    inter = (BaseInter) cls.newInstance();
                }
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "no module " + target);
            }
            // A missing module is remembered too, so it is looked up once.
            INTERS.put(target, inter);
            return inter;
        }
    }
}
