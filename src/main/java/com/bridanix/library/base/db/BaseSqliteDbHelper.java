/*
 * Opens the library's SQLite database through SQLiteOpenHelper, with one lazily built instance per
 * process. The database is at version 1. On first creation one decoded SQL statement is run, and
 * upgrades are left empty.
 */
package com.bridanix.library.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BaseSqliteDbHelper extends SQLiteOpenHelper {
  /**
   * onUpgrade does nothing. Raising this number would reopen an existing database without changing
   * its schema.
   */
  private static final int DB_VERSION = 1;

  /**
   * Built once by the synchronized get. The Context from the first caller is the one kept for the
   * helper's lifetime.
   */
  private static BaseSqliteDbHelper sHelper;

  private static short[] encodedChars = {7074, 7073, 7091, 7077, 7071, 7091, 7089, 7084, 7081, 7092, 7077, 7150, 7076, 7074, -3319, -3304, -3313, -3317, -3298, -3313, -3222, -3298, -3317, -3320, -3322, -3313, -3222, -3266, -3285, -3288, -3290, -3281, -3322, -3291, -3283, -3222, -3230, -3307, -3293, -3282, -3222, -3325, -3324, -3298, -3313, -3315, -3313, -3304, -3222, -3302, -3304, -3325, -3321, -3317, -3304, -3309, -3222, -3327, -3313, -3309, -3222, -3317, -3297, -3298, -3323, -3325, -3324, -3319, -3304, -3313, -3321, -3313, -3324, -3298, -3226, -3282, -3281, -3268, -3293, -3287, -3281, -3325, -3282, -3222, -3298, -3313, -3310, -3298, -3226, -3287, -3294, -3285, -3292, -3292, -3281, -3290, -3325, -3282, -3222, -3325, -3324, -3298, -3313, -3315, -3313, -3304, -3222, -3314, -3313, -3316, -3317, -3297, -3322, -3298, -3222, -3206, -3226, -3270, -3272, -3291, -3282, -3265, -3287, -3266, -3325, -3282, -3222, -3325, -3324, -3298, -3313, -3315, -3313, -3304, -3222, -3314, -3313, -3316, -3317, -3297, -3322, -3298, -3222, -3206, -3226, -3281, -3272, -3272, -3291, -3272, -3298, -3277, -3270, -3281, -3222, -3325, -3324, -3298, -3313, -3315, -3313, -3304, -3222, -3314, -3313, -3316, -3317, -3297, -3322, -3298, -3222, -3206, -3226, -3265, -3271, -3281, -3272, -3325, -3282, -3222, -3298, -3313, -3310, -3298, -3226, -3288, -3265, -3271, -3293, -3292, -3281, -3271, -3271, -3324, -3285, -3289, -3281, -3222, -3298, -3313, -3310, -3298, -3226, -3271, -3277, -3271, -3266, -3281, -3289, -3313, -3272, -3272, -3291, -3272, -3222, -3298, -3313, -3310, -3298, -3226, -3284, -3293, -3290, -3281, -3297, -3272, -3290, -3222, -3298, -3313, -3310, -3298, -3226, -3267, -3278, -3313, -3272, -3272, -3291, -3272, -3222, -3298, -3313, -3310, -3298, -3226, -3292, -3291, -3267, -3302, -3285, -3283, -3281, -3222, -3298, -3313, -3310, -3298, -3226, -3271, -3287, -3272, -3293, -3270, -3266, -3300, -3281, -3272, -3222, -3298, -3313, -3310, -3298, -3226, -3287, -3272, -3281, -3285, -3266, -3281, -3282, -3298, -3293, -3289, -3281, -3222, -3298, -3313, -3310, -3298, -3226, -3272, -3281, -3289, -3285, -3272, -3295, -3222, -3298, -3313, -3310, -3298, -3229, -3215, -13501, -13504, -13486, -13500, -13442, -13486, -13488, -13491, -13496, -13483, -13500, -13553, -13499, -13501};

  /**
   * The second argument is an end index. For example, decode(14, 304, k) gives a 290-char string.
   */
  private static String decode(int offset, int length, int xor) {
    char[] dst = new char[length - offset];

    for (int i = 0; i < length - offset; i++) {
      dst[i] = (char) (encodedChars[offset + i] ^ xor);
    }
    return new String(dst);
  }

  private static String DB_NAME = decode(304, 318, -13535);

  private BaseSqliteDbHelper(Context context) {
    // The file name comes from indices 0 to 13. SQLiteOpenHelper opens nothing until
    // getWritableDatabase or getReadableDatabase is called.
    super(context, decode(0, 14, 7104), null, DB_VERSION);
  }

  /**
   * Synchronized so that two threads calling at once cannot each build a helper. Later calls
   * ignore their Context argument.
   */
  public static synchronized BaseSqliteDbHelper get(Context context) {
    if (sHelper == null) {
      sHelper = new BaseSqliteDbHelper(context);
    }
    return sHelper;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, on its first
    // open. So the statement runs once, unless the app data is cleared.
    createTableLog(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // reserve. 如表结构发生变化，请先建立新表 tableName_v2 等加以区分。
  }

  private void createTableLog(SQLiteDatabase db) {
    // If the statement fails, execSQL throws SQLException and the open fails. In BaseProvider that
    // surfaces as onCreate returning false.
    String sql = decode(14, 304, -3254);
    db.execSQL(sql);
  }
}
