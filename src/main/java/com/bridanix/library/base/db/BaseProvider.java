/*
 * Exposes one SQLite table through a ContentProvider. onCreate opens the shared writable database
 * and registers the log path under the app's authority. query, insert, delete and update each
 * accept only that path, and any other URI throws IllegalArgumentException. A projection map built
 * once in the static block limits the columns query can return, and applyBatch runs a whole batch
 * inside one transaction.
 */
package com.bridanix.library.base.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基础库自带数据库的默认提供
 */
public class BaseProvider extends ContentProvider {

  /**
   * Set by initialize. The query and change methods expect onCreate to have succeeded.
   */
  private SQLiteDatabase mDb;
  private ContentResolver mResolver;

  /**
   * Returns false when no Context is attached yet, and onCreate passes that on as a failed start.
   */
  private boolean initialize() {
    final Context context = getContext();
    if (context == null) {
      return false;
    }
    mResolver = context.getContentResolver();
    BaseSqliteDbHelper dbHelper = BaseSqliteDbHelper.get(context);
    mDb = dbHelper.getWritableDatabase();
    // sUriMatcher is static, so the path is added to a matcher shared by all instances. Until it
    // is added, every URI gets NO_MATCH and each method throws.
    sUriMatcher.addURI(BaseGlobal.getAuthority(context), decode(114, 122, -10288), CODE_LOG);
    return true;
  }

  @Override
  public boolean onCreate() {
    try {
      // Any exception while opening the database is reported as a failed start rather than being
      // rethrown.
      return initialize();
    } catch (Exception e) {
      return false;
    }
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    switch (sUriMatcher.match(uri)) {
      case CODE_LOG:
        builder.setTables(decode(162, 170, 15461));
        // With a projection map, SQLiteQueryBuilder accepts only requested columns that are keys
        // of the map and throws for any other. A null projection selects all mapped columns.
        builder.setProjectionMap(sLogProjectionMap);
        break;
      default:
        throw new IllegalArgumentException(decode(170, 182, 15194) + uri);
    }
    return builder.query(mDb, projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    // No MIME type is reported for any URI.
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
    switch (sUriMatcher.match(uri)) {
      case CODE_LOG: {
        // insert returns -1 on failure, so only a positive row id leads to a notify. On success
        // the returned URI is the request URI with the id appended, so id 7 gives a URI ending in
        // /7. On failure the method falls through and returns null.
        long rowId = mDb.insert(decode(142, 150, -15151), null, values);
        if (rowId > 0) {
          Uri rowUri = ContentUris.withAppendedId(uri, rowId);
          mResolver.notifyChange(rowUri, null);// 注意需要更新的URI。
          return rowUri;
        }
        break;
      }
      default:
        throw new IllegalArgumentException(decode(150, 162, -12568) + uri);
    }
    return null;
  }

  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    switch (sUriMatcher.match(uri)) {
      case CODE_LOG: {
        int affectedRows = mDb.delete(decode(122, 130, -31960), selection, selectionArgs);
        // Observers are notified only when rows were removed. A delete that matches nothing simply
        // returns 0.
        if (affectedRows > 0) {
          mResolver.notifyChange(uri, null);
        }
        return affectedRows;
      }
      default:
        throw new IllegalArgumentException(decode(130, 142, -29928) + uri);

    }
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
    switch (sUriMatcher.match(uri)) {
      case CODE_LOG: {
        int affectedRows = mDb.update(decode(182, 190, 6432), values, selection, selectionArgs);
        if (affectedRows > 0) {
          mResolver.notifyChange(uri, null);
        }
        return affectedRows;
      }
      default:
        throw new IllegalArgumentException(decode(190, 202, 6990) + uri);
    }
  }

  @NonNull
  @Override
  public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
    ContentProviderResult[] results = null;
    // Without this transaction each operation would commit on its own. If any operation throws,
    // setTransactionSuccessful is skipped, endTransaction rolls back the earlier operations, and
    // the exception is passed on to the caller.
    mDb.beginTransaction();
    try {
      results = super.applyBatch(operations);
      mDb.setTransactionSuccessful();
    } finally {
      mDb.endTransaction();
    }
    return results;
  }

  private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private static final int CODE_LOG = 1;
  /**
   * Each entry maps a column name to itself. Names pass through unchanged, so the map acts only as
   * an allow-list.
   */
  private static final HashMap<String, String> sLogProjectionMap;

  /**
   * This array must stay above the static block that decodes from it, because static initializers
   * run in textual order.
   */
  private static short[] encodedChars = {498, 452, 457, 11457, 11456, 11475, 11468, 11462, 11456, 11500, 11457, 836, 847, 838, 841, 841, 834, 843, 878, 835, 10339, 10337, 10364, 10359, 10342, 10352, 10343, 10330, 10359, 7710, 7704, 7694, 7705, 7714, 7695, 3030, 3009, 3009, 3036, 3009, 3047, 3018, 3011, 3030, 3292, 3275, 3277, 3287, 3280, 3291, 3277, 3277, 3312, 3295, 3283, 3291, 2705, 2715, 2705, 2710, 2695, 2703, 2727, 2704, 2704, 2701, 2704, 11673, 11670, 11667, 11674, 11690, 11661, 11667, 60, 51, 14, 57, 57, 36, 57, 5411, 5410, 5434, 5405, 5420, 5418, 5416, 97, 113, 96, 123, 98, 102, 68, 119, 96, 10800, 10785, 10806, 10802, 10791, 10806, 10807, 10759, 10810, 10814, 10806, 3516, 3499, 3491, 3503, 3516, 3493, -10332, -10319, -10318, -10308, -10315, -10340, -10305, -10313, -31908, -31927, -31926, -31932, -31923, -31900, -31929, -31921, -29875, -29834, -29837, -29834, -29833, -29841, -29834, -29896, -29875, -29878, -29868, -29896, -15195, -15184, -15181, -15171, -15180, -15203, -15170, -15178, -12611, -12666, -12669, -12666, -12665, -12641, -12666, -12600, -12611, -12614, -12636, -12600, 15377, 15364, 15367, 15369, 15360, 15401, 15370, 15362, 15119, 15156, 15153, 15156, 15157, 15149, 15156, 15226, 15119, 15112, 15126, 15226, 6484, 6465, 6466, 6476, 6469, 6508, 6479, 6471, 6939, 6944, 6949, 6944, 6945, 6969, 6944, 7022, 6939, 6940, 6914, 7022};

  static {
    sLogProjectionMap = new HashMap<>();
    sLogProjectionMap.put(decode(0, 3, 429), decode(0, 3, 429));
    sLogProjectionMap.put(decode(3, 11, 11429), decode(3, 11, 11429));
    sLogProjectionMap.put(decode(11, 20, 807), decode(11, 20, 807));
    sLogProjectionMap.put(decode(20, 29, 10259), decode(20, 29, 10259));
    sLogProjectionMap.put(decode(29, 35, 7787), decode(29, 35, 7787));
    sLogProjectionMap.put(decode(35, 44, 2995), decode(35, 44, 2995));
    sLogProjectionMap.put(decode(44, 56, 3262), decode(44, 56, 3262));
    sLogProjectionMap.put(decode(56, 67, 2786), decode(56, 67, 2786));
    sLogProjectionMap.put(decode(67, 74, 11775), decode(67, 74, 11775));
    sLogProjectionMap.put(decode(74, 81, 75), decode(74, 81, 75));
    sLogProjectionMap.put(decode(81, 88, 5453), decode(81, 88, 5453));
    sLogProjectionMap.put(decode(88, 97, 18), decode(88, 97, 18));
    sLogProjectionMap.put(decode(97, 108, 10835), decode(97, 108, 10835));
    sLogProjectionMap.put(decode(108, 114, 3534), decode(108, 114, 3534));
  }

  /**
   * The second argument is an end index. For example, decode(3, 11, k) gives 8 chars.
   */
  private static String decode(int offset, int length, int xor) {
    char[] dst = new char[length - offset];

    for (int i = 0; i < length - offset; i++) {
      dst[i] = (char) (encodedChars[offset + i] ^ xor);
    }
    return new String(dst);
  }
}
