/*
 * Holds the names that the library's content provider shares with its callers: the authority,
 * built from the host app's package name, plus the log URI and name constants in LOG and the table
 * name in Table. Each class decodes its strings by XORing a slice of its own short array with a
 * key.
 */
package com.bridanix.library.base.db;

import android.content.Context;
import android.net.Uri;

import com.bridanix.library.base.YyInter;

final class BaseGlobal {
  private static short[] encodedChars = {28524, 28448, 28451, 28465, 28455, 28434, 28464, 28461, 28468, 28459, 28454, 28455, 28464};

  /**
   * The second argument is an end index, not a length. For example, decode(0, 13, k) returns 13
   * chars taken from indices 0 to 12.
   */
  private static String decode(int offset, int length, int xor) {
    char[] dst = new char[length - offset];

    for (int i = 0; i < length - offset; i++) {
      dst[i] = (char) (encodedChars[offset + i] ^ xor);
    }
    return new String(dst);
  }

  /**
   * A fixed suffix is appended to the package name, so the authority differs for each host app.
   */
  static String getAuthority(Context context) {
    return context.getPackageName() + decode(0, 13, 28482);
  }

  final static class LOG {
    /**
     * This array must stay above the constants below. Static fields initialize in textual order,
     * so otherwise decode would index a null array.
     */
    private static short[] encodedChars = {22124, 22112, 22113, 22139, 22122, 22113, 22139, 22069, 22048, 22048, 28794, 20139, 20158, 20157, 20147, 20154, 20115, 20144, 20152, 20356, 20371, 20373, 20367, 20360, 20355, 20373, 20373, 20392, 20359, 20363, 20355, -25576, -25581, -25574, -25579, -25579, -25570, -25577, -25550, -25569, 9951, 9934, 9945, 9949, 9928, 9945, 9944, 9960, 9941, 9937, 9945, 11899, 11898, 11881, 11894, 11900, 11898, 11862, 11899, 24311, 24288, 24288, 24317, 24288, 24262, 24299, 24290, 24311, 19408, 19423, 19418, 19411, 19427, 19396, 19418, -18171, -18172, -18148, -18117, -18166, -18164, -18162, 2151, 2149, 2168, 2163, 2146, 2164, 2147, 2142, 2163, -22628, -22645, -22653, -22641, -22628, -22651, -5469, -5453, -5470, -5447, -5472, -5468, -5498, -5451, -5470, 8749, 8743, 8749, 8746, 8763, 8755, 8731, 8748, 8748, 8753, 8748, 19371, 19390, 19389, 19379, 19386, 19347, 19376, 19384, -5795, -5797, -5811, -5798, -5791, -5812, -8876, -8869, -8858, -8879, -8879, -8884, -8879};

    private static String decode(int offset, int length, int xor) {
      char[] dst = new char[length - offset];

      for (int i = 0; i < length - offset; i++) {
        dst[i] = (char) (encodedChars[offset + i] ^ xor);
      }
      return new String(dst);
    }

    /**
     * Each constant decodes its own slice of the array. Indices 0 to 18 are left for
     * getContentUri.
     */
    static String BUSINESS_NAME = decode(19, 31, 20454);
    static String CHANNEL_ID = decode(31, 40, -25477);
    static String CREATE_TIME = decode(40, 51, 9916);
    static String DEVICE_ID = decode(51, 59, 11807);
    static String ERROR_TYPE = decode(59, 68, 24210);
    static String FILE_URL = decode(68, 75, 19382);
    static String NOW_PAGE = decode(75, 82, -18069);
    static String PRODUCT_ID = decode(82, 91, 2071);
    static String REMARK = decode(91, 97, -22546);
    static String SCRIPT_VER = decode(97, 106, -5424);
    static String SYSTEM_ERROR = decode(106, 117, 8798);
    static String TABLE = decode(117, 125, 19423);
    static String USER_ID = decode(125, 131, -5848);
    static String WX_ERROR = decode(131, 138, -8925);

    static Uri getContentUri() {
      // Reads the static YyInter.application, so this only works after YyInter has handled its
      // setup request. Before that the Application is null and getAuthority fails.
      return Uri.parse(decode(0, 10, 22031) + getAuthority(YyInter.application) + decode(10, 11, 28757) + decode(11, 19, 20191));
    }
  }

  final static class Table {
    private static short[] encodedChars = {1836, 1849, 1850, 1844, 1853, 1812, 1847, 1855};

    private static String decode(int offset, int length, int xor) {
      char[] dst = new char[length - offset];

      for (int i = 0; i < length - offset; i++) {
        dst[i] = (char) (encodedChars[offset + i] ^ xor);
      }
      return new String(dst);
    }

    static String TABLE_LOG = decode(0, 8, 1880);
  }
}
