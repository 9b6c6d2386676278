/*
 * Wraps a few standard calls (building a fixed thread pool, closing a socket, reading an
 * AssertionError message and iterating a set) behind guards on ints from other classes, and
 * repeats the package's two-pass string decoding. Each wrapper takes its argument as Object and
 * casts it, so a wrong type fails with ClassCastException only when the guard passes. When a guard
 * fails, the wrapper returns null or does nothing instead of throwing.
 */
package com.bridanix.library.function_core.base;

import androidx.activity.R$G;
import androidx.appcompat.app.AppCompatDelegateImpl$A;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.group.GroupAddFansSocketOptions;
import com.bridanix.library.addfans.nearby.NearbyAddFansState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络工具类
 */
public class NetUtils {

    public static int offset = -77;

    private static short[] cipherData = new short[]{
            -22793, 20597, -765
    };

    /**
     * Same per-element XOR as decryptSlice, but over a caller-supplied array; with len 0 it
     * returns an empty string without reading data.
     */
    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] cs = new char[len];
        for (int i = 0; i < len; i++) cs[i] = (char) (data[offset + i] ^ key);
        return new String(cs);
    }

    /**
     * Copies cipherData[startIndex..endIndex) XORed with key; an endIndex below startIndex makes
     * the array size negative and throws NegativeArraySizeException.
     */
    private static String decryptSlice(int startIndex, int endIndex, int key) {
        char[] cs = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            cs[i] = (char) (cipherData[startIndex + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * Second pass by position: index % 4 picks one of three XOR constants or a bitwise NOT, and
     * the char cast keeps the low 16 bits.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x41ee2));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x586fe860));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x83ca4513));
                    break;
                case 3:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 创建线程池
     * @param nThreads 线程数量
     */
    public static ExecutorService newExecutor(int nThreads) {
        // A non-positive guard value builds a pool of nThreads workers, and newFixedThreadPool
        // throws IllegalArgumentException if nThreads is zero or less; otherwise the caller gets
        // null and must check before submitting tasks.
        if (R$G._۟ۧ۟ۤۥ() <= 0) {
            return Executors.newFixedThreadPool(nThreads);
        }
        return null;
    }

    public static void closeSocket(Object s) throws IOException {
        // Closes the socket only when GroupAddFansSocketOptions.flag() is positive; otherwise it
        // stays open and remains the caller's to close.
        if (GroupAddFansSocketOptions.flag() > 0) {
            ((Socket) s).close();
        }
    }

    public static String hexXorDecode(String str) {
        String hex = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            int r = (int) (Math.random() * 10);
            key += r ^ i;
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

    public static String errorMessage(Object assertionError) {
        // A non-negative guard returns the error's message, which may itself be null; a negative
        // guard also yields null, so callers cannot tell the two cases apart.
        if (AppCompatDelegateImpl$A._۠ۧۡ۠() >= 0) {
            return ((AssertionError) assertionError).getMessage();
        }
        return null;
    }

    public static int keyHash() {
        // Three decoded chars go to a method of AppCompatDelegateImpl$z and the result is XORed
        // with a mask; NetworkUtils.nextInt calls Random.nextInt only when this value is negative.
        int key = AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(decodeString(decryptSlice(0, 3, -16656)).intern());
        return key ^ 0xffe541e2;
    }

    public static Iterator iterate(Object set) {
        // Returns the set's own iterator when NearbyAddFansState.flag() is zero or more, so
        // callers must handle a null result.
        if (NearbyAddFansState.flag() >= 0) {
            return ((Set) set).iterator();
        } else {
            return null;
        }
    }
}
