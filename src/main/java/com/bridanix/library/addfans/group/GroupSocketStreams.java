/*
 * Decodes a private three-entry table of XOR-encoded shorts into one interned string for
 * hashedKey, and wraps opening a socket's input stream behind a sign check on a value from another
 * class. hashedKey combines decodeStored, unscrambleChars and an external hash, then XORs the
 * result with a constant. bufferSize is a public static shared by any caller.
 */
package com.bridanix.library.addfans.group;

import androidx.appcompat.app.AppCompatDelegateImpl$z;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class GroupSocketStreams {
    /**
     * hashedKey reads all three entries as one slice.
     */
    private static short[] encodedShorts = {-15255, 11844, 24648};
    public static int bufferSize = 53;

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
                    // Only the low 16 bits of the mask reach the char, so 0x55aab acts as 0x5aab.
                    builder.append((char) (chars[index] ^ 0x55aab));
                    break;
                case 1:
                    builder.append((char) (chars[index] ^ 0x5a08b082));
                    break;
                case 2:
                    builder.append((char) (chars[index] ^ 0x9ebbfe83));
                    break;
                default:
                    builder.append((char) (~chars[index]));
                    break;
            }
            index++;
        }
        return builder.toString();
    }

    public static InputStream openInputStream(Object o) throws IOException {
        if (GroupAddFansBuffer.value() <= 0) {
            // getInputStream throws IOException if the socket is closed or not yet connected; when
            // the guard is positive the caller gets null instead of a stream.
            return ((Socket) o).getInputStream();
        }
        return null;
    }

    public static int hashedKey() {
        String key = unscrambleChars(decodeStored(0, 3, -26589)).intern();
        // Has no guard, so the decode and hash run on every call.
        return AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(key) ^ 0xffe550e9;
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
}
