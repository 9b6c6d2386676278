package com.bridanix.library.floatwindow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database file used by FloatProvider and creates its two tables the first time the file
 * is opened.
 */
final class SqliteDbHelper extends SQLiteOpenHelper {
    /**
     * Must stay the first static field: DB_NAME below decodes from it during class initialization.
     */
    private static short[] encodedChars = new short[]{
            (short) 9017, (short) 9011, (short) 9008, (short) 9022, (short) 9003, (short) 9073, (short) 9019, (short) 9021, (short) -31164, (short) -31147, (short) -31166, (short) -31162, (short) -31149, (short) -31166, (short) -31193, (short) -31149, (short) -31162, (short) -31163, (short) -31157, (short) -31166, (short) -31193, (short) -31117, (short) -31130, (short) -31131, (short) -31125, (short) -31134, (short) -31164, (short) -31128, (short) -31127, (short) -31117, (short) -31130, (short) -31132, (short) -31117, (short) -31193, (short) -31185, (short) -31144, (short) -31122, (short) -31133, (short) -31193, (short) -31154, (short) -31159, (short) -31149, (short) -31166, (short) -31168, (short) -31166, (short) -31147, (short) -31193, (short) -31145, (short) -31147, (short) -31154, (short) -31158, (short) -31162, (short) -31147, (short) -31138, (short) -31193, (short) -31156, (short) -31166, (short) -31138, (short) -31193, (short) -31162, (short) -31150, (short) -31149, (short) -31160, (short) -31154, (short) -31159, (short) -31164, (short) -31147, (short) -31166, (short) -31158, (short) -31166, (short) -31159, (short) -31149, (short) -31189, (short) -31113, (short) -31121, (short) -31128, (short) -31127, (short) -31134, (short) -31193, (short) -31149, (short) -31166, (short) -31137, (short) -31149, (short) -31189, (short) -31127, (short) -31130, (short) -31126, (short) -31134, (short) -31193, (short) -31149, (short) -31166, (short) -31137, (short) -31149, (short) -31189, (short) -31132, (short) -31115, (short) -31134, (short) -31130, (short) -31117, (short) -31134, (short) -31149, (short) -31122, (short) -31126, (short) -31134, (short) -31193, (short) -31149, (short) -31166, (short) -31137, (short) -31149, (short) -31189, (short) -31135, (short) -31118, (short) -31127, (short) -31132, (short) -31117, (short) -31122, (short) -31128, (short) -31127, (short) -31193, (short) -31154, (short) -31159, (short) -31149, (short) -31166, (short) -31168, (short) -31166, (short) -31147, (short) -31193, (short) -31165, (short) -31166, (short) -31167, (short) -31162, (short) -31150, (short) -31157, (short) -31149, (short) -31193, (short) -31177, (short) -31189, (short) -31116, (short) -31117, (short) -31130, (short) -31117, (short) -31134, (short) -31193, (short) -31154, (short) -31159, (short) -31149, (short) -31166, (short) -31168, (short) -31166, (short) -31147, (short) -31193, (short) -31165, (short) -31166, (short) -31167, (short) -31162, (short) -31150, (short) -31157, (short) -31149, (short) -31193, (short) -31177, (short) -31186, (short) -31172, (short) -14754, (short) -14769, (short) -14760, (short) -14756, (short) -14775, (short) -14760, (short) -14787, (short) -14775, (short) -14756, (short) -14753, (short) -14767, (short) -14760, (short) -14787, (short) -14743, (short) -14724, (short) -14721, (short) -14735, (short) -14728, (short) -14777, (short) -14734, (short) -14736, (short) -14721, (short) -14732, (short) -14728, (short) -14787, (short) -14795, (short) -14782, (short) -14732, (short) -14727, (short) -14787, (short) -14764, (short) -14765, (short) -14775, (short) -14760, (short) -14758, (short) -14760, (short) -14769, (short) -14787, (short) -14771, (short) -14769, (short) -14764, (short) -14768, (short) -14756, (short) -14769, (short) -14780, (short) -14787, (short) -14762, (short) -14760, (short) -14780, (short) -14787, (short) -14756, (short) -14776, (short) -14775, (short) -14766, (short) -14764, (short) -14765, (short) -14754, (short) -14769, (short) -14760, (short) -14768, (short) -14760, (short) -14765, (short) -14775, (short) -14799, (short) -14733, (short) -14732, (short) -14722, (short) -14730, (short) -14733, (short) -14724, (short) -14736, (short) -14728, (short) -14787, (short) -14775, (short) -14760, (short) -14779, (short) -14775, (short) -14799, (short) -14735, (short) -14724, (short) -14738, (short) -14743, (short) -14775, (short) -14732, (short) -14736, (short) -14728, (short) -14787, (short) -14775, (short) -14760, (short) -14779, (short) -14775, (short) -14799, (short) -14732, (short) -14738, (short) -14768, (short) -14724, (short) -14737, (short) -14730, (short) -14787, (short) -14764, (short) -14765, (short) -14775, (short) -14760, (short) -14758, (short) -14760, (short) -14769, (short) -14787, (short) -14759, (short) -14760, (short) -14757, (short) -14756, (short) -14776, (short) -14767, (short) -14775, (short) -14787, (short) -14803, (short) -14796, (short) -14810, (short) -10731, (short) -10721, (short) -10724, (short) -10734, (short) -10745, (short) -10659, (short) -10729, (short) -10735
    };

    private static String DB_NAME = decode(280, 288, -10637);


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files. onUpgrade is empty, so
     * those files would keep the version-1 tables while new installs get whatever onCreate builds.
     */
    private static final int     DB_VERSION = 1;
    private static SqliteDbHelper sHelper;

    private SqliteDbHelper(Context context) {
        // The file name is decoded from the first eight entries. A null factory selects the
        // default cursor factory.
        super(context, decode(0, 8, 9055), null, DB_VERSION);
    }

    private void createTableContact(SQLiteDatabase db) {
        // execSQL runs a single statement and returns nothing. A failure surfaces as SQLException.
        db.execSQL(decode(8, 162, -31225));
    }
    private void createTableZombie(SQLiteDatabase db) {
        db.execSQL(
                decode(162, 280, -14819));
    }

    /**
     * Synchronized lazy singleton, so every caller in the process shares one helper and one
     * database connection. Only the first call's context is used; later context arguments are
     * ignored.
     */
    public static synchronized SqliteDbHelper get(Context context) {
        if (sHelper == null) {
            sHelper = new SqliteDbHelper(context);
        }
        return sHelper;
    }

    /**
     * Runs only when the database file does not exist yet. SQLiteOpenHelper wraps this in a
     * transaction, so if either statement fails, neither table is kept and the next open runs
     * onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableContact(db);
        createTableZombie(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Restores a string by XOR-ing a slice of encodedChars with the mask
    private static String decode(int start, int end, int mask) {
        // Same rule as the other decode copies: the slice from start up to end must lie inside
        // encodedChars.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char)(encodedChars[start + i] ^ mask);
        }

        return new String(result);
    }
}
