package com.bridanix.library.permission;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static short[] encodedChars = new short[] { 4615, 4624, 4633, 4624, 4628, 4614, 4624, 16451, 16463, 16461, 16398, 16456, 16457, 16473, 16469, 16473, 16457, 16398, 16460, 16457, 16450, 16466, 16449, 16466, 16473, 16398, 16464, 16453, 16466, 16461, 16457, 16467, 16467, 16457, 16463, 16462 };
  public static String BUILD_TYPE = decodeString(0, 7, 4725);;
  public static String LIBRARY_PACKAGE_NAME = decodeString(7, 36, 16416);;
  private static String decodeString(int decodeStart, int length, int key) {
    char[] charArr = new char[length - decodeStart];
    for (int index = 0; index < length - decodeStart; index++) {
        int decodeIndex = index + decodeStart;
        charArr[index] = (char) (encodedChars[decodeIndex] ^ key);
    }
    return new String(charArr);
  }

}
