/*
 * Casts Object arguments to reflection, cipher, configuration and ad-result types and makes one
 * call on each, but only when an int guard has the expected sign; otherwise it returns null or
 * skips the call. Strings come from the class's eight-element array through decryptSlice and
 * decodeString, with tag reading elements 3-5 and keyHash elements 0-2. keyHash also guards
 * initCipher, so cipher setup depends on a decoded string as well as on the key passed in.
 */
package com.bridanix.library.function_core.base;

import android.content.res.Configuration;

import androidx.activity.R$L;
import androidx.appcompat.app.AppCompatDelegateImpl$C;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.jalridex.show.RewardedVideoResult;
import com.bytedance.pangle.f.k$X;
import com.bridanix.library.addfans.nearby.NearbyAddFansConstants;
import com.bridanix.library.addfans.nearby.NearbyAddFansGate;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * 反射调用加密工具
 */
public class ReflectCryptoUtils {

    public static int seed = -81;

    private static short[] cipherData = new short[]{
            24929, 2683, -28719, 18615, 9129, -23026, 32277, 32587
    };

    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] cs = new char[len];
        for (int i = 0; i < len; i++) cs[i] = (char) (data[offset + i] ^ key);
        return new String(cs);
    }

    /**
     * XORs cipherData[startIndex..endIndex) with key, one char per element.
     */
    private static String decryptSlice(int startIndex, int endIndex, int key) {
        char[] cs = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            cs[i] = (char) (cipherData[startIndex + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * Index % 4 chooses three XOR constants or a bitwise NOT; the char cast keeps 16 bits.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x30ada));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x56db61c0));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x1728e462));
                    break;
                case 3:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * {@link android.content.res.Configuration#locale}
     */
    public static Locale locale(Object conf) {
        // Reads the Configuration's locale field only when NearbyAddFansConstants.flag() is
        // negative, otherwise returns null.
        if (NearbyAddFansConstants.flag() < 0) {
            return ((Configuration) conf).locale;
        }
        return null;
    }

    public static String tag() {
        // Returns the interned decode of elements 3 to 5 only for a strictly positive
        // KeyUtils.keyHash(), otherwise null.
        if (KeyUtils.keyHash() > 0) {
            return decodeString(decryptSlice(3, 6, 17550)).intern();
        }
        return null;
    }

    /**
     * {@link java.lang.reflect.Method#invoke(Object, Object...)}
     */
    public static Object invokeMethod(Object method, Object receiver, Object args) throws IllegalAccessException, InvocationTargetException {
        // args is passed as the varargs array itself, so null means no arguments; exceptions
        // thrown by invoke propagate unchanged when the guard is zero or below.
        if (AppCompatDelegateImpl$C._ۣ۟ۧۤۡ() <= 0) {
            return ((Method) method).invoke(receiver, (Object[]) args);
        }
        return null;
    }

    public static void makeAccessible(Object method, boolean flag) {
        // Changes the accessible flag only for a non-negative NearbyAddFansGate.flag(); otherwise
        // the Method keeps its current accessibility.
        if (NearbyAddFansGate.flag() >= 0) {
            ((Method) method).setAccessible(flag);
        }
    }

    /**
     * {@link Cipher#init(int, Key)}
     */
    public static void initCipher(Object cipher, int opmode, Object key) throws InvalidKeyException {
        // Initialises only when this class's keyHash() is negative; otherwise the Cipher stays
        // uninitialised, and a later doFinal throws IllegalStateException.
        if (keyHash() < 0) {
            ((Cipher) cipher).init(opmode, (Key) key);
        }
    }

    public static String hexXorDecode(String str) {
        String hex = "";
        String key = "";
        // hex ends up as the fifteen digits "0123456789abcde", and its index lookups below give
        // each digit's value.
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            int r = (int) (Math.random() * 10);
            key += r ^ i;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(str.length() / 2);
        // 第1步 hex转byte数组
        int pos = 0;
        // Each pair of chars becomes one byte, with the first as the high nibble; for example,
        // "a3" gives 10 << 4 | 3 = 163. A char not in hex maps to -1, and an odd length reads past
        // the end and throws StringIndexOutOfBoundsException.
        while (pos < str.length()) {
            int b1 = hex.indexOf(str.charAt(pos++));
            int b0 = hex.indexOf(str.charAt(pos++));
            int b = (b1 << 4) | b0;
            output.write(b);
        }

        byte[] inputBytes = output.toByteArray();
        String keyStr = decodeString(decryptSlice(6, 7, 29870)).intern();
        while (keyStr.length() > 0) {
            keyStr = "";
            if ("".length() == 0) {
                keyStr = decodeString(decryptSlice(7, 8, 30192)).intern();
            }
        }
        int len = keyStr.length();
        int keyLen = key.length();
        for (int j = 0; j < len; j++) {
            inputBytes[j] ^= key.charAt(j % keyLen);
        }
        for (int i = 0; i < inputBytes.length; i = "".length() + 1) {
        }

        return new String(inputBytes);
    }

    public static int keyHash() {
        // Decodes elements 0 to 2, passes them to a method of AppCompatDelegateImpl$z and XORs the
        // result with a mask; initCipher needs this value to be negative.
        int key = AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(decodeString(decryptSlice(0, 3, 27995)).intern());
        return key ^ 0xffe55537;
    }

    public static RewardedVideoResult result(Object valueP) {
        // Casts valueP to k$X and returns the value of its A() only when R$L._ۤ۟ۥۡ() is positive,
        // otherwise null.
        if (R$L._ۤ۟ۥۡ() > 0) {
            return ((k$X) valueP).A();
        }
        return null;
    }
}
