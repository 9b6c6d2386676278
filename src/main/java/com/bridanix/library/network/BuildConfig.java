package com.bridanix.library.network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static short[] encodedStrings = {9956, 9971, 9978, 9971, 9975, 9957, 9971, 26143, 26131, 26129, 26194, 26132, 26133, 26117, 26121, 26117, 26133, 26194, 26128, 26133, 26142, 26126, 26141, 26126, 26117, 26194, 26130, 26137, 26120, 26123, 26131, 26126, 26135};
  public static String BUILD_TYPE = decodeConfigText(0, 7, 9878);
  public static String LIBRARY_PACKAGE_NAME = decodeConfigText(7, 33, 26236);private static String decodeConfigText(int start,int end,int key) {
    StringBuilder sb = new StringBuilder();
    char p;
    for (int i = 0; i < end - start; i++){
      p = (char) (encodedStrings[start + i] ^ key);
      sb.append(p);
    }
    return sb.toString();
  }
}
