/*
 * Stores and reads contact rows through the content provider at Global.CONTACT.getContentUri(),
 * using only static methods on the app's ContentResolver. Every column name and where clause is
 * rebuilt at call time by decode from the ENCODED table. Every query, update and delete is
 * narrowed by an int type argument, so rows with the same phone under different types stay
 * separate. insert is the main writer: it calls existByPhone for each phone and then either
 * updates the name or inserts a new row. The two state updaters write one of the State constants.
 */
package com.bridanix.library.floatwindow.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bridanix.library.floatwindow.model.ContactModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ContactDbHelper  {

    public static final int STATE_UN_ADD = 1;
    public static final int STATE_ADDED = 2;
    public static final int STATE_NO_ADD = 3;

    /**
     * Character source for decode: a slice [start, end) of this table, each entry XORed with a
     * per-call key, yields the column names and selection clauses sent to the provider, so every
     * slice bound used below must stay within its length.
     */
    private static short[] ENCODED = {-8037, -8056, -8045, -8034, -8055, -8044, -8046, -8045, -8000, -7998, -27722, -27730,
            -27735, -27736, -27741, -27653, -27655, -27674, -27737, -27736, -27742, -27674, -27744, -27725, -27736,
            -27739, -27726, -27729, -27735, -27736, -27653, -27655, 7151, 7164, 7143, 7146, 7165, 7136, 7142, 7143,
            7092, 7094, 14298, 14274, 14277, 14276, 14287, 7099, 7092, 7096, 7088, 8105, 8120, 8111, 8107, 8126, 8111,
            8094, 8099, 8103, 8111, 7394, 7397, 7408, 7397, 7412, 24202, 24217, 24194, 24207, 24216, 24197, 24195,
            24194, 24273, 24275, 24268, 24205, 24194, 24200, 24268, 24223, 24216, 24205, 24216, 24201, 24273, 24275,
            19735, 19727, 19720, 19721, 19714, 21916, 21907, 21919, 21911, 23014, 23031, 23008, 23012, 23025, 23008,
            22993, 23020, 23016, 23008, 16783, 16776, 16797, 16776, 16793, -7461, -7461, -7461, -7461, -7537, -7441,
            -7441, -7537, -7482, -7482, -8274, -8266, -8271, -8272, -8261, -10514, -10527, -10515, -10523, -14979,
            -14994, -14987, -14984, -14993, -14990, -14988, -14987, -6360, -6343, -6354, -6358, -6337, -6354, -6369,
            -6366, -6362, -6354, -11352, -11345, -11334, -11345, -11330, -3159, -3151, -3146, -3145, -3140, -3100,
            -3098, -3079, -3144, -3145, -3139, -3079, -3137, -3156, -3145, -3142, -3155, -3152, -3146, -3145, -3100,
            -3098, -1400, -1401, -1397, -1405, -6965, -6957, -6956, -6955, -6946, -7034, -7036, -7013, -6950, -6955,
            -6945, -7013, -6947, -6962, -6955, -6952, -6961, -6958, -6956, -6955, -7034, -7036, -16261, -16260, -16279,
            -16260, -16275, -6359, -6351, -6346, -6345, -6340, -6300, -6298, -6279, -6344, -6345, -6339, -6279, -6337,
            -6356, -6345, -6342, -6355, -6352, -6346, -6345, -6300, -6298};

    /**
     * Source retention means the annotation is dropped after compiling, so nothing at runtime
     * stops an int outside the three constants from being stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * 清除
     * @param context   context
     */
    public static void clearContact(Context context, int type) {
        final ContentResolver resolver = context.getContentResolver();
        // Removes every row matching the decoded clause, with type as its only argument; the count
        // of deleted rows that delete returns is ignored.
        resolver.delete(Global.CONTACT.getContentUri(), decode(0, 10, -7939), new String[]{String.valueOf(type)});
    }

    /**
     * 根据手机号查询联系人是否存在
     * @param context   context
     * @param phone     phone
     * @return true 存在
     */
    public static boolean existByPhone(Context context, String phone, int type) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        boolean result = false;
        try {
            // The two selection arguments below bind to the clause's placeholders in order, phone
            // first, then type.
            final String SELECTION = decode(10, 32, -27706);
            cursor = resolver.query(Global.CONTACT.getContentUri(), null, SELECTION, new String[]{phone, String.valueOf(type)}, null);
            // Any match gives true, so duplicate rows for one phone still count as present. If the
            // query throws, the error is printed and result stays false, so a failing query reads
            // as absent and insert would then add a row.
            if (cursor != null && cursor.getCount() > 0)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the query succeeded, returned no rows
            // or threw.
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 查询所有联系人
     * @param context   context
     * @return  list
     */
    public static List<ContactModel> getAllContact(Context context, int type) {
        // Created before the query so callers get an empty list, never null, when nothing matches
        // or the query fails.
        List<ContactModel> contacts = new ArrayList<>();
        final ContentResolver resolver = context.getContentResolver();
        final String SELECTION = decode(32, 42, 7049);
        // Try-with-resources closes the cursor even when reading a row throws; a null cursor is
        // allowed by the resource statement and handled by the check below.
        try (Cursor cursor = resolver.query(Global.CONTACT.getContentUri(), null, SELECTION, new String[]{String.valueOf(type)}, null)) {
            if (cursor != null) {
                // moveToFirst is false for an empty result, which leaves the list empty.
                if (cursor.moveToFirst()) {
                    // Indices are looked up once before the loop. If a column is absent,
                    // getColumnIndex returns -1, the first read throws, the catch prints it, and
                    // the list keeps only the rows added so far.
                    int phoneIndex = cursor.getColumnIndex(decode(42, 47, 14250));
                    int nameIndex = cursor.getColumnIndex(decode(47, 51, 7125));
                    int lastTimeIndex = cursor.getColumnIndex(decode(51, 61, 8138));
                    int stateIndex = cursor.getColumnIndex(decode(61, 66, 7313));
                    do {
                        ContactModel contactModel = new ContactModel();
                        contactModel.phone = cursor.getString(phoneIndex);
                        contactModel.name = cursor.getString(nameIndex);
                        contactModel.lastTime = cursor.getString(lastTimeIndex);
                        contactModel.state = cursor.getInt(stateIndex);
                        contacts.add(contactModel);
                    } while(cursor.moveToNext());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * 根据加好友状态查询联系人
     * @param context       context
     * @param queryState    加好友状态
     * @return              联系人集合
     */
    public static List<ContactModel> getContactByState(Context context, int type, int queryState) {
        List<ContactModel> contacts = new ArrayList<>();
        final ContentResolver resolver = context.getContentResolver();
        // Selection arguments here go type first, then queryState, the opposite order from the
        // phone-based methods.
        final String SELECTION = decode(66, 88, 24300);
        try (Cursor cursor = resolver.query(Global.CONTACT.getContentUri(), null, SELECTION, new String[]{String.valueOf(type), String.valueOf(queryState)}, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Same column-to-field mapping as getAllContact, so both methods return models
                    // filled the same way.
                    int phoneIndex = cursor.getColumnIndex(decode(88, 93, 19815));
                    int nameIndex = cursor.getColumnIndex(decode(93, 97, 22002));
                    int lastTimeIndex = cursor.getColumnIndex(decode(97, 107, 22917));
                    int stateIndex = cursor.getColumnIndex(decode(107, 112, 16892));
                    do {
                        ContactModel contactModel = new ContactModel();
                        contactModel.phone = cursor.getString(phoneIndex);
                        contactModel.name = cursor.getString(nameIndex);
                        contactModel.lastTime = cursor.getString(lastTimeIndex);
                        contactModel.state = cursor.getInt(stateIndex);
                        contacts.add(contactModel);
                    } while(cursor.moveToNext());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return contacts;
    }

    // 插入联系人
    public static void insert(Context context, HashMap<String, String> map, int type) {
        // The timestamp is formatted once, so every row inserted by one call shares it; rows that
        // already exist only get their name updated and keep their old time.
        String lastTime = new SimpleDateFormat(decode(112, 122, -7518), Locale.CHINESE).format(new Date());
        Set<String> keys = map.keySet();
        // Each key costs one query plus one write: for a map of 3 phones where 1 already exists,
        // that is 3 queries, 1 update and 2 inserts. An empty map does nothing.
        for (String phone : keys) {
            String name = map.get(phone);
            if (existByPhone(context, phone, type)) {     // 联系人已存在
                updateNameByPhone(context, phone, name, type);
            } else {       // 插入
                final ContentResolver resolver = context.getContentResolver();
                final ContentValues values = new ContentValues();
                values.put(decode(122, 127, -8226), phone);
                values.put(decode(127, 131, -10624), name);
                // type is stored as an Integer, which is why the queries pass String.valueOf(type)
                // as their argument.
                values.put(decode(131, 139, -15077), type);
                values.put(decode(139, 149, -6325), lastTime);
                // A new row starts with 0 in this last column rather than one of the State
                // constants.
                values.put(decode(149, 154, -11301), 0);
                resolver.insert(Global.CONTACT.getContentUri(), values);
            }
        }
    }

    // 删除联系人
    public static void removeContact(Context context, List<String> phones, int type) {
        // One provider delete per phone, each limited to the given type; an empty list deletes
        // nothing.
        for(String phone: phones){
            final ContentResolver resolver = context.getContentResolver();
            resolver.delete(Global.CONTACT.getContentUri(), decode(154, 176, -3111), new String[]{phone, String.valueOf(type)});
        }
    }

    // 通过手机号更新联系人姓名
    public static void updateNameByPhone(Context context, String phone, String name, int type) {
        final ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(decode(176, 180, -1306), name);
        // Only rows matching both phone and type are renamed; the same phone under another type is
        // left as is.
        resolver.update(Global.CONTACT.getContentUri(), values, decode(180, 202, -6981), new String[]{phone, String.valueOf(type)});
    }

    // 通过手机号更新加好友状态
    public static void updateStateByPhone(Context context, String phone, @State int state, int type) {
        final ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(decode(202, 207, -16376), state);
        // Where arguments are phone, then type, as in updateNameByPhone.
        resolver.update(Global.CONTACT.getContentUri(), values, decode(207, 229, -6311), new String[]{phone, String.valueOf(type)});
    }
    // 通过手机号更新加好友状态
    public static void updateStateByPhone(Context context, List<String> phones, @State int state, int type) {
        // Each phone becomes a separate provider update, so N phones mean N calls and no atomicity
        // across them.
        for(String phone: phones){
            updateStateByPhone(context, phone, state, type);
        }
    }

    // Decodes a slice of the XOR-encoded string table.
    private static String decode(int start, int end, int key) {
        // The result has end minus start characters; equal bounds give an empty string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // The XOR runs on int values and the cast keeps the low 16 bits as a char; for
            // example, decode(0, 10, k) builds 10 characters from ENCODED[0] through ENCODED[9].
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
