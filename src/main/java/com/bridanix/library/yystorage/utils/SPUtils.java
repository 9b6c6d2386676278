/*
 * Reads and writes app settings through Android SharedPreferences. Typed helpers work on a named
 * private preferences file, and a second pair stores any object that Java serialization can write
 * as a Base64 string in the default preferences. putParam, remove and clear finish their edits
 * through SharedPreferencesCompat. That helper looks up a no-argument Editor method once by
 * reflection and falls back to commit when the lookup or the call fails. getParam picks the stored
 * type from the runtime class of the default value, so a read must pass a default of the same type
 * the write used.
 */
package com.bridanix.library.yystorage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences工具类
 */
public class SPUtils {

    /**
     * 存入一个键值对
     * @param context Application Context
     * @param file SharedPreferences文件名
     * @param key 键
     * @param value 值
     */
    public static void putParam(Context context, String file, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The checks run in this order and the first match wins. A null value matches none of them
        // and reaches value.toString(), which throws NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its text. For example, a Double 1.5 is stored as the
            // String "1.5", so reading it back needs a String default.
            editor.putString(key, value.toString());
        }
        // The edit is handed to the compat helper instead of calling commit directly, so it uses
        // the reflected method when that method was found.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 取出一个值
     * @param context Application Context
     * @param file SharedPreferences文件名
     * @param key 键
     * @param defaultObject 当取不到值时使用的默认值
     * @return 默认值或键对应的值
     */
    public static Object getParam(Context context, String file, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);

        // The default's class decides which getter runs. With a default of Integer 0, getInt is
        // called, and the platform getter throws ClassCastException if the key actually holds a
        // String.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // With a null, Double or any other default type, the method returns null without
            // reading the key.
            return null;
        }
    }

    /**
     * 删除一个键值对
     * @param context Application Context
     * @param file SharedPreferences文件名
     * @param key 键
     */
    public static void remove(Context context, String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // Removing a key that is not present still applies an empty edit without error.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清空全部数据
     * @param context Application Context
     * @param file SharedPreferences文件名
     */
    public static void clear(Context context, String file) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个键是否存在
     * @param context Application Context
     * @param file SharedPreferences文件名
     * @param key 键
     */
    public static boolean contains(Context context, String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回全部的键值对
     * @param context Application Context
     * @param file SharedPreferences文件名
     */
    public static Map<String, ?> getAll(Context context, String file) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Keeps the reflective lookup in a nested class so that it runs only when an edit is first
     * finished.
     */
    private static class SharedPreferencesCompat {
        /**
         * Each entry is XORed with the key passed to decodeString to build the method name that
         * findApplyMethod looks up.
         */
        private static short[] charCodes = {-20520, -20535, -20535, -20523, -20544};

        /**
         * Resolved once during class initialization and shared by every later apply call.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                // getMethod finds only public methods. NoSuchMethodException gives null, which
                // makes apply use commit.
                return cls.getMethod(decodeString(0, 5, -20551));
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        /**
         * Calls the resolved method and returns at once when it succeeds. If the method is null or
         * the call throws one of the caught exceptions, control falls through to commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                Method method = sApplyMethod;
                if (method != null) {
                    method.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {}
            // commit writes synchronously and its boolean result is ignored here.
            editor.commit();
        }

        private static String decodeString(int start, int end, int key) {
            char[] s = new char[end - start];
            // Each output char is the code at start+d XORed with key, and the result has end-start
            // chars.
            for(int d = 0; d < end - start; d++) s[d] = (char)(charCodes[start + d] ^ key);
            return new String(s);
        }

    }


    public static Object getObjectFromShare(Context act,String tag){
        // This uses the default preferences, not a named file, so keys here are separate from
        // those handled by the file-based helpers.
        SharedPreferences sharedPre=PreferenceManager.getDefaultSharedPreferences(act);
        try {
            String redP否or = sharedPre.getString(tag, "");
            // A missing key returns the "" default, and an empty value is treated the same way,
            // returning null.
            if(redP否or!=null && !"".equals(redP否or)){
                // Base64 output is ASCII, so getBytes gives the same bytes whatever the default
                // charset is.
                byte[] base64RedBytes = Base64.decode(redP否or.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64RedBytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // Any decode, stream or class-resolution failure lands in the catch below and the
                // method returns null.
                Object data = ois.readObject();
                bais.close();
                ois.close();
                return data;
            }else return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public   static boolean setObjectToShare(Context act, String tag, Object data){
        SharedPreferences sharedPre=PreferenceManager.getDefaultSharedPreferences(act);
        // A null object removes the key, so a later getObjectFromShare for that tag returns null.
        if(data==null)return sharedPre.edit().remove(tag).commit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // An object that Java serialization cannot write throws NotSerializableException, an
            // IOException, so the method returns false and nothing is stored.
            oos.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Base64.DEFAULT inserts line breaks, and the DEFAULT decode in getObjectFromShare accepts
        // them.
        String base64WriteBytes = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor edit = sharedPre.edit();
        edit.putString(tag, base64WriteBytes);
        // commit is synchronous and returns whether the write reached storage.
        return edit.commit();
    }
}
