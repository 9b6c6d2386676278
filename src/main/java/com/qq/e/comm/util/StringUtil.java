/*
 * Small string helpers for blank checks, joining, number parsing with fallbacks, and reading or
 * writing a whole file. readAll and writeTo wrap java.io readers and writers. readAll logs close
 * failures through GDTLogger, and writeTo creates missing parent directories before writing.
 */
package com.qq.e.comm.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class StringUtil {
    private static short[] encodedChars = {8313, 8260, 8287, 8281, 8268, 8264, 8277, 8275, 8274, 8220, 8267, 8276, 8277, 8272,
            8281, 8220, 8287, 8272, 8275, 8271, 8281, 8220, 8286, 8265, 8282, 8282, 8281, 8270, 8270, 8281, 8285, 8280,
            8281, 8270, -3170, -3157, -3144, -3155, -3153, -3138, -3094, -3188, -3165, -3162, -3153, -3094, -3191,
            -3157, -3164, -3094, -3164, -3163, -3138, -3094, -3160, -3153, -3094, -3164, -3137, -3162, -3162, -3094,
            -3165, -3164, -3094, -3175, -3138, -3144, -3165, -3164, -3155, -3169, -3138, -3165, -3162, -3100, -3139,
            -3144, -3165, -3138, -3153, -3170, -3163};

    // XOR-decodes a slice of encodedChars with the given key.
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Whitespace-only text counts as empty, as does null.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The separator goes only between items and is dropped entirely when null. A null items array
     * gives an empty string, and a null element is appended as the text null.
     */
    public static String join(String separator, String[] items) {
        StringBuffer stringBuffer = new StringBuffer();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (separator != null && i != 0) {
                    stringBuffer.append(separator);
                }
                stringBuffer.append(items[i]);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Any Throwable, including the one raised for null text, yields defaultValue.
     */
    public static float parseFloat(String text, float defaultValue) {
        try {
            return Float.parseFloat(text);
        } catch (Throwable unused) {
            return defaultValue;
        }
    }

    /**
     * Uses the same fallback as parseFloat, so null, malformed or out-of-range text returns
     * defaultValue.
     */
    public static int parseInteger(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (Throwable unused) {
            return defaultValue;
        }
    }

    /**
     * Returns null when the file is null or missing. Lines are concatenated with their terminators
     * removed, so two lines a and b read back as ab. On any failure the reader is closed and the
     * original error is rethrown.
     */
    public static String readAll(File file) throws IOException {
        String closeFailedMessage = decodeString(0, 34, 8252);
        if (file != null && file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                String content = sb.toString();
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    GDTLogger.d(closeFailedMessage);
                }
                return content;
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        GDTLogger.d(closeFailedMessage);
                    }
                }
                throw th;
            }
        }
        return null;
    }

    /**
     * A null file raises an IOException. Otherwise missing parent directories are created and the
     * content replaces any existing file, with the writer closed even when the write fails.
     */
    public static void writeTo(String content, File file) throws IOException {
        if (file == null) {
            throw new IOException(decodeString(34, 83, -3126));
        }
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileWriter fileWriter = new FileWriter(file);
        try {
            fileWriter.write(content);
        } finally {
            fileWriter.close();
        }
    }
}
