package com.bridanix.library.floatwindow.db;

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
 * Content provider that sends each matched URI to one table of the database from SqliteDbHelper,
 * and notifies observers only when rows were actually written or removed.
 */
public class FloatProvider extends ContentProvider {
    private static final int                     CODE_ZOMBIE      = 1;
    private static final int                     CODE_CONTACT     = 2;

    /**
     * This array must stay above the static block below. Static fields initialize in source order,
     * so if the block came first, decode would hit NullPointerException during class loading.
     */
    private static short[] encodedChars = new short[]{
            (short) 12033, (short) 12038, (short) 12044, (short) 12036, (short) 12033, (short) 12046, (short) 12034, (short) 12042, (short) 6058, (short) 6055, (short) 6069, (short) 6066, (short) 6034, (short) 6063, (short) 6059, (short) 6051, (short) 1545, (short) 1555, (short) 1581, (short) 1537, (short) 1554, (short) 1547, (short) 7516, (short) 7492, (short) 7491, (short) 7490, (short) 7497, (short) 383, (short) 368, (short) 380, (short) 372, (short) 6816, (short) 6833, (short) 6822, (short) 6818, (short) 6839, (short) 6822, (short) 6807, (short) 6826, (short) 6830, (short) 6822, (short) 3007, (short) 2988, (short) 2999, (short) 3002, (short) 2989, (short) 2992, (short) 2998, (short) 2999, (short) -14923, (short) -14944, (short) -14941, (short) -14931, (short) -14940, (short) -14949, (short) -14930, (short) -14932, (short) -14941, (short) -14936, (short) -14940, (short) -14497, (short) -14518, (short) -14519, (short) -14521, (short) -14514, (short) -14488, (short) -14524, (short) -14523, (short) -14497, (short) -14518, (short) -14520, (short) -14497, (short) -26796, (short) -26815, (short) -26814, (short) -26804, (short) -26811, (short) -26781, (short) -26801, (short) -26802, (short) -26796, (short) -26815, (short) -26813, (short) -26796, (short) -25751, (short) -25774, (short) -25769, (short) -25774, (short) -25773, (short) -25781, (short) -25774, (short) -25828, (short) -25751, (short) -25746, (short) -25744, (short) -25828, (short) -22845, (short) -22826, (short) -22827, (short) -22821, (short) -22830, (short) -22803, (short) -22824, (short) -22822, (short) -22827, (short) -22818, (short) -22830, (short) -6369, (short) -6390, (short) -6391, (short) -6393, (short) -6386, (short) -6360, (short) -6396, (short) -6395, (short) -6369, (short) -6390, (short) -6392, (short) -6369, (short) -8884, (short) -8841, (short) -8846, (short) -8841, (short) -8842, (short) -8850, (short) -8841, (short) -8903, (short) -8884, (short) -8885, (short) -8875, (short) -8903, (short) -11637, (short) -11618, (short) -11619, (short) -11629, (short) -11622, (short) -11611, (short) -11632, (short) -11630, (short) -11619, (short) -11626, (short) -11622, (short) 6152, (short) 6173, (short) 6174, (short) 6160, (short) 6169, (short) 6207, (short) 6163, (short) 6162, (short) 6152, (short) 6173, (short) 6175, (short) 6152, (short) 7033, (short) 6978, (short) 6983, (short) 6978, (short) 6979, (short) 7003, (short) 6978, (short) 6924, (short) 7033, (short) 7038, (short) 7008, (short) 6924, (short) 15005, (short) 14984, (short) 14987, (short) 14981, (short) 14988, (short) 15027, (short) 14982, (short) 14980, (short) 14987, (short) 14976, (short) 14988, (short) 12543, (short) 12522, (short) 12521, (short) 12519, (short) 12526, (short) 12488, (short) 12516, (short) 12517, (short) 12543, (short) 12522, (short) 12520, (short) 12543, (short) 6458, (short) 6401, (short) 6404, (short) 6401, (short) 6400, (short) 6424, (short) 6401, (short) 6479, (short) 6458, (short) 6461, (short) 6435, (short) 6479, (short) 11065, (short) 11052, (short) 11055, (short) 11041, (short) 11048, (short) 11031, (short) 11042, (short) 11040, (short) 11055, (short) 11044, (short) 11048};

    private static final UriMatcher              sUriMatcher      = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Each map lists a column under its own name. SQLiteQueryBuilder then rejects any projection
     * that names another column, and a null projection selects exactly these columns.
     */
    private static final HashMap<String, String> sZombieProjectionMap  = new HashMap<String, String>();
    private static final HashMap<String, String> sContactProjectionMap = new HashMap<String, String>();
    static {
        String firstZombieColumn  = decode(0, 8, 12143);
        sZombieProjectionMap.put(firstZombieColumn, firstZombieColumn);
        String secondZombieColumn = decode(8, 16, 6086);
        sZombieProjectionMap.put(secondZombieColumn, secondZombieColumn);
        String thirdZombieColumn  = decode(16, 22, 1632);
        sZombieProjectionMap.put(thirdZombieColumn, thirdZombieColumn);

        String firstContactColumn  = decode(22, 27, 7468);
        sContactProjectionMap.put(firstContactColumn, firstContactColumn);
        String secondContactColumn = decode(27, 31, 273);
        sContactProjectionMap.put(secondContactColumn, secondContactColumn);
        String thirdContactColumn  = decode(31, 41, 6851);
        sContactProjectionMap.put(thirdContactColumn, thirdContactColumn);
        String fourthContactColumn = decode(41, 49, 3033);
        sContactProjectionMap.put(fourthContactColumn, fourthContactColumn);
    }

    private Context          mContext;
    private SQLiteDatabase   mDb;
    private ContentResolver  mResolver;
    private SqliteDbHelper mHelper;
    /**
     * Returns false when no Context is available yet, and onCreate reports that as a failed start.
     */
    private boolean initialize() {
        mContext = getContext();
        if (mContext == null) {
            return false;
        }
        mResolver = mContext.getContentResolver();
        mHelper   = SqliteDbHelper.get(mContext);
        mDb       = mHelper.getWritableDatabase();

        // URIs are registered here and not in the static block because the authority comes from
        // the package name, which needs a Context. Until this runs, match() returns NO_MATCH and
        // every operation throws IllegalArgumentException.
        sUriMatcher.addURI(Global.getAuthority(mContext), decode(49, 60, -14911), CODE_ZOMBIE);
        sUriMatcher.addURI(Global.getAuthority(mContext), decode(60, 72, -14549), CODE_CONTACT);

        return true;
    }


    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The whole batch shares one transaction. super.applyBatch calls insert, update and delete
        // on this provider, which all use the same mDb. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls back every operation in the batch.
        mDb.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            mDb.setTransactionSuccessful();
            return results;
        } finally {
            mDb.endTransaction();
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count;
        switch (sUriMatcher.match(uri)) {
            case CODE_ZOMBIE:
                count = mDb.delete(decode(96, 107, -22857), selection, selectionArgs);
                break;

            case CODE_CONTACT:
                count = mDb.delete(decode(72, 84, -26848), selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException(decode(84, 96, -25796) + uri);
        }

        // notifyChange is sent only when at least one row was deleted, so a no-op delete does not
        // wake observers.
        if (count > 0){
            mResolver.notifyChange(uri, null);
        }
        return count;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        long rowId;
        switch (sUriMatcher.match(uri)) {
            case CODE_ZOMBIE:
                rowId = mDb.insert(decode(131, 142, -11521), null, values);
                break;

            case CODE_CONTACT:
                rowId = mDb.insert(decode(107, 119, -6293), null, values);
                break;

            default:
                throw new IllegalArgumentException(decode(119, 131, -8935) + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure, and then null is returned with no
        // notification. On success the notification and the result both use the row URI, e.g. the
        // match URI plus /5 for rowId 5.
        if (rowId > 0) {
            Uri insertUri = ContentUris.withAppendedId(uri, rowId);
            mResolver.notifyChange(insertUri, null);
            return insertUri;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        try {
            // Any exception while opening the database becomes false instead of propagating out of
            // onCreate.
            return initialize();
        } catch (Exception e){
            return false;
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)){
            case CODE_ZOMBIE:
                qb.setTables(decode(166, 177, 15081));
                qb.setProjectionMap(sZombieProjectionMap);
                break;

            case CODE_CONTACT:
                qb.setTables(decode(142, 154, 6268));
                qb.setProjectionMap(sContactProjectionMap);
                break;

            default:
                throw new IllegalArgumentException(decode(154, 166, 6956) + uri);
        }

        // No groupBy or having is applied. Selection, its arguments and sortOrder pass through
        // unchanged.
        return qb.query(mDb, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count;
        switch (sUriMatcher.match(uri)) {
            case CODE_ZOMBIE:
                count = mDb.update(decode(201, 212, 11085), values, selection, selectionArgs);
                break;

            case CODE_CONTACT:
                count = mDb.update(decode(177, 189, 12427), values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException(decode(189, 201, 6511) + uri);
        }

        // Same rule as delete: observers hear about the URI only when a row changed.
        if (count > 0){
            mResolver.notifyChange(uri, null);
        }
        return count;
    }


    // Restores a string by XOR-ing a slice of encodedChars with the mask
    private static String decode(int start, int end, int mask) {
        // Length is end - start, so start must not exceed end and end must not exceed
        // encodedChars.length. The XOR is done on int and the char cast keeps the low 16 bits,
        // e.g. element 0x1234 with mask 0x1200 gives char 0x0034.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char)(encodedChars[start + i] ^ mask);
        }

        return new String(result);
    }
}
