/*
 * Deducts used trials of a feature from the counter kept by FuncParamsHelper.
 */
package com.jalsator.VideoEdit.helper;

import android.content.Context;

import com.bridanix.library.floatwindow.db.FuncParamsHelper;

public class VipDataDbHelper {
    /**
     * Reads the count (default 0), subtracts and writes back with no floor: 1 left minus 2 stores
     * -1.
     */
    public static void consumeFuncTrial(Context context, int funcId, int level,int count) {
        int trialCount = FuncParamsHelper.getFuncTrialCount(context, funcId, 0);
        trialCount -= count;
        FuncParamsHelper.putFuncTrialCount(context, funcId, trialCount);
        onTrialConsumed(context, funcId,count);
    }

    private static void onTrialConsumed(Context context, int funcId, int count){
    }
}
