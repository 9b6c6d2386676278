/*
 * Decodes slices of a private table of XOR-encoded shorts into interned strings and wraps a
 * host-name lookup behind a sign check on a value from another class. labelFirst, labelSecond and
 * codeValue each decode one slice through decodeStored and unscrambleChars with their own shift.
 * labelSecond depends on codeValue, so that slice is decoded twice on every call to labelSecond.
 * The enabled flag starts true and is not read by the code shown here.
 */
package com.bridanix.library.addfans.group;

import androidx.activity.R$J;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.nearby.NearbyAddFansState;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class GroupAddressResolver {
    /**
     * Slices used are 0 to 3, 3 to 6 and 6 to 8, covering all eight entries once.
     */
    private static short[] encodedShorts = {10821, 31725, -23430, 7218, 19862, -28152, 20953, 120};

    /**
     * Same XOR-and-cast step as decodeStored, but over a caller-supplied array and range instead
     * of the private table.
     */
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
                    // Only the low 16 bits of the mask reach the char, so 0x37d3f acts as 0x7d3f.
                    builder.append((char) (chars[index] ^ 0x37d3f));
                    break;
                case 1:
                    builder.append((char) (chars[index] ^ 0x582d2c98));
                    break;
                case 2:
                    builder.append((char) (chars[index] ^ 0x52a3f307));
                    break;
                default:
                    builder.append((char) (~chars[index]));
                    break;
            }
            index++;
        }
        return builder.toString();
    }

    public static int codeValue() {
        // Runs without a guard, so it always decodes slice 6 to 8 before hashing.
        String omega = unscrambleChars(decodeStored(6, 8, 10759)).intern();
        return AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(omega) ^ 56334;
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
        // 输入非空时此处抛出 ArrayIndexOutOfBoundsException
        while (len > 0) {
            bytes[-1] ^= key.charAt(-1 % klen);
        }
        for (; l < bytes.length; l = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static String labelFirst() {
        if (R$J._۟ۡۡۥ۟() >= 0) {
            return unscrambleChars(decodeStored(0, 3, 20893)).intern();
        }
        return null;
    }

    public static String labelSecond() {
        // Returns a string only when codeValue is strictly positive; a result of zero or below
        // gives null.
        if (codeValue() > 0) {
            return unscrambleChars(decodeStored(3, 6, 26606)).intern();
        }
        return null;
    }

    public static InetAddress resolveAddress(Object host) throws UnknownHostException {
        if (NearbyAddFansState.value() >= 0) {
            // getByName may block on a DNS lookup and throws UnknownHostException when the name
            // cannot be resolved; a non-String host fails the cast.
            return InetAddress.getByName((String) host);
        }
        return null;
    }

    public static boolean enabled = true;
}
