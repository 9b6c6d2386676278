/*
 * Checks by reflection whether an object's runtime class declares one of two no-argument methods
 * whose names are decoded from encodedChars, and remembers each answer. The two public checks
 * reject null, then pass the class and a decoded name to hasMethod. hasMethod builds a key, looks
 * it up in the static cache, and calls getDeclaredMethod only on a miss.
 */
package com.qq.e.comm.util;

import java.util.HashMap;
import java.util.Map;

public class CallbackUtil {
    private static short[] encodedChars = {1370, 4027, -8869, -8870, -8858, -8879, -8870, -8880, -8879, -8890, -8846, -8875, -8867,
            -8872, -18798, -18797, -18769, -18792, -18797, -18791, -18792, -18801, -18770, -18808, -18786, -18786,
            -18792, -18802, -18802};
    /**
     * Holds both positive and negative answers, keyed by class name, method name and parameter
     * type names, so a repeated query for the same combination is answered from the map instead of
     * by reflection.
     */
    private static final Map<String, Boolean> resultCache = new HashMap<String, Boolean>();

    private static boolean hasMethod(Class clazz, String methodName, Class... parameterTypes) {
        String cacheKey;
        if (clazz == null) {
            cacheKey = "";
        } else {
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(clazz.getName());
            keyBuilder.append(decodeString(0, 1, 1401));
            keyBuilder.append(methodName);
            for (Class cls : parameterTypes) {
                keyBuilder.append(decodeString(1, 2, 4068));
                keyBuilder.append(cls.getName());
            }
            cacheKey = keyBuilder.toString();
        }
        Boolean bool = resultCache.get(cacheKey);
        if (bool == null) {
            try {
                // getDeclaredMethod sees only methods declared on this exact class, so a method
                // inherited from a superclass counts as absent.
                clazz.getDeclaredMethod(methodName, parameterTypes);
                resultCache.put(cacheKey, Boolean.TRUE);
                return true;
            } catch (NoSuchMethodException unused) {
                resultCache.put(cacheKey, Boolean.FALSE);
                return false;
            }
        } else {
            return Boolean.TRUE.equals(bool);
        }
    }

    // XOR-decodes a slice of encodedChars with the given key.
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    public static boolean hasRenderFailCallback(Object obj) {
        if (obj == null) {
            return false;
        }
        return hasMethod(obj.getClass(), decodeString(2, 14, -8908));
    }

    public static boolean hasRenderSuccessCallback(Object obj) {
        if (obj == null) {
            return false;
        }
        return hasMethod(obj.getClass(), decodeString(14, 29, -18691));
    }
}
