/*
 * Computes hex-encoded message digests of files, strings and Base64 payloads, and converts between
 * byte arrays and hex text. Algorithm names, a charset name and the sixteen digit strings are
 * decoded from encodedChars. encodedChars is declared before hexDigits, so it is initialized
 * first, which the decodeString calls that build hexDigits need. Every digest method passes its
 * result through byteArrayToHexString, giving two characters per digest byte.
 */
package com.qq.e.comm.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {
    private static short[] encodedChars = {625, 4888, 998, 3286, 3720, 3730, 7800, 1377, 10246, 11093, 1529, 290, 3101, 471, 7930,
            2859, 14093, 14084, 14197, 11632, 11641, 11528, 9370, 9371, 9353, 9442, 9463, -26727, -26736, -26655,
            -24769, -24830, -24807, -24801, -24822, -24818, -24813, -24811, -24812, -24742, -24819, -24814, -24813,
            -24810, -24801, -24742, -24809, -24802, -24753, -24742, -24808, -24805, -24823, -24801, -24756, -24754,
            -24791, -24818, -24824, -24813, -24812, -24803};
    private static final String[] hexDigits = {
            decodeString(0, 1, 577), decodeString(1, 2, 4905), decodeString(2, 3, 980), decodeString(3, 4, 3301), decodeString(
            4, 5, 3772),
            decodeString(5, 6, 3751), decodeString(6, 7, 7758), decodeString(7, 8, 1366), decodeString(8, 9, 10302), decodeString(
            9, 10, 11116), decodeString(10, 11, 1432),
            decodeString(11, 12, 320), decodeString(12, 13, 3198), decodeString(13, 14, 435), decodeString(14, 15, 7839), decodeString(
            15, 16, 2893)
    };

    /**
     * Each byte is made unsigned, so -1 becomes 255, then split into a high and a low nibble, here
     * 15 and 15, which index hexDigits; the result is twice as long as the byte array.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int unsignedByte = bytes[i];
            if (bytes[i] < 0) {
                unsignedByte += 256;
            }
            int highNibble = unsignedByte / 16;
            int lowNibble = unsignedByte % 16;
            stringBuffer.append(hexDigits[highNibble] + hexDigits[lowNibble]);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns null for odd-length input. Each character pair becomes one byte: characters up to 57
     * are read as decimal digits by subtracting 48, and other characters are lowercased and
     * counted from 97 as 10. So "7f" gives 7 << 4 plus 15 = 127, and "ff" gives 255, which is
     * shifted to -1 to fit a signed byte. Characters outside these ranges are not rejected.
     */
    public static byte[] hexStringtoByteArray(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() - 1; i += 2) {
            char charAt = hex.charAt(i);
            char charAt2 = hex.charAt(i + 1);
            int lowerCase = Character.toLowerCase(charAt);
            int lowerCase2 = Character.toLowerCase(charAt2);
            if (lowerCase <= 57) {
                lowerCase -= 48;
            } else {
                lowerCase = (lowerCase - 97) + 10;
            }
            int highBits = lowerCase << 4;
            if (lowerCase2 <= 57) {
                lowerCase2 -= 48;
            } else {
                lowerCase2 = (lowerCase2 - 97) + 10;
            }
            int byteValue = highBits + lowerCase2;
            if (byteValue > 127) {
                byteValue -= 256;
            }
            bytes[i / 2] = (byte) byteValue;
        }
        return bytes;
    }

    // XOR-decodes a slice of encodedChars with the given key.
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Returns an empty string when the file is null or missing, or when any exception occurs while
     * reading or hashing. Contents are fed to the digest in 16384-byte chunks, and the finally
     * block closes the stream again on every path, ignoring close errors.
     */
    public static String encode(File file) {
        String emptyResult = "";
        if (file == null || !file.exists()) {
            return emptyResult;
        }
        FileInputStream fileInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance(decodeString(16, 19, 14144));
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
            String byteArrayToHexString = byteArrayToHexString(instance.digest());
            try {
                fileInputStream.close();
            } catch (Exception unused2) {
            }
            return byteArrayToHexString;
        } catch (Exception unused) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
            return "";
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception unused3) {
                }
            }
        }
    }

    /**
     * Returns null on any exception, including a null text, because new String(text) then throws
     * inside the try.
     */
    public static String encode(String text) {
        String result = null;
        try {
            result = new String(text);
            result = byteArrayToHexString(MessageDigest.getInstance(decodeString(19, 22, 11581)).digest(result.getBytes(decodeString(
                    22,
                    27,
                    9423))));
        } catch (Exception unused) {
        }
        return result;
    }

    /**
     * The Base64 decode with flags 0 runs outside the try, so malformed input throws to the
     * caller; only digest failures are caught, logged and turned into null.
     */
    public static String encodeBase64String(String base64) {
        byte[] decoded = Base64.decode(base64, 0);
        try {
            return byteArrayToHexString(MessageDigest.getInstance(decodeString(27, 30, -26668)).digest(decoded));
        } catch (Exception unused) {
            GDTLogger.d(decodeString(30, 62, -24710));
            return null;
        }
    }
}
