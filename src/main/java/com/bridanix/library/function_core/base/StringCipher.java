/*
 * Decodes two strings once during class initialisation and publishes them through AtomicReference
 * fields, so any thread reading them after the class loads sees the set values. The static block
 * runs decryptSlice on two parts of the array, 40 elements and then 3, follows each with
 * decodeString and interns the result. The fields are final, and nothing in this class sets them
 * again.
 */
package com.bridanix.library.function_core.base;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 解密并保存 appkey 和 ver
 */
public class StringCipher {

    /**
     * The first 40 entries feed appkey and the last three feed ver; if the array's length changes,
     * the slice bounds in the static block must change with it.
     */
    private static short[] cipherData = new short[]{
            -9256, 28446, 20733, -1797, // appkey
            -9256, 28492, 20650, -1796,
            -9260, 28439, 20732, -1887,
            -9264, 28490, 20734, -1880,
            -9259, 28447, 20648, -1880,
            -9341, 28443, 20725, -1880,
            -9342, 28440, 20733, -1877,
            -9342, 28447, 20654, -1799,
            -9262, 28443, 20730, -1887,
            -9259, 28488, 20655, -1795,

            -14724, 29360, 19800 // ver
    };

    /**
     * 获取appkey
     */
    public static final AtomicReference<String> appkey = new AtomicReference<>();

    public static final AtomicReference<String> ver = new AtomicReference<>();

    /**
     * XORs each element in [startIndex, endIndex) with key; the two callers use ranges 0-40 and
     * 40-43.
     */
    private static String decryptSlice(int startIndex, int endIndex, int key) {
        char[] cs = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            cs[i] = (char) (cipherData[startIndex + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * Index % 4 picks one of three XOR constants or a bitwise NOT, and the char cast keeps 16
     * bits.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x2dc86));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x56cc6849));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0xe25e57ab));
                    break;
                case 3:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }

    static {
        // Each slice has its own XOR key before decodeString; the two calls read disjoint ranges,
        // so their order does not affect the results.
        appkey.set(decodeString(decryptSlice(0, 40, 1895)).intern());
        ver.set(decodeString(decryptSlice(40, 43, 6859)).intern());
    }
}
