/*
 * Decodes a private three-entry table of XOR-encoded shorts for hashedTag, and wraps two stream
 * and socket calls behind sign checks on values from other classes. writeChunk copies a byte range
 * into a ByteArrayOutputStream. isSocketConnected reports a Socket's connection state. defaultPort
 * is a public static that the code shown here does not read.
 */
package com.bridanix.library.addfans.group;

import androidx.activity.R$F;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.nearby.NearbyAddFansUtils;

import java.io.ByteArrayOutputStream;
import java.net.Socket;

public class GroupSocketUtils {
    private static short[] encodedShorts = {-32459, 23108, -22282};
    public static int defaultPort = 80;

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
                    // Only the low 16 bits of the mask reach the char, so 0x35958 acts as 0x5958.
                    builder.append((char) (chars[index] ^ 0x35958));
                    break;
                case 1:
                    builder.append((char) (chars[index] ^ 0x581f8212));
                    break;
                case 2:
                    builder.append((char) (chars[index] ^ 0x1f7470a5));
                    break;
                default:
                    builder.append((char) (~chars[index]));
                    break;
            }
            index++;
        }
        return builder.toString();
    }

    public static void writeChunk(Object o, Object buf, int off, int len) {
        // Writes buf[off] through buf[off + len - 1] only when the guard is strictly positive;
        // ByteArrayOutputStream.write throws IndexOutOfBoundsException when off or len fall
        // outside buf.
        if (NearbyAddFansUtils.value() > 0) {
            ((ByteArrayOutputStream) o).write((byte[]) buf, off, len);
        }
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

    public static int hashedTag() {
        // Reads all three table entries as one slice, with no guard.
        String tag = unscrambleChars(decodeStored(0, 3, -8526)).intern();
        return AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(tag) ^ 0xffe5582b;
    }

    public static boolean isSocketConnected(Object o) {
        // False is also returned whenever the guard is positive, so false does not prove the
        // socket is unconnected; Socket.isConnected stays true after close once a connection was
        // made.
        return R$F._ۣ۟ۢۤ۠() <= 0 ? ((Socket) o).isConnected() : false;
    }
}
