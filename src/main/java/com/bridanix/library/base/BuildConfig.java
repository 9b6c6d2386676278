package com.bridanix.library.base;

/**
 * 基础库的常量配置
 */

public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static short[] encodedChars = { 8884, 8867, 8874, 8867, 8871, 8885, 8867, 27704, 27700, 27702, 27765, 27699, 27698, 27682, 27694, 27682, 27698, 27765, 27703, 27698, 27705, 27689, 27706, 27689, 27682, 27765, 27705, 27706, 27688, 27710};
  public static String BUILD_TYPE = decode(0, 7, 8902);
  public static String LIBRARY_PACKAGE_NAME = decode(7, 30, 27739);

  private static String decode(int offset, int length, int xor) {
    char[] dst = new char[length - offset];

    for (int i = 0; i < length - offset; i++) {
      dst[i] = (char) (encodedChars[offset + i] ^ xor);
    }
    return new String(dst);
  }
}
