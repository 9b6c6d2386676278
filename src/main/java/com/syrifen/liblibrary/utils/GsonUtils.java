/*
 * Keeps one shared Gson instance for turning objects into JSON and parsing JSON strings into
 * single objects or typed lists. Each public method first calls initGson, which rebuilds the
 * instance under a class lock if the field is null. parseList and fromJson treat an empty string
 * or the literal "null" as no data.
 */
package com.syrifen.liblibrary.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {

    private static Gson gson = new Gson();

    public static Gson getGson() {
        initGson();
        return gson;
    }

    public static String toJson(Object object) {
        initGson();
        return gson.toJson(object);
    }

    /**
     * Converts each array element to cls on its own. A non-array input or a failing element is
     * caught and printed, and the list is returned as filled so far; for example "{}" gives an
     * empty list.
     */
    public static <T> ArrayList<T> parseList(String jsonStr, Class<T> cls) {
        ArrayList<T> result = new ArrayList<>();
        if (TextUtils.isEmpty(jsonStr) || TextUtils.equals(jsonStr, "null")) {
            return result;
        }
        initGson();
        try {
            JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
            for (final JsonElement elem : jsonArray) {
                result.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        initGson();
        // Returns null for empty or "null" input. Unlike parseList, a parse error from Gson
        // reaches the caller.
        if (TextUtils.isEmpty(jsonStr) || TextUtils.equals(jsonStr, "null")) {
            return null;
        }
        return gson.fromJson(jsonStr, cls);
    }

    private static void initGson() {
        if (gson == null) {
            synchronized (GsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
    }
}
