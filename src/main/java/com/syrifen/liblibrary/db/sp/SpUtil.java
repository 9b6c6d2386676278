package com.syrifen.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences helper: values live in the preference file named by the caller. Objects are
 * stored Java-serialized (Serializable) as Base64 text.
 */
public class SpUtil {

    private static SharedPreferences getSp(String name) {
        return LibUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(String name, String key, String value) {
        getSp(name).edit().putString(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        return getSp(name).getString(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        getSp(name).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return getSp(name).getBoolean(key, defValue);
    }

    /**
     * A null object removes the stored one.
     */
    public static void saveObject(Object object, String name, String key) {
        SharedPreferences.Editor editor = getSp(name).edit();
        if (object == null) {
            editor.remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject((Serializable) object);
            oos.close();
            editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            LogUtils.logError("SpUtil : saveObject => " + e);
            editor.remove(key).apply();
        }
    }

    public static void putObject(Object object, String name, String key) {
        saveObject(object, name, key);
    }

    /**
     * @return the stored object, or null when none is stored or it can not be read back
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String name, String key) {
        String text = getSp(name).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return (T) ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            LogUtils.logError("SpUtil : getObject => " + e);
            return null;
        }
    }
}
