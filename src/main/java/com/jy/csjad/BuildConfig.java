package com.jy.csjad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static short[] ENCODED_STRINGS = {15051,15068,15061,15068,15064,15050,15068,27802,27798,27796,27863,27795,27776,27863,27802,27786,27795,27800,27805};

  static {
    BUILD_TYPE = decodeString(0, 7, 15033);
    LIBRARY_PACKAGE_NAME = decodeString(7, 19, 27897);
  }

  public static String BUILD_TYPE;
  public static String LIBRARY_PACKAGE_NAME;

  private static String decodeString(int start, int end, int mask) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (ENCODED_STRINGS[start + i] ^ mask);
    }

    return new String(chars);
  }
}
