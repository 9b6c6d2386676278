/*
 * Applies a read timeout to a socket and returns a decoded tag or a ComponentActivity$ constant,
 * each behind a guard on an int from another class, reusing the package's two-pass decoding of a
 * six-element array. tag reads elements 3-5 and keyHash elements 0-2. The public enabled flag
 * starts true, and no method here reads or changes it.
 */
package com.bridanix.library.function_core.base;

import androidx.activity.ComponentActivity$;
import androidx.appcompat.app.AppCompatDelegateImpl$A;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.group.GroupAddFansSocket;
import com.bridanix.library.addfans.group.GroupStringConstants;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * socket配置类
 */
public class SocketConfigUtils {

    public static boolean enabled = true;

    private static short[] cipherData = new short[]{
            14500, -24546, 12657, -1991, 24708, -3607
    };

    /**
     * XORs len shorts from data[offset] with key; len 0 returns an empty string.
     */
    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] cs = new char[len];
        for (int i = 0; i < len; i++) cs[i] = (char) (data[offset + i] ^ key);
        return new String(cs);
    }

    /**
     * Builds one char per element in [startIndex, endIndex), each XORed with key.
     */
    private static String decryptSlice(int startIndex, int endIndex, int key) {
        char[] cs = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            cs[i] = (char) (cipherData[startIndex + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * Index % 4 selects one of three XOR constants or a bitwise NOT, keeping the low 16 bits.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x278d5));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x56ade068));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x78917102));
                    break;
                case 3:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }

    public static int keyHash() {
        // Elements 0 to 2 go through both passes and then to a method of AppCompatDelegateImpl$z,
        // and the result is XORed with a fixed mask.
        int key = AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(decodeString(decryptSlice(0, 3, 18068)).intern());
        return key ^ 0x1abdc9;
    }

    public static void setTimeout(Object s, int i) throws SocketException {
        // Sets SO_TIMEOUT in milliseconds only when GroupAddFansSocket.flag() is positive; 0 lets
        // reads block indefinitely, and a negative value makes Socket throw
        // IllegalArgumentException.
        if (GroupAddFansSocket.flag() > 0) {
            ((Socket) s).setSoTimeout(i);
        }
    }

    public static String tag() {
        // Returns the interned decode of elements 3 to 5 for a positive AppCompatDelegateImpl$A
        // guard, otherwise null.
        if (AppCompatDelegateImpl$A._۠ۧۡ۠() > 0) {
            return decodeString(decryptSlice(3, 6, -31219)).intern();
        } else {
            return null;
        }
    }

    public static String hexXorDecode(String str) {
        String hex = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            key += ((int) (Math.random() * 10)) ^ i;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(str.length() / 2);
        // 第1步 hex转byte数组
        int pos = 0;
        // Each two hex chars become one byte, high nibble first, so "1c" gives 1 << 4 | 12 = 28;
        // an odd length throws on the second read.
        while (pos < str.length()) {
            int b1 = hex.indexOf(str.charAt(pos++));
            int b0 = hex.indexOf(str.charAt(pos++));
            int b = (b1 << 4) | b0;
            output.write(b);
        }

        byte[] inputBytes = output.toByteArray();
        int len = inputBytes.length;
        int keyLen = key.length();
        while (len > 0) {
            inputBytes[-1] ^= key.charAt(-1 % keyLen);
        }
        for (int i = 0; i < inputBytes.length; i = "".length() + 1) {
        }

        return new String(inputBytes);
    }

    public static ComponentActivity$ softInfo() {
        // Returns the GETSOFTINFO constant only when GroupStringConstants.flag() is zero or below,
        // otherwise null.
        if (GroupStringConstants.flag() <= 0) {
            return ComponentActivity$.GETSOFTINFO;
        }
        return null;
    }
}
