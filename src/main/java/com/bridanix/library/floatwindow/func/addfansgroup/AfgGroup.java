package com.bridanix.library.floatwindow.func.addfansgroup;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.floatwindow.ui.ResultFailWindowView;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGProgressWindowView;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGResultWindowView;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * 消息处理
 * 进度显示
 * 结果显示
 */
public class AfgGroup {

    /**
     * 进度
     */
    public static void handleProgress(int funcType, String data) {
        // Throws fastjson's JSONException when data is not a JSON object. The caller in
        // AfgMiddleware skips empty strings before calling.
        JSONObject json = JSON.parseObject(data);
        json.getInteger(decode(0, 12, -1993)).intValue();
        json.getInteger(decode(12, 26, -2843)).intValue();
        // getInteger returns null for an absent key, so unboxing into int throws
        // NullPointerException when this field is missing.
        int progress = json.getInteger(decode(26, 38, -894));
        FloatWindowManager.get().getWindow(AFGProgressWindowView.class, funcType)
                .update(20, progress).show();

    }

    /**
     * 结果
     */
    public static void handleResult(Context context, int funcType, String data) {
        JSONObject json = JSON.parseObject(data);
        // Same unboxing rule: a result without this field throws before anything is logged or
        // shown.
        int resultCode = json.getInteger(decode(38, 48, -2126));
        String message = json.getString(decode(48, 55, -15108));
        json.getIntValue(decode(55, 67, -14556));
        // Logged before the switch, so every result is recorded, including codes that no case
        // handles. Those codes show no window.
        Function.saveLog(funcType, resultCode, message);
        // Codes 1 and 4 use the failure window and build their text from the raw data. Codes 2, 5
        // and 6 pass true to the result window; 3, 7, 8 and 9 pass false.
        switch (resultCode) {
            case 9:
                FloatWindowManager.get().getWindow(AFGResultWindowView.class, funcType)
                        .update(message, false)
                        .show();
                break;
            case 4:
                FloatWindowManager.get().getWindow(ResultFailWindowView.class, funcType)
                        .update(Function.getFrequentMsg(funcType, data))
                        .show();
                break;
            case 8:
                FloatWindowManager.get().getWindow(AFGResultWindowView.class, funcType)
                        .update(Function.getNoLoadingMsg(funcType), false)
                        .show();
                break;
            case 7:
                FloatWindowManager.get().getWindow(AFGResultWindowView.class, funcType)
                        .update(Function.getNoSignMsg(funcType), false)
                        .show();
                break;
            case 2:
            case 5:
                FloatWindowManager.get().getWindow(AFGResultWindowView.class, funcType)
                        .update(Function.getSuccessMsg(funcType, data), true)
                        .show();
                break;
            case 6:
                FloatWindowManager.get().getWindow(AFGResultWindowView.class, funcType)
                        .update(decode(67, 86, -5303), true)
                        .show();
                break;
            case 1:
                FloatWindowManager.get().getWindow(ResultFailWindowView.class, funcType)
                        .update(Function.getFailMsg(funcType, data))
                        .show();
                break;
            case 3:
                FloatWindowManager.get().getWindow(AFGResultWindowView.class, funcType)
                        .update(message, false).
                        show();
                break;
        }
    }

    /**
     * Each decode call reads its own slice [start, end) of this table. The slices run back to back
     * from 0 to 86, the array length, so changing one string means re-encoding its slice with the
     * same offset and shifting every later bound.
     */
    private static short[] encoded = {-1980, -1982, -1964, -1964, -1966, -1980, -1980, -1932, -1960, -1982, -1959, -1981,
            -2926, -2932, -2935, -2935, -2895, -2934, -2927, -2940, -2935, -2906, -2934, -2928, -2933, -2927, -799,
            -777, -784, -784, -793, -788, -778, -821, -788, -794, -793, -774, -2111, -2106, -2093, -2106, -2105, -2111,
            -2063, -2083, -2090, -2089, -15215, -15207, -15217, -15217, -15203, -15205, -15207, -14521, -14511, -14506,
            -14506, -14527, -14518, -14512, -14483, -14518, -14528, -14527, -14500, -29727, 24823, -27609, -25139,
            -19383, -19838, -23548, -27609, 26316, -17741, -23089, -23229, 32025, 5189, 24766, 31364, -28935, 24823,
            -27609};

    /**
     * Returns end - start chars. For example, decode(12, 26, ...) reads entries 12 to 25 and gives
     * 14 chars. start == end yields an empty string, and an end past 86 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int offset) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The short is widened to int for the XOR and the char cast keeps the low 16 bits, so
            // negative entries still give valid chars.
            chars[i] = (char) (encoded[start + i] ^ offset);
        }
        return new String(chars);
    }
}
