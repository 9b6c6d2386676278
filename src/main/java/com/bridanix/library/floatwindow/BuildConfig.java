package com.bridanix.library.floatwindow;

public final class BuildConfig {
    private static short[] encodedStrings = {10194, 10181, 10188, 10181, 10177, 10195, 10181, 32115, 32127, 32125, 32062, 32120, 32121, 32105, 32101, 32105, 32121, 32062, 32124, 32121, 32114, 32098, 32113, 32098, 32105, 32062, 32118, 32124, 32127, 32113, 32100, 32103, 32121, 32126, 32116, 32127, 32103};
    public static String LIBRARY_PACKAGE_NAME = decodeString(7, 37, 32016);
    public static final boolean DEBUG = false;
    public static String BUILD_TYPE = decodeString(0, 7, 10144);

    // XOR-decodes the characters [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
