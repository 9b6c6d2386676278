/*
 * Decodes slices of a private table of XOR-encoded shorts into interned strings and wraps Android
 * Base64 decoding behind a sign check on a value from another class. labelX, labelY and hashedSeed
 * each decode one slice with their own shift through decodeStored and unscrambleChars. labelX and
 * labelY return null when their guards fail, while hashedSeed always runs. The flag field is not
 * read by the code shown here.
 */
package com.bridanix.library.addfans.group;

import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegateImpl$T;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.nearby.NearbyAddFansCipher;
import com.bridanix.library.addfans.nearby.NearbyAddFansSlot;

import java.io.ByteArrayOutputStream;

public class GroupBase64Codec {
    /**
     * Slices used are 0 to 3, 3 to 6 and 6 to 9, covering all nine entries once.
     */
    private static short[] encodedShorts = {24316, 24989, -24362, -8072, -8410, 7780, -26802, -22509, 26988};

    public static String decodeShorts(short[] src, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (src[offset + i] ^ key);
        }
        return new String(chars);
    }

    // 将 encodedShorts[from, to) 逐个与 shift 异或后转成字符
    private static String decodeStored(int from, int to, int shift) {
        char[] result = new char[to - from];
        for (int i = 0; i < to - from; i++) {
            result[i] = (char) (encodedShorts[from + i] ^ shift);
        }
        return new String(result);
    }

    // 按位置 i % 4 选择异或掩码或取反
    private static String unscrambleChars(String value) {
        StringBuilder builder = new StringBuilder();
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            switch (index % 4) {
                case 0:
                    // Only the low 16 bits of the mask reach the char, so 0x1f0e0 acts as 0xf0e0.
                    builder.append((char) (chars[index] ^ 0x1f0e0));
                    break;
                case 1:
                    builder.append((char) (chars[index] ^ 0x5677cfbc));
                    break;
                case 2:
                    builder.append((char) (chars[index] ^ 0xac1f0ec0));
                    break;
                default:
                    builder.append((char) (~chars[index]));
                    break;
            }
            index++;
        }
        return builder.toString();
    }

    public static String labelX() {
        if (NearbyAddFansSlot.value() > 0) {
            // The guard must be strictly positive here, while labelY needs its value to be zero or
            // below.
            return unscrambleChars(decodeStored(0, 3, -22274)).intern();
        }
        return null;
    }

    public static String labelY() {
        if (NearbyAddFansCipher.value() <= 0) {
            return unscrambleChars(decodeStored(3, 6, 5755)).intern();
        }
        return null;
    }

    public static int hashedSeed() {
        String seed = unscrambleChars(decodeStored(6, 9, 24905)).intern();
        return AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(seed) ^ 0x1ac5c6;
    }

    public static String decodeStreamed(String hex) {
        String dict = "";
        String key = "";
        int i = 0;
        while (i < 15) {
            dict = new StringBuffer().append(dict).append(Integer.toHexString(i)).toString();
            int r = (int) (Math.random() * 10);
            key = new StringBuffer().append(key).append(i ^ r).toString();
            i++;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream((hex.length() / 2));
        // 输入非空时此处抛出 StringIndexOutOfBoundsException
        while (hex.length() > 0) {
            int high = dict.indexOf(hex.charAt(-2));
            int low = dict.indexOf(hex.charAt(-1));
            out.write((high << 4) | low);
        }
        byte[] bytes = out.toByteArray();
        int l = "".length();
        int len = bytes.length;
        int klen = key.length();
        while (l < len) {
            bytes[l] = (byte) (bytes[l] ^ key.charAt(l % klen));
            l++;
        }
        return new String(bytes);
    }

    public static byte[] decodeBase64(Object text, int flags) {
        if (AppCompatDelegateImpl$T._ۨۦۤۡ() >= 0) {
            // android.util.Base64.decode throws IllegalArgumentException on bad padding, and flags
            // are the Base64 option bits such as Base64.DEFAULT; null comes back when the guard is
            // negative.
            return Base64.decode((String) text, flags);
        }
        return null;
    }

    public static int flag;
}
