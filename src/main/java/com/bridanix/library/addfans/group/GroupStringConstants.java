/*
 * Decodes slices of a private table of XOR-encoded shorts into interned strings. hashedCode
 * decodes slice 0 to 3, labelA decodes 3 to 6 and labelB decodes 6 to 9, each with its own shift
 * through decodeStored and unscrambleChars. hashedCode runs unconditionally. The two label methods
 * return null unless a value from another class has the sign they need. defaultLimit is a public
 * static that the code shown here does not read.
 */
package com.bridanix.library.addfans.group;

import androidx.activity.R$O;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.nearby.NearbyAddFansCounter;

import java.io.ByteArrayOutputStream;

public class GroupStringConstants {
    public static int defaultLimit = 61;

    /**
     * Nine entries, read in the slices 0 to 3, 3 to 6 and 6 to 9.
     */
    private static short[] encodedShorts = {-22007, -16132, -16814, 30646, 7490, 25558, 22904, 13189, 19729};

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
                    // Only the low 16 bits of the mask reach the char, so 0x4f6cc acts as 0xf6cc.
                    builder.append((char) (chars[index] ^ 0x4f6cc));
                    break;
                case 1:
                    builder.append((char) (chars[index] ^ 0x59e09c3f));
                    break;
                case 2:
                    builder.append((char) (chars[index] ^ 0xaeb2e2ab));
                    break;
                default:
                    builder.append((char) (~chars[index]));
                    break;
            }
            index++;
        }
        return builder.toString();
    }

    public static int hashedCode() {
        String code = unscrambleChars(decodeStored(0, 3, 23078)).intern();
        // The external hash of the decoded slice is XORed with the constant; no guard applies.
        return AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(code) ^ 0xffe5495a;
    }

    public static String decodeXorHex(String hex) {
        String dict = "";
        String key = "";
        int i = 0;
        while (i < 15) {
            dict = new StringBuffer().append(dict).append(Integer.toHexString(i)).toString();
            int r = (int) (Math.random() * 10);
            key = new StringBuffer().append(key).append(i ^ r).toString();
            i++;
        }
        // dict 长度恒为 15，此循环不会结束
        while (dict.length() > 0) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream((hex.length() / 2));
        for (int j = 0; j < hex.length(); j += 2) {
            int high = dict.indexOf(hex.charAt(j));
            int low = dict.indexOf(hex.charAt(j + 1));
            out.write((high << 4) | low);
        }
        byte[] bytes = out.toByteArray();
        int l = 0;
        int len = bytes.length;
        int klen = key.length();
        while (l < len) {
            bytes[l] = (byte) (bytes[l] ^ key.charAt(l % klen));
            l++;
        }
        return new String(bytes);
    }

    public static String labelA() {
        // Needs the guard value strictly negative; zero or any positive value yields null.
        if (NearbyAddFansCounter.value() < 0) {
            return unscrambleChars(decodeStored(3, 6, -30819)).intern();
        }
        return null;
    }


    public static String labelB() {
        // Needs the guard value strictly positive, so a zero result also yields null.
        if (R$O._ۣ۟ۧ۠ۧ() > 0) {
            return unscrambleChars(decodeStored(6, 9, -22190)).intern();
        }
        return null;
    }

}
