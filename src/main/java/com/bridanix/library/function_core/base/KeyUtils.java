/*
 * Turns slices of a short array into strings with two XOR passes and exposes them through small
 * static methods, each gated on a value from another class. decryptSlice XORs each selected short
 * with a per-call key, then decodeString transforms each char by its position modulo 4; groupName
 * and keyHash pass that result on. The static array and the public seed field are shared class
 * state, and nothing in this class assigns them after initialisation.
 */
package com.bridanix.library.function_core.base;

import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.group.GroupSocketUtils;

import java.io.ByteArrayOutputStream;

/**
 * 密钥工具类
 */
public class KeyUtils {

    public static int seed = 27;

    private static short[] cipherData = new short[]{
            -11048, 10575, 19999, -19522, -6006
    };

    /**
     * Reads len shorts from offset and XORs each with key, keeping the low 16 bits as a char;
     * offset + len must stay within data or the read throws ArrayIndexOutOfBoundsException, and
     * len 0 gives an empty string.
     */
    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] cs = new char[len];
        for (int i = 0; i < len; i++) cs[i] = (char) (data[offset + i] ^ key);
        return new String(cs);
    }

    /**
     * Works like decodeShorts over this class's own array on the half-open range [startIndex,
     * endIndex); for example, (0, 2) yields a two-char string.
     */
    private static String decryptSlice(int startIndex, int endIndex, int key) {
        char[] cs = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            cs[i] = (char) (cipherData[startIndex + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * Index % 4 picks the step: positions 0, 1 and 2 are XORed with fixed ints and position 3 is
     * bitwise-inverted; the char cast keeps only the low 16 bits, so only those bits of each
     * constant matter. An empty input gives an empty string.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 158589));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x56a296e2));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x4769cde1));
                    break;
                case 3:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }

    public static String groupName() {
        // Returns the interned decode of the first two elements only when GroupSocketUtils.flag()
        // is zero or below, otherwise null.
        if (GroupSocketUtils.flag() <= 0) {
            return decodeString(decryptSlice(0, 2, -18099)).intern();
        }
        return null;
    }

    public static String hexXorDecode(String str) {
        String hex = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            int buffer = (int) (Math.random() * 10);
            key += buffer ^ i;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(str.length() / 2);
        while (str.length() > 0) {
            int b1 = hex.indexOf(str.charAt(-2));
            int b0 = hex.indexOf(str.charAt(-1));
            int b = (b1 << 4) | b0;
            output.write(b);
        }

        // 第2步 异或解密
        byte[] inputBytes = output.toByteArray();
        int len = inputBytes.length;
        int keyLen = key.length();
        for (int j = 0; j < len; j++) {
            inputBytes[j] ^= key.charAt(j % keyLen);
        }

        return new String(inputBytes);
    }

    public static int keyHash() {
        // Decodes elements 2 to 4 into three chars, passes them to a method of
        // AppCompatDelegateImpl$z and XORs the int with a fixed mask; NetworkUtils.label and
        // ReflectCryptoUtils.tag branch on the sign of this result.
        int key = AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(decodeString(decryptSlice(2, 5, 9091)).intern());
        return key ^ 0x1aaed0;
    }
}
