/*
 * Groups socket, Base64 and Random wrappers with two string getters, each guarded by a sign test
 * on an int from this or another class. title and label decode slices of a shared eight-element
 * array via decryptSlice and then decodeString, interning the result, and keyHash feeds a decoded
 * slice to an outside call. nextInt depends on NetUtils.keyHash and label on KeyUtils.keyHash, so
 * these classes form a chain of guards rather than independent helpers.
 */
package com.bridanix.library.function_core.base;

import android.util.Base64;

import androidx.activity.R$G;
import androidx.appcompat.app.AppCompatDelegateImpl$T;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.group.GroupAddFansBuffer;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Random;

/**
 * 网络请求工具类
 */
public class NetworkUtils {

    public static boolean ready;

    /**
     * The slices are disjoint: label reads elements 0-1, keyHash 2-4 and title 5-7, so changing
     * the array means changing every bound.
     */
    private static short[] cipherData = new short[]{
            32392, -31836, 24271, -23580,
            -7015, 20432, -19714, -2686
    };

    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] cs = new char[len];
        for (int i = 0; i < len; i++) cs[i] = (char) (data[offset + i] ^ key);
        return new String(cs);
    }

    /**
     * XORs each element in [startIndex, endIndex) with key; the result length is endIndex -
     * startIndex.
     */
    private static String decryptSlice(int startIndex, int endIndex, int key) {
        char[] cs = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            cs[i] = (char) (cipherData[startIndex + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * Index % 4 selects three XOR constants or a NOT, keeping the low 16 bits of each.
     */
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x4c632));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x59d13b1e));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x79bf7c63));
                    break;
                case 3:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }

    public static void setBufferSize(Object socket, int size) throws SocketException {
        // Sets the receive buffer only when GroupAddFansBuffer.flag() is zero or below;
        // setReceiveBufferSize throws IllegalArgumentException for a size of zero or less.
        if (GroupAddFansBuffer.flag() <= 0) {
            ((Socket) socket).setReceiveBufferSize(size);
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

    /**
     * @throws IllegalArgumentException if the input is not valid Base-64 encoded data.
     * @throws NullPointerException     if input is null
     * @see android.util.Base64#decode(byte[], int)
     */
    public static byte[] decodeBase64(Object array, int encodeFlags) {
        // Decodes only for a negative guard value and otherwise returns null even for valid input,
        // so the documented exceptions arise only on the guarded path.
        if (R$G._۟ۧ۟ۤۥ() < 0) {
            return Base64.decode((byte[]) array, encodeFlags);
        }
        return null;
    }

    public static int keyHash() {
        // Elements 2 to 4, XORed with the call key and then decodeString, go to a method of
        // AppCompatDelegateImpl$z; a fixed mask is XORed onto the int it returns.
        int key = AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(decodeString(decryptSlice(2, 5, -25057)).intern());
        return key ^ 0x1ab30d;
    }

    /**
     * {@link Random#nextInt(int)}
     */
    public static int nextInt(Object val, int bound) {
        // Returns a value in [0, bound) from the given Random only when NetUtils.keyHash() is
        // negative, else 0; on that path bound must be positive or Random throws
        // IllegalArgumentException.
        if (NetUtils.keyHash() < 0) {
            return ((Random) val).nextInt(bound);
        }
        return 0;
    }

    public static String title() {
        // Returns the interned decode of elements 5 to 7 for a non-negative
        // AppCompatDelegateImpl$T guard, otherwise null.
        if (AppCompatDelegateImpl$T._ۨۦۤۡ() >= 0) {
            return decodeString(decryptSlice(5, 8, -28921)).intern();
        }
        return null;
    }

    public static String label() {
        // The label is returned only for a non-negative KeyUtils.keyHash(); the same value gates
        // ReflectCryptoUtils.tag, which needs it strictly positive.
        int flag = KeyUtils.keyHash();
        if (flag >= 0) {
            return decodeString(decryptSlice(0, 2, -16795)).intern();
        } else {
            return null;
        }
    }
}
