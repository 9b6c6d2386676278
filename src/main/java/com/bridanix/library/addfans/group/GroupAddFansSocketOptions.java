/*
 * Decodes slices of a private table of XOR-encoded shorts into interned strings, and wraps socket,
 * task-runner and exception calls behind sign checks on values from other classes. labelFirst,
 * labelSecond, labelThird and codeHash each pass a fixed slice and shift to decodeStored and feed
 * the result through unscrambleChars. The wrappers take Object arguments and cast them only when
 * their guard passes, so a wrong argument type fails with ClassCastException only on that path.
 * When the guard fails they return null or do nothing.
 */
package com.bridanix.library.addfans.group;

import androidx.activity.ComponentActivity$;
import androidx.activity.R$E;
import androidx.activity.R$K;
import androidx.annotation.InspectableProperty$q;
import androidx.appcompat.app.AppCompatDelegateImpl$A;
import androidx.appcompat.app.AppCompatDelegateImpl$w;
import androidx.appcompat.app.AppCompatDelegateImpl$z;

import com.bridanix.library.addfans.nearby.NearbyAddFansCipher;
import com.bridanix.library.function_core.base.NetUtils;
import com.bridanix.library.function_core.model.EncryptedSocketClient;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;

public class GroupAddFansSocketOptions {
    public static boolean enabled;

    /**
     * Builds a string of len characters where character i is src[offset + i] XORed with key and
     * cut to 16 bits; offset + len beyond src.length throws ArrayIndexOutOfBoundsException, and
     * len 0 gives an empty string.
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

    /**
     * Read in the slices 0 to 3, 3 to 6, 6 to 9 and 9 to 11, so each of the eleven entries belongs
     * to exactly one decoded string.
     */
    private static short[] encodedShorts = {-31380, 20813, -31281, 25005, -19063, 24842, -11549, 1783, -11703, -16248, 5274};

    // 按位置 i % 4 选择异或掩码或取反
    private static String unscrambleChars(String value) {
        StringBuilder builder = new StringBuilder();
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            switch (index % 4) {
                case 0:
                    // Only the low 16 bits of a mask survive the char cast, so 0x2c783 acts as
                    // 0xc783 here; positions 0, 4, 8 use this mask, 1, 5, 9 the next, 2, 6, 10 the
                    // third, and 3, 7, 11 are bit-inverted.
                    builder.append((char) (chars[index] ^ 0x2c783));
                    break;
                case 1:
                    builder.append((char) (chars[index] ^ 0x56ca13a9));
                    break;
                case 2:
                    builder.append((char) (chars[index] ^ 0xdf39c72a));
                    break;
                default:
                    builder.append((char) (~chars[index]));
                    break;
            }
            index++;
        }
        return builder.toString();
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

    public static String labelFirst() {
        if (AppCompatDelegateImpl$A._۠ۧۡ۠() > 0) {
            // Callers must handle the null returned when the guard value is zero or negative;
            // intern() makes repeated calls hand back the same String instance.
            return unscrambleChars(decodeStored(0, 3, 17415)).intern();
        }
        return null;
    }

    public static void setOobInline(Object o, boolean on) throws SocketException {
        if (R$E._۠ۢۢ() < 0) {
            ((Socket) o).setOOBInline(on);
        }
    }

    public static String labelSecond() {
        if (NetUtils.value() <= 0) {
            return unscrambleChars(decodeStored(3, 6, -24378)).intern();
        }
        return null;
    }

    public static int codeHash() {
        String sigma = unscrambleChars(decodeStored(6, 9, 4993)).intern();
        return AppCompatDelegateImpl$z._۟ۧۥۣ۠_3(sigma) ^ 0x1aae90;
    }

    public static String labelThird() {
        if (NearbyAddFansCipher.value() <= 0) {
            return unscrambleChars(decodeStored(9, 11, 468)).intern();
        }
        return null;
    }

    public static void setKeepAliveFlag(Object o, boolean flag) throws SocketException {
        if (AppCompatDelegateImpl$w._ۣ۟ۤ۠() > 0) {
            ((Socket) o).setKeepAlive(flag);
        }
    }

    /**
     * Casts the four arguments to the task runner's parameter types and forwards them; when the
     * guard is zero or positive the task is skipped without any error.
     */
    public static void dispatchTask(Object client, Object task, Object params, Object act, Object listener) {
        if (R$K._۟۠۠ۥۡ() < 0) {
            ((EncryptedSocketClient) client).runTask((InspectableProperty$q) task, (HashMap) params, (ComponentActivity$) act, (Class) listener);
        }
    }

    /**
     * initCause returns the same AssertionError it was called on, and throws IllegalStateException
     * if that error already has a cause; null comes back when the guard is not negative.
     */
    public static Throwable attachCause(Object error, Object cause) {
        if (AppCompatDelegateImpl$z._۟ۤۢۥۥ() < 0) {
            return ((AssertionError) error).initCause((Throwable) cause);
        }
        return null;
    }
}
