package com.bridanix.library.floatwindow.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bridanix.library.base.log.YyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers over the ZOMBIE content URI. Every column name, selection and log prefix is
 * rebuilt at runtime by decodeString from a slice of encodedChars.
 */
public class ZombieDbHelper {

    /**
     * Each string is the half-open slice [start, end) of this table, XORed with the key given at
     * its call site. Slice bounds and keys are hard-coded at each call, so inserting or removing
     * entries here shifts every later string.
     */
    private static short[] encodedChars = {28724, 28723, 28729, 28721, 28724, 28731, 28727, 28735, 28775, 28773, -3542, -3539, -3545, -3537, -3542, -3547, -3543, -3551, -7350, -11502, -11512, -11466, -11494, -11511, -11504, -11450, -11452, -11429, -11494, -11499, -11489, -11429, -11497, -11494, -11512, -11505, -11473, -11502, -11498, -11490, -11450, -11452, -6193, -6187, -6165, -6201, -6188, -6195, -6245, -6247, -20677, -20676, -20682, -20674, -20677, -20684, -20680, -20688, -4021, -4026, -4012, -4013, -3981, -4018, -4022, -4030, -4070, -4072, -15415, -15410, -15420, -15412, -15415, -15418, -15414, -15422, -14167, -14162, -14172, -14164, -14167, -14170, -14166, -14174, -12617, -12614, -12632, -12625, -12657, -12622, -12618, -12610, 21975, 21968, 21978, 21970, 21975, 21976, 21972, 21980, 30260, 30254, 30224, 30268, 30255, 30262, 27244, 27233, 27251, 27252, 27220, 27241, 27245, 27237, 30384, 30391, 30378, 30396, 30379, 30381, 30339, 30390, 30388, 30395, 30384, 30396, 30457, 30384, 30378, 30457, 30399, 30392, 30389, 30378, 30396, 30435, 32121, 32126, 32116, 32124, 32121, 32118, 32122, 32114, 20720, 20714, 20692, 20728, 20715, 20722, 16596, 16595, 16601, 16593, 16596, 16603, 16599, 16607, 16519, 16517, -15418, -15423, -15413, -15421, -15418, -15415, -15419, -15411, -15467, -15465, 13590, 13595, 13577, 13582, 13614, 13587, 13591, 13599, 8607, 8600, 8594, 8602, 8607, 8592, 8604, 8596, 8652, 8654, 1764, 1761, 1781, 1776, 1765, 1780, 1739, 1790, 1788, 1779, 1784, 1780, 1713, 1784, 1762, 1713, 1783, 1776, 1789, 1762, 1780, 1707};

    /**
     * 清空僵尸数据库
     */
    public static void clearZombie(Context context) {
        ContentResolver cr = context.getContentResolver();
        // With a null selection and null args, every row is deleted. There is no catch here, so a
        // provider error reaches the caller.
        cr.delete(
                Global.ZOMBIE.getContentUri(),
                null,
                null);
    }

    /**
     * 判断僵尸数据是否存在
     *
     * @param zombie 数据的僵尸头
     * @return 存在返回true 否则返回false
     */
    public static boolean existZombie(Context context, String zombie) {
            ContentResolver cr = context.getContentResolver();
            boolean result = false;
            Cursor cursor = null;

            try {
                // The zombie value is passed as the single selection argument rather than joined
                // into the selection text, so the selection must keep exactly one placeholder.
                String selectionStr2 = decodeString(0, 10, 28762);

                cursor = cr.query(
                        Global.ZOMBIE.getContentUri(),
                        null,
                        selectionStr2,
                        new String[]{zombie},
                        null);

                // Any number of matching rows gives true. A null cursor or any exception leaves
                // result false, so a failed query reads as "absent" and insertZombie will then
                // insert.
                if (cursor != null && cursor.getCount() > 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
            }
        }
        return result;
    }


    /**
     * 获取没有mark的僵尸List
     */
    public static List<String> getNoMarkZombies(Context context) {
            List<String> list = new ArrayList<String>();
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = null;

            // The two branches differ only in their filter. With a stored last time, two arguments
            // are bound: the value of slice 18..19 and that time. Without one, only the 18..19
            // value is bound.
            if (!TextUtils.isEmpty(FloatDbHelper.getZombieLastTime())) {
                try {
                    String s = decodeString(10, 18, -3516);
                    String s2 = decodeString(18, 19, -7302);
                    cursor = cr.query(Global.ZOMBIE.getContentUri(),
                            null,
                            decodeString(19, 42, -11397), new String[]{
                                    s2, FloatDbHelper.getZombieLastTime()},
                            null);
                    // moveToFirst is false on an empty result, which yields an empty list. A
                    // missing column makes getColumnIndex return -1, and getString then throws;
                    // the exception is printed and the list gathered so far is returned.
                    if (cursor != null && cursor.moveToFirst()) {
                        int colZombie = cursor.getColumnIndex(s);
                        do {
                            list.add(cursor.getString(colZombie));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                try {
                    String s = decodeString(10, 18, -3516);
                    cursor = cr.query(
                            Global.ZOMBIE.getContentUri(),
                            null,
                            decodeString(42, 50, -6234),
                            new String[]{decodeString(18, 19, -7302)},
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int colZombie = cursor
                                .getColumnIndex(s);
                        do {
                            list.add(cursor.getString(colZombie));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return list;
        }

    /**
     * 获取僵尸列表
     */
public static List<String> getZombies(Context context) {
        List<String> list = new ArrayList<String>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = cr.query(Global.ZOMBIE.getContentUri(), null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // There is no filter, so every row is returned in the provider's default order.
                int colZombie = cursor.getColumnIndex(decodeString(50, 58, -20651));
                do {
                    list.add(cursor.getString(colZombie));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 获取僵尸列表
     */
public static List<String> getZombies2(Context context) {
        List<String> list = new ArrayList<String>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;

        String selection = null;
        String[] selectionArgs = null;
        String lastTimeStr = FloatDbHelper.getZombieLastTime();

        // Selection and arguments are set under the same test, so they are always null together or
        // set together. With no stored time this behaves like getZombies.
        if (!TextUtils.isEmpty(lastTimeStr)) {
            selection = decodeString(58, 68, -4057);
        }
        if (!TextUtils.isEmpty(lastTimeStr)) {
            selectionArgs = new String[]{lastTimeStr};
        }

        try {
            cursor = cr.query(
                    Global.ZOMBIE.getContentUri(),
                    null,
                    selection,
                    selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                int colZombie = cursor.getColumnIndex(decodeString(68, 76, -15449));
                do {
                    String zombie = cursor.getString(colZombie);
                    list.add(zombie);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }


    /**
     * 获取僵尸和时间列表
     */
public static HashMap<String, String> getZombiesWithTime(Context context) {
        // Keys are the zombie values, so a duplicate value keeps the time from the last row read.
        HashMap<String, String> list = new HashMap<String, String>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = cr.query(Global.ZOMBIE.getContentUri(), null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int colZombie = cursor.getColumnIndex(decodeString(76, 84, -14137));
                int colTimeZombie = cursor.getColumnIndex(decodeString(84, 92, -12581));
                do {
                    String zombie = cursor.getString(colZombie);
                    String time = cursor.getString(colTimeZombie);
                    list.put(zombie, time);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }



    /**
     * 插入僵尸数据
     * 当存在同样的僵尸数据时只做更新
     */
public static void insertZombie(Context context, List<String> list, String format) {
        // Each item costs an existence query and then an insert or update, and the pair is not
        // atomic. A value repeated in the list is inserted once and then updated.
        for (String s : list) {
            if (existZombie(context, s)) {
                updateZombie(context, s, format);
            } else {
                ContentResolver cr = context.getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(decodeString(92, 100, 21945), s);
                // New rows store 0 in the column from slice 100..106 and format in the one from
                // slice 106..114.
                cv.put(decodeString(100, 106, 30301), 0);
                cv.put(decodeString(106, 114, 27136), format);
                try {
                    cr.insert(Global.ZOMBIE.getContentUri(),
                            cv);
                } catch (Exception e) {
                    // A failed insert is logged and the loop carries on with the next item.
                    YyLog.e(decodeString(114, 136, 30425) + e.toString());
                }
            }
        }
    }

    /**
     * 标记僵尸数据
     * 没有前缀的数据同时加上前缀
     */
public static void markZombie(Context context, List<String> list, String value) {
        for (String s : list) {
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();
            // The prefix is added only when it is missing, so marking twice does not double it. An
            // empty value never rewrites, because every string starts with "".
            if (!s.startsWith(value)) {
                String prefixed = value + s;
                cv.put(decodeString(136, 144, 32023), prefixed);
            }
            cv.put(decodeString(144, 150, 20633), 1);
            // The row is matched by the original s, so it is found even though this update
            // rewrites the value column. There is no catch, so an exception stops the loop with
            // earlier items already updated.
            cr.update(Global.ZOMBIE.getContentUri(),
                    cv,
                    decodeString(150, 160, 16570),
                    new String[]{s});
        }
    }

    /**
     * 删除僵尸数据
     */
public static void removeZombie(Context context, List<String> list) {
        for (String s : list) {
            ContentResolver cr = context.getContentResolver();
            // There is one delete per item. An exception aborts the remaining items, and an empty
            // list does nothing.
            cr.delete(Global.ZOMBIE.getContentUri(),
                    decodeString(160, 170, -15448),
                    new String[]{s});
        }
    }

    /**
     * 更新数据
     */
public static void updateZombie(Context context, String zombie, String time) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        // Only the time column is written. If no row matches, the update changes nothing and
        // reports no error.
        cv.put(decodeString(170, 178, 13690), time);
        try {
            cr.update(Global.ZOMBIE.getContentUri(),
                    cv,
                    decodeString(178, 188, 8689),
                    new String[]{zombie});
        } catch (Exception e) {
            YyLog.e(decodeString(188, 210, 1681) + e.toString());
        }
    }

    /**
     * The second parameter is an end index, not a length: decodeString(18, 19, k) yields one char.
     * Each short is sign-extended, XORed with key and cast to char, which keeps the low 16 bits.
     * An end past the table throws ArrayIndexOutOfBoundsException, and an end below start throws
     * NegativeArraySizeException.
     */
    private static String decodeString(int startIndex, int length, int key) {
        char[] chars = new char[length - startIndex];
        for (int i = 0; i < length - startIndex; ++i) {
            chars[i] = (char) (key ^ encodedChars[startIndex + i]);
        }

        return new String(chars);
    }


}
