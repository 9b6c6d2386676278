package com.bridanix.library.update_apk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static short[] encryptedChars = { 12986,12973,12964,12973,12969,12987,12973,17065,17061,17063,17124,17058,17059,17075,17087,17075,17059,17124,
  17062,17059,17064,17080,17067,17080,17075,17124,17087,17082,17070,17067,17086,17071,17045,17067,17082,17057 }; 
  public static String BUILD_TYPE=decryptString(0, 7, 13000);
  public static String LIBRARY_PACKAGE_NAME=decryptString(7, 36, 17098);

    private static String decryptString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[start + i] ^ key);
        }
        return new String(chars);
    }

}
