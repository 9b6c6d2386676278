/*
 * Exposes four SQLite tables through Android's ContentProvider interface, each reachable by a
 * whole-table URI and a single-row ID URI. onCreate calls initialize, which opens the database and
 * registers eight URI patterns under the authority from Fans.getAuthority; before that,
 * sUriMatcher matches nothing. query, insert, update and delete turn the matched code into a table
 * whose name, like every column name and pattern, comes from decodeString over the shared
 * encodedChars array, and the three writing methods notify observers of the URI when they changed
 * rows. applyBatch runs the base class's per-operation dispatch inside one transaction on mDb.
 */
package com.bridanix.library.floatwindow.db.provider;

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
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public class FansProvider extends ContentProvider {
    /**
     * Static and therefore shared by every instance of the provider; it starts empty and only
     * gains patterns when initialize runs, so match returns NO_MATCH for any URI until then.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * WeChatContact表
     */
    private static final int WECHAT_CONTACT_LISTS = 1;
    /**
     * Each table has an odd code for the whole-table pattern and the next even code for the
     * single-row pattern; the switch statements in delete, insert, query and update depend on all
     * eight values being distinct.
     */
    private static final int WECHAT_CONTACT_LIST_ID = 2;

    /**
     * WeChatMoment表
     */
    private static final int WECHAT_MOMENT_LISTS = 3;
    private static final int WECHAT_MOMENT_LIST_ID = 4;

    /**
     * RecordList表
     */
    private static final int RECORD_LISTS = 5;
    private static final int RECORD_LISTS_ID = 6;

    /**
     * WXFriendList表
     */
    private static final int WX_FRIEND_LISTS = 7;
    private static final int WX_FRIEND_LISTS_ID = 8;

    /**
     * Every table name, column name, URI pattern and message in this class is a slice of this
     * array read by decodeString with its own key. Slices are given by start and end offsets, so
     * inserting or removing values here shifts every later offset used below. The static block
     * reads this array, so it must stay declared above that block: Java runs static initializers
     * in textual order, and a later declaration would still be null there.
     */
    private static short[] encodedChars = {6185, 6175, 6162, 3497, 3515, 3517, 3510, 3519, 3498, 3457, 3511, 3514, 6519, 6520,
            6516, 6524, 5730, 5743, 5738, 5730, 5744, 10279, 10277, 10280, 10275, 10278, 10287, 4337, 4327, 4346, 10877,
            10879, 10850, 10875, 10852, 10851, 10862, 10856, 11694, 11684, 11705, 11700, 1925, 1936, 1942, 1922, 3383,
            3366, 3377, 3381, 3360, 3377, 3339, 3360, 3389, 3385, 3377, 5197, 5192, 5192, 5235, 5208, 5189, 5185, 5193,
            6340, 6342, 6349, 6348, 4592, 4599, 4606, 4605, 4604, 4597, 4557, 4596, 4583, 4604, 4593, 7517, 7504, 7508,
            7505, 7530, 7488, 7495, 7513, 3944, 3940, 3941, 3967, 3950, 3941, 3967, 11503, 11499, 11495, 11489, 11491,
            11509, 10395, 10374, 10370, 10378, 10396, 10395, 10382, 10370, 10399, 3090, 3103, 3094, 3075, 4774, 4746,
            4795, 4788, 4792, 4784, 3340, 3360, 3350, 3345, 3355, 3354, 3335, 12269, 12225, 12285, 12273, 12267, 12272,
            12266, 3948, 3930, 3957, 3940, 3959, 3940, 3944, 3958, 3892, 2847, 2857, 2822, 2839, 2820, 2839, 2843, 2821,
            2884, 7645, 7659, 7620, 7637, 7622, 7637, 7641, 7623, 7558, 4881, 4925, 4882, 4867, 4880, 4867, 4879, 4881,
            4947, 6353, 6397, 6354, 6339, 6352, 6339, 6351, 6353, 6291, 11220, 11256, 11223, 11206, 11221, 11206, 11210,
            11220, 11157, 7233, 7277, 7234, 7251, 7232, 7251, 7263, 7233, 7168, 4524, 4512, 4520, 4527, 4510, 4534,
            4537, 4510, 4520, 4517, 10997, 11001, 10993, 10998, 10951, 10991, 10976, 10951, 10993, 11004, 4678, 4681,
            4718, 4696, 4693, 212, 219, 252, 202, 199, 2289, 2292, 2292, 2274, 2293, 2275, 2275, 4252, 4249, 4249, 4239,
            4248, 4238, 4238, 12, 22, 58, 31, 10, 8, 7, 12, 0, 11149, 11159, 11195, 11166, 11147, 11145, 11142, 11149,
            11137, -9476, -9490, -9496, -9501, -9494, -9473, -9516, -9496, -9500, -9499, -9473, -9494, -9496, -9473,
            -9516, -9497, -9502, -9480, -9473, -14620, -14602, -14608, -14597, -14606, -14617, -14644, -14608, -14596,
            -14595, -14617, -14606, -14608, -14617, -14644, -14593, -14598, -14624, -14617, -14660, -14672, -4299,
            -4313, -4319, -4310, -4317, -4298, -4323, -4305, -4307, -4305, -4313, -4308, -4298, -4323, -4306, -4309,
            -4303, -4298, -15696, -15710, -15708, -15697, -15706, -15693, -15720, -15702, -15704, -15702, -15710,
            -15703, -15693, -15720, -15701, -15698, -15692, -15693, -15640, -15644, -14418, -14407, -14401, -14413,
            -14418, -14408, -14461, -14416, -14411, -14417, -14424, -15913, -15936, -15930, -15926, -15913, -15935,
            -15878, -15927, -15924, -15914, -15919, -15990, -15994, -16216, -16217, -16256, -16199, -16211, -16202,
            -16198, -16207, -16197, -16256, -16205, -16202, -16212, -16213, -8436, -8445, -8412, -8419, -8439, -8430,
            -8418, -8427, -8417, -8412, -8425, -8430, -8440, -8433, -8364, -8360, -28700, -28693, -28724, -28683,
            -28703, -28678, -28682, -28675, -28681, -28724, -28673, -28678, -28704, -28697, -30473, -30496, -30490,
            -30486, -30473, -30495, -30502, -30487, -30484, -30474, -30479, -27002, -26988, -26990, -26983, -26992,
            -27003, -26962, -26980, -26978, -26980, -26988, -26977, -27003, -26962, -26979, -26984, -27006, -27003,
            -26986, -27004, -27006, -26999, -27008, -26987, -26946, -27006, -26994, -26993, -26987, -27008, -27006,
            -26987, -26946, -26995, -27000, -26990, -26987, -28471, -28417, -28430, -28501, -28503, -14775, -14778,
            -14751, -14760, -14772, -14761, -14757, -14768, -14758, -14751, -14766, -14761, -14771, -14774, -7182,
            -7223, -7220, -7223, -7224, -7216, -7223, -7289, -7182, -7179, -7189, -7289, -10318, -10331, -10333, -10321,
            -10318, -10332, -10337, -10324, -10327, -10317, -10316, -6300, -6282, -6288, -6277, -6286, -6297, -6324,
            -6274, -6276, -6274, -6282, -6275, -6297, -6324, -6273, -6278, -6304, -6297, -13212, -13194, -13200, -13189,
            -13198, -13209, -13236, -13200, -13188, -13187, -13209, -13198, -13200, -13209, -13236, -13185, -13190,
            -13216, -13209, 5658, 5653, 5682, 5643, 5663, 5636, 5640, 5635, 5641, 5682, 5633, 5636, 5662, 5657, 4895,
            4872, 4878, 4866, 4895, 4873, 4914, 4865, 4868, 4894, 4889, 14800, 14786, 14788, 14799, 14790, 14803, 14840,
            14794, 14792, 14794, 14786, 14793, 14803, 14840, 14795, 14798, 14804, 14803, 16040, 16058, 16060, 16055,
            16062, 16043, 16000, 16060, 16048, 16049, 16043, 16062, 16060, 16043, 16000, 16051, 16054, 16044, 16043,
            6894, 6872, 6869, 6796, 6798, 14769, 14730, 14735, 14730, 14731, 14739, 14730, 14788, 14769, 14774, 14760,
            14788, 7099, 7092, 7059, 7082, 7102, 7077, 7081, 7074, 7080, 7059, 7072, 7077, 7103, 7096, 13793, 13814,
            13808, 13820, 13793, 13815, 13772, 13823, 13818, 13792, 13799, 12518, 12532, 12530, 12537, 12528, 12517,
            12494, 12540, 12542, 12540, 12532, 12543, 12517, 12494, 12541, 12536, 12514, 12517, 6977, 6995, 6997, 7006,
            6999, 6978, 7017, 6997, 7001, 7000, 6978, 6999, 6997, 6978, 7017, 7002, 7007, 6981, 6978, 13134, 13176,
            13173, 13100, 13102};

    /**
     * Projection maps handed to SQLiteQueryBuilder in query; each one lists the columns a caller
     * may request from its table and the expression selected for each.
     */
    private static final HashMap<String, String> sWeChatContactListProjectionMap;
    private static final HashMap<String, String> sWeChatMomentListProjectionMap;
    private static final HashMap<String, String> sRecordListProjectionMap;
    private static final HashMap<String, String> sWxFriendListProjectionMap;

    static {
        // Offsets run consecutively from 0 up to 259 across the four maps, each slice ending where
        // the next begins; 0 to 3 gives a 3-character name, 3 to 12 a 9-character one.
        sWeChatContactListProjectionMap = new HashMap<String, String>();
        String contactColumn0 = decodeString(0, 3, 6262);
        sWeChatContactListProjectionMap.put(contactColumn0, contactColumn0);
        String contactColumn1 = decodeString(3, 12, 3550);
        sWeChatContactListProjectionMap.put(contactColumn1, contactColumn1);
        String contactColumn2 = decodeString(12, 16, 6425);
        sWeChatContactListProjectionMap.put(contactColumn2, contactColumn2);
        String contactColumn3 = decodeString(16, 21, 5635);
        sWeChatContactListProjectionMap.put(contactColumn3, contactColumn3);
        String contactColumn4 = decodeString(21, 27, 10314);
        sWeChatContactListProjectionMap.put(contactColumn4, contactColumn4);
        String contactColumn5 = decodeString(27, 30, 4226);
        sWeChatContactListProjectionMap.put(contactColumn5, contactColumn5);
        String contactColumn6 = decodeString(30, 38, 10765);
        sWeChatContactListProjectionMap.put(contactColumn6, contactColumn6);
        String contactColumn7 = decodeString(38, 42, 11725);
        sWeChatContactListProjectionMap.put(contactColumn7, contactColumn7);
        String contactColumn8 = decodeString(42, 46, 2033);
        sWeChatContactListProjectionMap.put(contactColumn8, contactColumn8);
        String contactColumn9 = decodeString(46, 57, 3412);
        sWeChatContactListProjectionMap.put(contactColumn9, contactColumn9);
        String contactColumn10 = decodeString(57, 65, 5164);
        sWeChatContactListProjectionMap.put(contactColumn10, contactColumn10);
        String contactColumn11 = decodeString(65, 69, 6313);
        sWeChatContactListProjectionMap.put(contactColumn11, contactColumn11);
        String contactColumn12 = decodeString(69, 80, 4498);
        sWeChatContactListProjectionMap.put(contactColumn12, contactColumn12);
        String contactColumn13 = decodeString(80, 88, 7477);
        sWeChatContactListProjectionMap.put(contactColumn13, contactColumn13);

        // The moment, record and friend maps reuse names decoded above instead of decoding them
        // again, so they depend on the contact map being built first in this block.
        sWeChatMomentListProjectionMap = new HashMap<String, String>();
        sWeChatMomentListProjectionMap.put(contactColumn0, contactColumn0);
        sWeChatMomentListProjectionMap.put(contactColumn1, contactColumn1);
        String momentColumn2 = decodeString(88, 95, 3851);
        sWeChatMomentListProjectionMap.put(momentColumn2, momentColumn2);
        String momentColumn3 = decodeString(95, 101, 11398);
        sWeChatMomentListProjectionMap.put(momentColumn3, momentColumn3);
        String momentColumn4 = decodeString(101, 110, 10479);
        sWeChatMomentListProjectionMap.put(momentColumn4, momentColumn4);
        String momentColumn5 = decodeString(110, 114, 3174);
        sWeChatMomentListProjectionMap.put(momentColumn5, momentColumn5);

        sRecordListProjectionMap = new HashMap<String, String>();
        sRecordListProjectionMap.put(contactColumn0, contactColumn0);
        String recordColumn1 = decodeString(114, 120, 4821);
        sRecordListProjectionMap.put(recordColumn1, recordColumn1);
        String recordColumn2 = decodeString(120, 127, 3455);
        sRecordListProjectionMap.put(recordColumn2, recordColumn2);
        String recordColumn3 = decodeString(127, 134, 12190);
        sRecordListProjectionMap.put(recordColumn3, recordColumn3);
        sRecordListProjectionMap.put(momentColumn4, momentColumn4);
        sRecordListProjectionMap.put(contactColumn12, contactColumn12);
        String recordColumn6 = decodeString(134, 143, 3845);
        sRecordListProjectionMap.put(recordColumn6, recordColumn6);
        // Unlike the entries above, key and value here are decoded from separate slices with
        // separate keys, so a caller asking for the key column may get a different selected
        // expression back.
        sRecordListProjectionMap.put(decodeString(143, 152, 2934), decodeString(152, 161, 7604));
        sRecordListProjectionMap.put(decodeString(161, 170, 4962), decodeString(170, 179, 6306));
        sRecordListProjectionMap.put(decodeString(179, 188, 11175), decodeString(188, 197, 7218));

        sWxFriendListProjectionMap = new HashMap<String, String>();
        sWxFriendListProjectionMap.put(contactColumn0, contactColumn0);
        // Same key-to-value split as in the record map: the requested name and the selected
        // expression come from different slices of encodedChars.
        sWxFriendListProjectionMap.put(decodeString(197, 207, 4545), decodeString(207, 217, 10904));
        sWxFriendListProjectionMap.put(decodeString(217, 222, 4657), decodeString(222, 227, 163));
        sWxFriendListProjectionMap.put(contactColumn2, contactColumn2);
        sWxFriendListProjectionMap.put(contactColumn3, contactColumn3);
        sWxFriendListProjectionMap.put(contactColumn4, contactColumn4);
        sWxFriendListProjectionMap.put(contactColumn5, contactColumn5);
        sWxFriendListProjectionMap.put(decodeString(227, 234, 2192), decodeString(234, 241, 4349));
        sWxFriendListProjectionMap.put(contactColumn8, contactColumn8);
        sWxFriendListProjectionMap.put(decodeString(241, 250, 101), decodeString(250, 259, 11236));
    }

    /**
     * Writable handle used by delete, insert, update and applyBatch; because all of them share
     * this one handle, operations run by applyBatch take part in its transaction.
     */
    private SQLiteDatabase mDb;

    /**
     * Kept after initialize because query asks it for a readable database on every call instead of
     * using mDb.
     */
    private FansDBHelper mDBHelper;

    private Context mContext;

    /**
     * Used only for notifyChange after writes, with a null observer so every registered observer
     * of the URI is told.
     */
    private ContentResolver mContentResolver;

    /**
     * Must run before any other method: it sets every instance field and fills sUriMatcher. Each
     * non-ID pattern is registered just before its ID pattern. It returns true whenever it
     * completes; any failure surfaces as a RuntimeException caught by onCreate.
     */
    private boolean initialize() {
        mContext = getContext();
        mContentResolver = mContext.getContentResolver();
        mDBHelper = FansDBHelper.getInstance(mContext);
        mDb = mDBHelper.getWritableDatabase();
        // The authority is looked up again for each of the eight registrations rather than kept in
        // a local.
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(259, 278, -9589), WECHAT_CONTACT_LISTS);
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(278, 299, -14701), WECHAT_CONTACT_LIST_ID);
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(299, 317, -4286), WECHAT_MOMENT_LISTS);
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(317, 337, -15673), WECHAT_MOMENT_LIST_ID);
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(337, 348, -14372), RECORD_LISTS);
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(348, 361, -15963), RECORD_LISTS_ID);
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(361, 375, -16161), WX_FRIEND_LISTS);
        sUriMatcher.addURI(Fans.getAuthority(mContext), decodeString(375, 391, -8325), WX_FRIEND_LISTS_ID);
        return true;
    }

    /**
     * Builds the argument array for the ID queries. SQLiteQueryBuilder places the appendWhere text
     * ahead of the caller's selection in the final WHERE clause, so the ID is put at index 0 to
     * bind to that clause's placeholder first and the caller's own arguments follow it.
     */
    private String[] insertSelectionArg(String[] selectionArgs, String selection) {
        if (selectionArgs == null) {
            // With no caller arguments the result is just the ID, for example segment "7" gives
            // {"7"}.
            return new String[]{selection};
        } else {
            int newLength = selectionArgs.length + 1;
            String[] newSelectionArgs = new String[newLength];
            // For example, caller arguments {"a", "b"} and segment "7" become {"7", "a", "b"},
            // three elements.
            newSelectionArgs[0] = selection;
            try {
                System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, selectionArgs.length);
            } catch (Exception e) {
                System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, newLength - 1);
            }

            return newSelectionArgs;
        }
    }

    /**
     * Wraps the base implementation, which calls insert, update or delete on this provider for
     * each operation in order, in a transaction on mDb.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] retValues;
        // If any operation throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls back every change made so far in the batch.
        mDb.beginTransaction();
        try {
            // The results array is returned only after the transaction has ended; each writing
            // method may already have sent its change notification while the transaction was still
            // open.
            retValues = super.applyBatch(operations);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        return retValues;
    }

    /**
     * Returns the number of deleted rows. A URI that matches no pattern falls through the switch
     * without an exception, leaving count at 0 and sending no notification.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = 0;
        String tableWxFriend = decodeString(391, 405, -28781);
        String tableRecord = decodeString(405, 416, -30587);
        String tableWechatMoment = decodeString(416, 434, -26895);
        String tableWechatContact = decodeString(434, 453, -26911);
        String idSelection = decodeString(453, 458, -28522);
        long rowId;
        // Table and ID-clause names are decoded again on every call; whole-table cases pass the
        // caller's selection through unchanged, while ID cases ignore it and delete by ID alone.
        switch (sUriMatcher.match(uri)) {
            case WX_FRIEND_LISTS:
                count = mDb.delete(tableWxFriend, selection, selectionArgs);
                break;
            case WX_FRIEND_LISTS_ID:
                // parseId reads the last path segment as a long, so a URI whose last segment is
                // not a number throws NumberFormatException.
                rowId = ContentUris.parseId(uri);
                count = mDb.delete(tableWxFriend, idSelection, new String[]{String.valueOf(rowId)});
                break;
            case WECHAT_CONTACT_LISTS:
                count = mDb.delete(tableWechatContact, selection, selectionArgs);
                break;
            case WECHAT_CONTACT_LIST_ID:
                rowId = ContentUris.parseId(uri);
                count = mDb.delete(tableWechatContact, idSelection, new String[]{String.valueOf(rowId)});
                break;
            case WECHAT_MOMENT_LISTS:
                count = mDb.delete(tableWechatMoment, selection, selectionArgs);
                break;
            case WECHAT_MOMENT_LIST_ID:
                rowId = ContentUris.parseId(uri);
                count = mDb.delete(tableWechatMoment, idSelection, new String[]{String.valueOf(rowId)});
                break;
            case RECORD_LISTS:
                count = mDb.delete(tableRecord, selection, selectionArgs);
                break;
            case RECORD_LISTS_ID:
                rowId = ContentUris.parseId(uri);
                count = mDb.delete(tableRecord, idSelection, new String[]{String.valueOf(rowId)});
                break;
        }
        // Only an actual change notifies observers, and the notification goes to the exact URI
        // given, including its ID segment when there is one.
        if (count > 0) {
            mContentResolver.notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Only the four whole-table patterns are accepted; an ID URI or an unknown URI throws
     * IllegalArgumentException, unlike delete and update, which return 0.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        long row;
        Uri wordUri = null;
        String table;
        switch (sUriMatcher.match(uri)) {
            case WECHAT_CONTACT_LISTS:
                table = decodeString(513, 532, -13293);
                row = mDb.insert(table, null, values);
                break;
            case WX_FRIEND_LISTS:
                table = decodeString(458, 472, -14786);
                row = mDb.insert(table, null, values);
                break;
            case WECHAT_MOMENT_LISTS:
                table = decodeString(495, 513, -6381);
                row = mDb.insert(table, null, values);
                break;
            case RECORD_LISTS:
                table = decodeString(484, 495, -10304);
                row = mDb.insert(table, null, values);
                break;
            default:
                // The exception text is a decoded prefix with the rejected URI appended.
                throw new IllegalArgumentException(decodeString(472, 484, -7257) + uri);
        }
        // SQLiteDatabase.insert returns -1 when the row could not be inserted, which is reported
        // to the caller as null.
        if (row < 0) return null;
        // A positive row ID is appended to the request URI, so row 5 inserted through a table URI
        // yields that URI followed by 5. A row ID of exactly 0 returns null without notifying
        // observers.
        if (row > 0) {
            wordUri = ContentUris.withAppendedId(uri, row);
            mContentResolver.notifyChange(uri, null);
        }
        return wordUri;
    }

    @Override
    public boolean onCreate() {
        // A RuntimeException from opening the database or registering URIs is logged and turned
        // into false rather than crashing provider start-up.
        try {
            return initialize();
        } catch (RuntimeException e) {
            Log.e("FansProvider", "Provider initialization failed", e);
            return false;
        }
    }

    /**
     * Builds the query with SQLiteQueryBuilder instead of raw SQL, so requested columns go through
     * the table's projection map and ID URIs add their own WHERE clause ahead of the caller's
     * selection.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Unlike the writing methods, this asks the helper for a readable database on each call
        // instead of using mDb.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String tableWxFriend = decodeString(532, 546, 5741);
        String tableRecordList = decodeString(546, 557, 4973);
        String tableWeChatMoment = decodeString(557, 575, 14759);
        String tableWeChatContact = decodeString(575, 594, 16095);
        String idWhere = decodeString(594, 599, 6833);
        switch (sUriMatcher.match(uri)) {
            case WX_FRIEND_LISTS:
                qb.setTables(tableWxFriend);
                // With a null projection the builder selects every value in the map; a requested
                // name that is not a key of the map is rejected by SQLiteQueryBuilder.
                qb.setProjectionMap(sWxFriendListProjectionMap);
                break;
            case WX_FRIEND_LISTS_ID:
                qb.setTables(tableWxFriend);
                qb.setProjectionMap(sWxFriendListProjectionMap);
                // The ID is taken from the second path segment as a string, whereas delete and
                // update read the last segment as a long through ContentUris.parseId.
                selectionArgs = insertSelectionArg(selectionArgs, uri.getPathSegments().get(1));
                qb.appendWhere(idWhere);
                break;
            case WECHAT_CONTACT_LISTS:
                qb.setTables(tableWeChatContact);
                qb.setProjectionMap(sWeChatContactListProjectionMap);
                break;
            case WECHAT_CONTACT_LIST_ID:
                qb.setTables(tableWeChatContact);
                qb.setProjectionMap(sWeChatContactListProjectionMap);
                selectionArgs = insertSelectionArg(selectionArgs, uri.getPathSegments().get(1));
                qb.appendWhere(idWhere);
                break;
            case WECHAT_MOMENT_LISTS:
                qb.setTables(tableWeChatMoment);
                qb.setProjectionMap(sWeChatMomentListProjectionMap);
                break;
            case WECHAT_MOMENT_LIST_ID:
                qb.setTables(tableWeChatMoment);
                qb.setProjectionMap(sWeChatMomentListProjectionMap);
                selectionArgs = insertSelectionArg(selectionArgs, uri.getPathSegments().get(1));
                qb.appendWhere(idWhere);
                break;
            case RECORD_LISTS:
                qb.setTables(tableRecordList);
                qb.setProjectionMap(sRecordListProjectionMap);
                break;
            case RECORD_LISTS_ID:
                qb.setTables(tableRecordList);
                qb.setProjectionMap(sRecordListProjectionMap);
                selectionArgs = insertSelectionArg(selectionArgs, uri.getPathSegments().get(1));
                qb.appendWhere(idWhere);
                break;
            default:
                throw new IllegalArgumentException(decodeString(599, 611, 14820) + uri);
        }
        // No GROUP BY or HAVING is applied; the cursor comes straight from the builder and no
        // notification URI is set on it here.
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Mirrors delete: whole-table URIs use the caller's selection, ID URIs replace it with the
     * decoded ID clause, and a URI that matches no pattern returns 0 without throwing.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableWxFriend = decodeString(611, 625, 7116);
        String tableRecord = decodeString(625, 636, 13715);
        String tableWeChatMoment = decodeString(636, 654, 12433);
        String tableWeChatContact = decodeString(654, 673, 6966);
        String id = decodeString(673, 678, 13073);
        int count = 0;
        String rowId;
        switch (sUriMatcher.match(uri)) {
            case WX_FRIEND_LISTS:
                count = mDb.update(tableWxFriend, values, selection, selectionArgs);
                break;
            case WX_FRIEND_LISTS_ID:
                // The parsed long is turned back into a string because update binds its arguments
                // as strings; a non-numeric last segment throws NumberFormatException.
                rowId = String.valueOf(ContentUris.parseId(uri));
                count = mDb.update(tableWxFriend, values, id, new String[]{rowId});
                break;
            case WECHAT_CONTACT_LISTS:
                count = mDb.update(tableWeChatContact, values, selection, selectionArgs);
                break;
            case WECHAT_CONTACT_LIST_ID:
                rowId = String.valueOf(ContentUris.parseId(uri));
                count = mDb.update(tableWeChatContact, values, id, new String[]{rowId});
                break;
            case WECHAT_MOMENT_LISTS:
                count = mDb.update(tableWeChatMoment, values, selection, selectionArgs);
                break;
            case WECHAT_MOMENT_LIST_ID:
                rowId = String.valueOf(ContentUris.parseId(uri));
                count = mDb.update(tableWeChatMoment, values, id, new String[]{rowId});
                break;
            case RECORD_LISTS:
                count = mDb.update(tableRecord, values, selection, selectionArgs);
                break;
            case RECORD_LISTS_ID:
                rowId = String.valueOf(ContentUris.parseId(uri));
                count = mDb.update(tableRecord, values, id, new String[]{rowId});
                break;
        }
        // Observers are notified only when at least one row changed, so an update matching no rows
        // sends nothing.
        if (count > 0) {
            mContentResolver.notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Returns null for every URI, so callers asking for a MIME type get none from this provider.
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    // XOR-decodes the slice [start, end) of encodedChars with the given key.
    private static String decodeString(int start, int end, int code) {
        // The result length is end minus start; start equal to end gives an empty string, and an
        // end before start makes the array size negative and throws.
        char[] str = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each stored short is widened to int with its sign, XORed with the key, and the cast
            // to char keeps only the low 16 bits, which is why negative stored values paired with
            // negative keys still produce ordinary characters; for instance -1 XOR -2 is 1.
            str[i] = (char) (FansProvider.encodedChars[start + i] ^ code);
        }
        return new String(str);
    }
}
