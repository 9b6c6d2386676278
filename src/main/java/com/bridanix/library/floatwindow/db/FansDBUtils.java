/*
 * Reads and writes rows of one content-provider table of contact records, reached through the URI
 * and authority that Fans returns for the given Context. Each public method builds its own
 * selection text, column names and sort order through decodeString over the shared encodedData
 * table, and binds its filter values as selection arguments. Results are mapped from cursor rows
 * into WeChatContactModel objects, or from model fields into ContentValues. The update-by-mobile
 * and update-by-value methods first run this class's existence check or lookup and insert when
 * nothing matches, so one call can make two provider requests. Failures are mostly caught and
 * turned into -1, 0, false or an empty list instead of being thrown.
 */
package com.bridanix.library.floatwindow.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bridanix.library.floatwindow.db.provider.Fans;
import com.bridanix.library.floatwindow.model.WeChatContactModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 客户资料工具类
 */

public class FansDBUtils {
    /**
     * Sets one column, named by decodeString, to fan_base on every row matched by a one-argument
     * selection bound to binding. A null context is not checked, and getContentResolver throws
     * before the try is reached.
     */
    public static int dataMigration(Context context, int binding, int fan_base) {
        int re = -1;

        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(decodeString(0, 11, 31931), fan_base);
        try {
            String where = decodeString(11, 24, 27853);
            // re stays -1 only when the update throws; zero matching rows gives 0, so callers can
            // tell a failure from no match.
            re = resolver.update(Fans.WeChatContactList.getContentUri(context),
                    values, where, new String[]{String.valueOf(binding)});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return re;
    }

    //删除该客户
    public static boolean deleteWeChatContactByWeChatId(Context context, String weChatId, int func) {
        // Delegates with a decoded column name, so only rows matching both weChatId and func are
        // targeted; a null or empty weChatId makes the delegate return false without any provider
        // call.
        return deleteWeChatContactsByValue(context,
                decodeString(24, 33, -1370), weChatId, func);
    }

    //删除多组客户
    public static boolean deleteWeChatContactsByFunc(Context context, int func) {
        // A null context returns false before any provider access.
        if (context == null) {
            return false;
        }
        boolean result = false;

        ContentResolver resolver = context.getContentResolver();
        String where = decodeString(33, 46, -11884);
        try {
            resolver.delete(Fans.WeChatContactList.getContentUri(context),
                    where, new String[]{String.valueOf(func)});

            // true only means the delete did not throw; the count of deleted rows is discarded, so
            // a delete that matched nothing also returns true.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 批量删除客户信息
     */
    public static boolean deleteWeChatContactsByMobile(Context context,
                                                       List<WeChatContactModel> datas) {
        // A null context or a null list returns false at once.
        if (context == null || datas == null) {
            return false;
        }
        boolean result = false;
        try {

            // An empty list skips the batch entirely and leaves result false.
            if (!datas.isEmpty()) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // One two-argument selection is shared by every operation; each operation binds
                // that model's mobile first and belong_func second, matching the argument order
                // the decoded clause expects.
                String where = decodeString(46, 72, 13660);
                for (WeChatContactModel model : datas) {
                    // One delete operation is built per model; withYieldAllowed(true) lets the
                    // provider yield its transaction after this operation during a long batch.
                    ContentProviderOperation operation = ContentProviderOperation
                            .newDelete(Fans.WeChatContactList.getContentUri(context))
                            .withSelection(where, new String[]{model.mobile, String.valueOf(model.belong_func)})
                            .withYieldAllowed(true)
                            .build();
                    operations.add(operation);
                }

                try {
                    // The batch goes to the authority from Fans, which must be the authority of
                    // the URI used in every operation; result becomes true only when the whole
                    // batch returns without throwing.
                    context.getContentResolver().applyBatch(Fans.getAuthority(context), operations);
                    result = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // Any other exception, such as a null model in the list failing on model.mobile, is
        // swallowed by the outer catch and leaves result false.
        return result;
    }

    /**
     * 批量删除指定客户信息
     */
    public static boolean deleteWeChatContactsByValue(Context context, String columns, String value, int belong_func) {
        // An empty or null value returns false before the delete is built.
        if (context == null || TextUtils.isEmpty(value)) {
            return false;
        }
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();

        // The caller's column text is concatenated unchanged in front of the decoded pieces, while
        // value and belong_func are bound as the two selection arguments in that order.
        String where = columns + decodeString(72, 79, -29345)
                + decodeString(79, 90, -30757) + decodeString(90, 92, -31071);
        try {
            resolver.delete(Fans.WeChatContactList.getContentUri(context), where, new String[]{value, String.valueOf(belong_func)});
            // true means the delete call did not throw, not that any row was removed.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 批量删除该功能下所有客户
     */
    public static int deleteWeChatContactsByfunc(Context context, int func) {
        // Unlike deleteWeChatContactsByFunc, this returns the deleted-row count, with -1 for a
        // null context or for any exception, which is caught without logging.
        if (context == null) {
            return -1;
        }

        int re = -1;
        String where = decodeString(92, 105, 31948);
        try {
            re = context.getContentResolver().delete(Fans.WeChatContactList.getContentUri(context),
                    where, new String[]{"" + func});
        } catch (Exception e) {
        }

        return re;
    }

    //获取满足条件的客户
    public static ArrayList<WeChatContactModel> getAllWeChatContacts(Context context, int mode, int func) {
        // The list exists before the query, so the method returns an empty list, never null, on no
        // rows or on a caught exception; context must be non-null because getContentResolver runs
        // outside the try.
        ArrayList<WeChatContactModel> datas = new ArrayList<>();
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();

        try {
            // A mode of -1 acts as a wildcard: that branch uses a one-argument selection on func
            // only, while any other mode binds mode then func. For example (ctx, -1, 3) binds only
            // "3", and (ctx, 2, 3) binds "2" then "3"; each branch passes its own decoded sort
            // order.
            if (mode != -1) {
                String where = decodeString(147, 171, -7112);
                cursor = resolver.query(Fans.WeChatContactList.getContentUri(context), null, where,
                        new String[]{String.valueOf(mode), String.valueOf(func)},
                        decodeString(171, 187, -7657));
            } else {
                String where = decodeString(187, 200, -9077);
                cursor = resolver.query(Fans.WeChatContactList.getContentUri(context), null, where,
                        new String[]{String.valueOf(func)},
                        decodeString(200, 216, -10228));
            }

            // When moveToFirst fails there are no rows and the list stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                // Column positions are looked up once before the loop instead of once per row; if
                // a later read throws, the catch below keeps whatever models were already added.
                int _idIndex = cursor.getColumnIndex(decodeString(216, 219, -6442));
                int wechatIDIndex = cursor.getColumnIndex(decodeString(219, 228, -8204));
                int nameIndex = cursor.getColumnIndex(decodeString(228, 232, -9144));
                int aliasIdex = cursor.getColumnIndex(decodeString(232, 237, -3050));
                int mobileIndex = cursor.getColumnIndex(decodeString(237, 243, -817));
                int sexIndex = cursor.getColumnIndex(decodeString(243, 246, -3238));
                int provinceIndex = cursor.getColumnIndex(decodeString(246, 254, -8602));
                int cityIndex = cursor.getColumnIndex(decodeString(254, 258, -8637));
                int tagsIndex = cursor.getColumnIndex(decodeString(258, 262, -5228));
                int createTimeIndex = cursor.getColumnIndex(decodeString(262, 273, -4843));
                int modeIndex = cursor.getColumnIndex(decodeString(273, 277, -7520));
                int let_addtImgIndex = cursor.getColumnIndex(decodeString(277, 285, -7409));
                int belong_funcIndex = cursor.getColumnIndex(decodeString(285, 296, -7174));
                int head_urlIndex = cursor.getColumnIndex(decodeString(296, 304, -1549));

                do {
                    // belong_func is read first because the model constructor takes it; the other
                    // fields are assigned after construction, and add_time comes from the
                    // let_addtImgIndex column.
                    WeChatContactModel model = new WeChatContactModel(cursor.getInt(belong_funcIndex));

                    model._id = cursor.getInt(_idIndex);
                    model.wechat_id = cursor.getString(wechatIDIndex);
                    model.name = cursor.getString(nameIndex);
                    model.alias = cursor.getString(aliasIdex);
                    model.mobile = cursor.getString(mobileIndex);
                    model.province = cursor.getString(provinceIndex);
                    model.city = cursor.getString(cityIndex);
                    model.tags = cursor.getString(tagsIndex);
                    model.sex = cursor.getInt(sexIndex);
                    model.create_time = cursor.getLong(createTimeIndex);
                    model.add_time = cursor.getLong(let_addtImgIndex);
                    model.mode = cursor.getInt(modeIndex);
                    model.head_url = cursor.getString(head_urlIndex);
                    datas.add(model);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on success, on an empty result and on an
            // exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }

        return datas;
    }

    /**
     * 获取今日添加客户数
     */
    public static int getTodayAddWeChatContactsCount(Context context, int func) {
        // Builds text from today's year, month and day taken from the default-zone Calendar,
        // parses it with a decoded pattern, and binds the resulting epoch milliseconds and func to
        // the query; the result is that query's row count.
        int count = 0;
        Cursor cursor = null;
        Calendar calendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        String separator = decodeString(304, 305, 26111);
        // Calendar.MONTH is zero-based, so 1 is added: month index 0 is written as 1 and 11 as 12.
        // Month and day are appended as plain integers without zero padding, with a decoded
        // one-character separator and a decoded suffix.
        sb.append(calendar.get(Calendar.YEAR)).append(separator).append(calendar.get(Calendar.MONTH) + 1)
                .append(separator).append(calendar.get(Calendar.DAY_OF_MONTH)).append(decodeString(305, 314, 31501));
        // SimpleDateFormat here uses the default locale and time zone, so the parsed instant
        // depends on the device's zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(decodeString(314, 333, 26359));
        ContentResolver resolver = context.getContentResolver();
        try {
            // Text the pattern cannot parse raises ParseException, which the catch turns into 0,
            // the same value as no matching rows.
            Date date = dateFormat.parse(sb.toString());

            long add_time = date.getTime();

            String where = decodeString(333, 362, 30121);
            cursor = resolver.query(Fans.WeChatContactList.getContentUri(context), null, where,
                    new String[]{String.valueOf(add_time), String.valueOf(func)}, null);

            // Only the row count is used and no columns are read; a null cursor leaves count at 0.
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } catch (Throwable e) {
            // errors are swallowed as well
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    //获取指定客户
    public static List<WeChatContactModel> getWeChatContactByValue(Context context,
                                                                   String selection, String value, int belong_func) {
        // funcColumn is decoded once and used both in the selection and for the column-index
        // lookup, so both always name the same column.
        String funcColumn = decodeString(362, 373, -25616);
        ArrayList<WeChatContactModel> result = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The caller's selection text is extended with decoded text around funcColumn; value
            // and belong_func are bound in that order, filling the argument slots in the order
            // they appear in the combined text.
            selection = selection + decodeString(373, 380, -29444)
                    + funcColumn + decodeString(380, 382, -28104);
            cursor = resolver.query(Fans.WeChatContactList.getContentUri(context), null, selection,
                    new String[]{value, String.valueOf(belong_func)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int _idIndex = cursor.getColumnIndex(decodeString(382, 385, -29037));
                int wechatIDIndex = cursor.getColumnIndex(decodeString(385, 394, -27698));
                int nameIndex = cursor.getColumnIndex(decodeString(394, 398, -29221));
                int aliasIdex = cursor.getColumnIndex(decodeString(398, 403, -18350));
                int mobileIndex = cursor.getColumnIndex(decodeString(403, 409, -17319));
                int sexIndex = cursor.getColumnIndex(decodeString(409, 412, -26164));
                int provinceIndex = cursor.getColumnIndex(decodeString(412, 420, -31837));
                int cityIndex = cursor.getColumnIndex(decodeString(420, 424, -32392));
                int tagsIndex = cursor.getColumnIndex(decodeString(424, 428, -29927));
                int createTimeIndex = cursor.getColumnIndex(decodeString(428, 439, -27211));
                int modeIndex = cursor.getColumnIndex(decodeString(439, 443, -30446));
                int let_addtImgIndex = cursor.getColumnIndex(decodeString(443, 451, -25987));
                int belong_fuclIndex = cursor.getColumnIndex(funcColumn);
                int head_urlIndex = cursor.getColumnIndex(decodeString(451, 459, -30858));

                do {
                    // Rows are mapped into models the same way as in getAllWeChatContacts, with
                    // belong_func read first for the constructor.
                    WeChatContactModel model = new WeChatContactModel(cursor.getInt(belong_fuclIndex));

                    model._id = cursor.getInt(_idIndex);
                    model.wechat_id = cursor.getString(wechatIDIndex);
                    model.name = cursor.getString(nameIndex);
                    model.alias = cursor.getString(aliasIdex);
                    model.mobile = cursor.getString(mobileIndex);
                    model.province = cursor.getString(provinceIndex);
                    model.city = cursor.getString(cityIndex);
                    model.tags = cursor.getString(tagsIndex);
                    model.sex = cursor.getInt(sexIndex);
                    model.create_time = cursor.getLong(createTimeIndex);
                    model.add_time = cursor.getLong(let_addtImgIndex);
                    model.mode = cursor.getInt(modeIndex);
                    model.head_url = cursor.getString(head_urlIndex);
                    result.add(model);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty list means either no match or a caught failure, and updatePhotoContactByValue
        // treats both as no match and inserts.
        return result;
    }

    /**
     * 判断该号码是否在指定组
     */
    public static boolean hasWeChatContactByMobile(Context context, String mobile, int belong_func) {
        // Delegates to the generic existence check, passing a decoded column name with mobile as
        // the value.
        return hasWeChatContactByValue(context, decodeString(459, 465, -13577), mobile, belong_func);
    }

    /**
     * Builds a two-argument selection from the caller's column text plus decoded pieces and
     * reports whether the query returned at least one row. A thrown exception or a null cursor
     * gives false, and unlike deleteWeChatContactsByValue an empty value is not rejected first.
     */
    public static boolean hasWeChatContactByValue(Context context, String column, String value, int belong_func) {
        boolean result = false;
        Cursor cursor = null;

        ContentResolver resolver = context.getContentResolver();
        try {
            String where = column + decodeString(465, 472, 22357)
                    + decodeString(472, 483, 20364) + decodeString(483, 485, 28890);
            // All columns are fetched even though only the row count is read.
            cursor = resolver.query(Fans.WeChatContactList.getContentUri(context), null, where,
                    new String[]{value, String.valueOf(belong_func)}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 判断该微信号码是否存在
     */
    public static boolean hasWeChatContactByWeChatId(Context context, String wechat_id, int belong_func) {
        // Delegates to the generic existence check, passing a decoded column name with wechat_id
        // as the value.
        return hasWeChatContactByValue(context, decodeString(485, 494, -21427), wechat_id, belong_func);
    }

    //新增加客户信息
    public static boolean insertWeChatContact(Context context, WeChatContactModel model) {
        // Copies thirteen model fields into ContentValues under decoded column names; model._id is
        // not among them. The context must be non-null because no check precedes
        // getContentResolver.
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(decodeString(494, 503, -31944), model.wechat_id);
        values.put(decodeString(503, 507, -27706), model.name);
        values.put(decodeString(507, 512, -27387), model.alias);
        values.put(decodeString(512, 518, -24699), model.mobile);
        values.put(decodeString(518, 521, -23811), model.sex);
        values.put(decodeString(521, 529, -25268), model.province);
        values.put(decodeString(529, 533, -26123), model.city);
        values.put(decodeString(533, 537, -31161), model.tags);
        values.put(decodeString(537, 548, -25450), model.create_time);
        values.put(decodeString(548, 552, -30783), model.mode);
        values.put(decodeString(552, 560, -27765), model.add_time);
        values.put(decodeString(560, 571, -26264), model.belong_func);
        values.put(decodeString(571, 579, -31875), model.head_url);

        try {
            // A non-null Uri from insert counts as success; a null Uri or any exception returns
            // false.
            if (resolver.insert(Fans.WeChatContactList.getContentUri(context), values) != null) {
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //批量插入客户信息
    public static int insertWeChatContactsByMobile(Context context, List<WeChatContactModel> datas) {
        // A null context, a null list or an empty list returns 0 without any provider call.
        int size = 0;
        if (context == null || datas == null || datas.isEmpty()) {
            return size;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (WeChatContactModel model : datas) {
            // Each model costs one existence query before anything is queued, and models whose
            // mobile already exists within their belong_func are skipped. Models repeated inside
            // datas are all queued, because the check only sees rows already stored.
            if (!hasWeChatContactByMobile(context, model.mobile, model.belong_func)) {
                ContentValues values = new ContentValues();
                // The same thirteen fields as in insertWeChatContact are written, each under a
                // column name decoded from its own slice.
                values.put(decodeString(579, 588, 5794), model.wechat_id);
                values.put(decodeString(588, 592, 13774), model.name);
                values.put(decodeString(592, 597, 670), model.alias);
                values.put(decodeString(597, 603, 1074), model.mobile);
                values.put(decodeString(603, 606, 3545), model.sex);
                values.put(decodeString(606, 614, 6992), model.province);
                values.put(decodeString(614, 618, 1709), model.city);
                values.put(decodeString(618, 622, 12501), model.tags);
                values.put(decodeString(622, 633, 12866), model.create_time);
                values.put(decodeString(633, 637, 3313), model.mode);
                values.put(decodeString(637, 645, 4211), model.add_time);
                values.put(decodeString(645, 656, 14040), model.belong_func);
                values.put(decodeString(656, 664, 4623), model.head_url);

                ContentProviderOperation operation = ContentProviderOperation
                        .newInsert(Fans.WeChatContactList.getContentUri(context))
                        .withValues(values)
                        .withYieldAllowed(true)
                        .build();
                operations.add(operation);
            }
        }

        try {
            // The batch is applied even when every model was skipped; size is the number of
            // results applyBatch returns, and stays 0 if it throws.
            ContentProviderResult[] pd = context.getContentResolver().applyBatch(Fans.getAuthority(context), operations);
            size = pd.length;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // errors are swallowed as well
        }
        return size;
    }

    /**
     * Writes only the one decoded column, set to name, on rows matched by mobile and func in that
     * order; returns the update count, or -1 when the update throws.
     */
    public static int updateContactNameByMobile(Context context, int func, String mobile, String name) {
        int re = -1;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(decodeString(664, 668, -8453), name);

        try {
            String where = decodeString(668, 694, -9969);
            re = resolver.update(Fans.WeChatContactList.getContentUri(context),
                    values, where, new String[]{mobile, String.valueOf(func)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * 更新该客户
     */
    public static int updatePhotoContactById(Context context, WeChatContactModel newContact) {

        // Overwrites all thirteen fields on rows matched by the model's wechat_id and belong_func.
        // A null string field is stored as a null in ContentValues and so clears that column; -1
        // means the update threw.
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(decodeString(694, 703, -31818), newContact.wechat_id);
        values.put(decodeString(703, 707, -20509), newContact.name);
        values.put(decodeString(707, 712, -17739), newContact.alias);
        values.put(decodeString(712, 718, -32453), newContact.mobile);
        values.put(decodeString(718, 721, -16829), newContact.sex);
        values.put(decodeString(721, 729, -23797), newContact.province);
        values.put(decodeString(729, 733, -31785), newContact.city);
        values.put(decodeString(733, 737, -20171), newContact.tags);
        values.put(decodeString(737, 748, -30971), newContact.create_time);
        values.put(decodeString(748, 752, -19713), newContact.mode);
        values.put(decodeString(752, 760, -19318), newContact.add_time);
        values.put(decodeString(760, 771, -16787), newContact.belong_func);
        values.put(decodeString(771, 779, -18945), newContact.head_url);

        int update = -1;
        try {
            String where = decodeString(779, 808, -17227);
            update = resolver.update(Fans.WeChatContactList.getContentUri(context),
                    values, where,
                    new String[]{newContact.wechat_id, String.valueOf(newContact.belong_func)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return update;
    }

    public static int updatePhotoContactByMobile(Context context, WeChatContactModel newContact) {

        // Upsert: when no row has this mobile within belong_func, the model is inserted and 1 or 0
        // reports the insert. Otherwise the update count, or -1 on failure, is returned, so a
        // result of 1 alone does not show which path ran.
        if (!hasWeChatContactByMobile(context, newContact.mobile, newContact.belong_func)) {
            //插入
            if (insertWeChatContact(context, newContact)) {
                return 1;
            } else {
                return 0;
            }
        }

        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(decodeString(808, 817, 16717), newContact.wechat_id);
        // name and alias are written only when non-empty, so blank values keep the stored ones.
        // province, city, tags and head_url are always written, even when null.
        if (!TextUtils.isEmpty(newContact.name)) {
            values.put(decodeString(817, 821, 18685), newContact.name);
        }

        if (!TextUtils.isEmpty(newContact.alias)) {
            values.put(decodeString(821, 826, 17214), newContact.alias);
        }
        values.put(decodeString(826, 832, 29997), newContact.mobile);
        values.put(decodeString(832, 835, 21611), newContact.sex);
        values.put(decodeString(835, 843, 19561), newContact.province);
        values.put(decodeString(843, 847, 21537), newContact.city);
        values.put(decodeString(847, 851, 18222), newContact.tags);

        // A create_time or add_time of zero or less counts as unset and leaves the stored value
        // unchanged; for example add_time 0 skips the column, while any positive value replaces
        // it.
        if (newContact.create_time > 0) {
            values.put(decodeString(851, 862, 29604), newContact.create_time);
        }

        values.put(decodeString(862, 866, 30492), newContact.mode);

        if (newContact.add_time > 0) {
            values.put(decodeString(866, 874, 17052), newContact.add_time);
        }

        values.put(decodeString(874, 885, 17823), newContact.belong_func);
        values.put(decodeString(885, 893, 24307), newContact.head_url);

        int update = -1;
        try {

            // The update is keyed by mobile and belong_func, the same pair the existence check
            // used, so it targets the rows that check found.
            String where = decodeString(893, 919, 21288);
            update = resolver.update(Fans.WeChatContactList.getContentUri(context),
                    values, where,
                    new String[]{newContact.mobile, String.valueOf(newContact.belong_func)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return update;
    }

    //根据指定栏目更新客户
    public static int updatePhotoContactByValue(Context context, String selection, String value, WeChatContactModel newContact) {

        // The matching rows are read in full only to test whether the list is empty; an empty
        // list, whether from no match or from a caught query failure, leads to an insert.
        List<WeChatContactModel> models = getWeChatContactByValue(context, selection, value, newContact.belong_func);

        if (models.isEmpty()) {
            //插入
            if (insertWeChatContact(context, newContact)) {
                return 1;
            } else {
                return 0;
            }
        }

        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        // Unlike the mobile variant, every field is written unconditionally, so blank or zero
        // fields in newContact replace the stored values.
        values.put(decodeString(919, 928, 27865), newContact.wechat_id);
        values.put(decodeString(928, 932, 32037), newContact.name);
        values.put(decodeString(932, 937, 29550), newContact.alias);
        values.put(decodeString(937, 943, 28992), newContact.mobile);
        values.put(decodeString(943, 946, 28256), newContact.sex);
        values.put(decodeString(946, 954, 24787), newContact.province);
        values.put(decodeString(954, 958, 25356), newContact.city);
        values.put(decodeString(958, 962, 26973), newContact.tags);
        values.put(decodeString(962, 973, 26775), newContact.create_time);
        values.put(decodeString(973, 977, 31213), newContact.mode);
        values.put(decodeString(977, 985, 24655), newContact.add_time);
        // funcColumn is shared by the written values and the selection, so both refer to the same
        // column.
        String funcColumn = decodeString(985, 996, 25500);
        values.put(funcColumn, newContact.belong_func);
        values.put(decodeString(996, 1004, 28140), newContact.head_url);

        int update = -1;
        try {
            // The selection is built the same way as in getWeChatContactByValue, so the update
            // targets the rows that lookup matched, unless the table changed between the two
            // calls.
            String where = selection + decodeString(1004, 1011, 25486)
                    + funcColumn + decodeString(1011, 1013, 27432);
            update = resolver.update(Fans.WeChatContactList.getContentUri(context),
                    values, where,
                    new String[]{value, String.valueOf(newContact.belong_func)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return update;
    }

    /**
     * Deletes with a three-argument selection bound to func, firstValue and secondValue in that
     * order. Returns the count, or -1 for a null context or any exception, which is caught without
     * logging.
     */
    public static int deleteWeChatContactsByfunc(Context context, int func, String firstValue, String secondValue) {
        if (context == null) {
            return -1;
        }

        int re = -1;
        String where = decodeString(105, 147, 27240);
        try {
            re = context.getContentResolver().delete(Fans.WeChatContactList.getContentUri(context),
                    where, new String[]{"" + func, firstValue, secondValue});
        } catch (Exception e) {
        }

        return re;
    }


    //批量更新客户信息
    public static void updatePhotoContactByMobile(Context context, List<WeChatContactModel> models) {

        // Each model is upserted separately, with its own existence query followed by an insert or
        // update. The per-item results are discarded, so callers cannot see which items failed,
        // and a null list throws.
        for (WeChatContactModel model : models) {
            updatePhotoContactByMobile(context, model);
        }
    }

    /**
     * Holds the encoded characters of every column name, selection, sort order and format string
     * used above. Each call site names a half-open slice and its own key, and the slices are laid
     * end to end, for example 0 to 11 followed by 11 to 24.
     */
    private static short[] encodedData = {31961, 31966, 31959, 31956, 31957, 31964, 31972, 31965, 31950, 31957, 31960, 27823,
            27816, 27809, 27810, 27811, 27818, 27794, 27819, 27832, 27811, 27822, 27888, 27890, -1327, -1341, -1339,
            -1330, -1337, -1326, -1287, -1329, -1342, -11786, -11791, -11784, -11781, -11782, -11789, -11829, -11790,
            -11807, -11782, -11785, -11863, -11861, 13617, 13619, 13630, 13621, 13616, 13625, 13665, 13667, 13692,
            13629, 13618, 13624, 13692, 13630, 13625, 13616, 13619, 13618, 13627, 13571, 13626, 13609, 13618, 13631,
            13665, 13667, -29342, -29344, -29313, -29378, -29391, -29381, -29313, -30791, -30786, -30793, -30796,
            -30795, -30788, -30844, -30787, -30802, -30795, -30792, -31076, -31074, 31918, 31913, 31904, 31907, 31906,
            31915, 31891, 31914, 31929, 31906, 31919, 31985, 31987, 27146, 27149, 27140, 27143, 27142, 27151, 27191,
            27150, 27165, 27142, 27147, 27221, 27223, 27208, 27145, 27142, 27148, 27208, 27142, 27145, 27141, 27149,
            27221, 27223, 27208, 27145, 27142, 27148, 27208, 27147, 27162, 27149, 27145, 27164, 27149, 27191, 27164,
            27137, 27141, 27149, 27221, 27223, -7083, -7081, -7076, -7075, -7163, -7161, -7144, -7079, -7082, -7076,
            -7144, -7078, -7075, -7084, -7081, -7082, -7073, -7065, -7074, -7091, -7082, -7077, -7163, -7161, -7564,
            -7579, -7566, -7562, -7581, -7566, -7608, -7581, -7554, -7558, -7566, -7625, -7597, -7598, -7612, -7596,
            -8983, -8978, -8985, -8988, -8987, -8980, -9004, -8979, -8962, -8987, -8984, -9034, -9036, -10129, -10114,
            -10135, -10131, -10120, -10135, -10157, -10120, -10139, -10143, -10135, -10196, -10168, -10167, -10145,
            -10161, -6519, -6465, -6478, -8317, -8303, -8297, -8292, -8299, -8320, -8277, -8291, -8304, -9178, -9175,
            -9179, -9171, -2953, -2950, -2945, -2953, -2971, -862, -864, -851, -858, -861, -854, -3287, -3265, -3294,
            -8682, -8684, -8695, -8688, -8689, -8696, -8699, -8701, -8672, -8662, -8649, -8646, -5152, -5131, -5133,
            -5145, -4746, -4761, -4752, -4748, -4767, -4752, -4790, -4767, -4740, -4744, -4752, -7475, -7473, -7484,
            -7483, -7314, -7317, -7317, -7344, -7301, -7322, -7326, -7318, -7272, -7265, -7274, -7275, -7276, -7267,
            -7259, -7268, -7281, -7276, -7271, -1637, -1642, -1646, -1641, -1620, -1658, -1663, -1633, 26066, 31520,
            31549, 31549, 31520, 31549, 31549, 31520, 31549, 31549, 26254, 26254, 26254, 26254, 26330, 26298, 26298,
            26330, 26259, 26259, 26330, 26303, 26303, 26330, 26266, 26266, 26330, 26244, 26244, 30152, 30157, 30157,
            30198, 30173, 30144, 30148, 30156, 30103, 30100, 30102, 30089, 30152, 30151, 30157, 30089, 30155, 30156,
            30149, 30150, 30151, 30158, 30198, 30159, 30172, 30151, 30154, 30100, 30102, -25710, -25707, -25700, -25697,
            -25698, -25705, -25681, -25706, -25723, -25698, -25709, -29503, -29501, -29476, -29539, -29550, -29544,
            -29476, -28155, -28153, -28980, -28934, -28937, -27719, -27733, -27731, -27738, -27729, -27718, -27759,
            -27737, -27734, -29259, -29254, -29258, -29250, -18381, -18370, -18373, -18381, -18399, -17356, -17354,
            -17349, -17360, -17355, -17348, -26177, -26199, -26188, -31789, -31791, -31796, -31787, -31798, -31795,
            -31808, -31802, -32485, -32495, -32500, -32511, -29843, -29832, -29826, -29846, -27178, -27193, -27184,
            -27180, -27199, -27184, -27158, -27199, -27172, -27176, -27184, -30337, -30339, -30346, -30345, -26084,
            -26087, -26087, -26078, -26103, -26092, -26096, -26088, -30946, -30957, -30953, -30958, -30935, -30973,
            -30972, -30950, -13670, -13672, -13675, -13666, -13669, -13678, 22376, 22378, 22389, 22324, 22331, 22321,
            22389, 20462, 20457, 20448, 20451, 20450, 20459, 20435, 20458, 20473, 20450, 20463, 28903, 28901, -21446,
            -21464, -21458, -21467, -21460, -21447, -21486, -21468, -21463, -31921, -31907, -31909, -31920, -31911,
            -31924, -31897, -31919, -31908, -27736, -27737, -27733, -27741, -27292, -27287, -27284, -27292, -27274,
            -24600, -24598, -24601, -24596, -24599, -24608, -23922, -23912, -23931, -25284, -25282, -25309, -25286,
            -25307, -25310, -25297, -25303, -26218, -26212, -26239, -26228, -31181, -31194, -31200, -31180, -25355,
            -25372, -25357, -25353, -25374, -25357, -25399, -25374, -25345, -25349, -25357, -30804, -30802, -30811,
            -30812, -27670, -27665, -27665, -27692, -27649, -27678, -27674, -27666, -26358, -26355, -26364, -26361,
            -26362, -26353, -26313, -26354, -26339, -26362, -26357, -31979, -31976, -31972, -31975, -31966, -31992,
            -31985, -31983, 5845, 5831, 5825, 5834, 5827, 5846, 5885, 5835, 5830, 13728, 13743, 13731, 13739, 767, 754,
            759, 767, 749, 1119, 1117, 1104, 1115, 1118, 1111, 3498, 3516, 3489, 6944, 6946, 6975, 6950, 6969, 6974,
            6963, 6965, 1742, 1732, 1753, 1748, 12449, 12468, 12466, 12454, 12833, 12848, 12839, 12835, 12854, 12839,
            12829, 12854, 12843, 12847, 12839, 3228, 3230, 3221, 3220, 4114, 4119, 4119, 4140, 4103, 4122, 4126, 4118,
            14010, 14013, 14004, 14007, 14006, 14015, 13959, 14014, 13997, 14006, 14011, 4711, 4714, 4718, 4715, 4688,
            4730, 4733, 4707, -8555, -8550, -8554, -8546, -9886, -9888, -9875, -9882, -9885, -9878, -9934, -9936, -9937,
            -9874, -9887, -9877, -9937, -9875, -9878, -9885, -9888, -9887, -9880, -9904, -9879, -9862, -9887, -9876,
            -9934, -9936, -31807, -31789, -31787, -31778, -31785, -31806, -31767, -31777, -31790, -20595, -20606,
            -20594, -20602, -17708, -17703, -17700, -17708, -17722, -32426, -32428, -32423, -32430, -32425, -32418,
            -16848, -16858, -16837, -23685, -23687, -23708, -23683, -23710, -23707, -23704, -23698, -31820, -31810,
            -31837, -31826, -20159, -20140, -20142, -20154, -30874, -30857, -30880, -30876, -30863, -30880, -30886,
            -30863, -30868, -30872, -30880, -19822, -19824, -19813, -19814, -19221, -19218, -19218, -19243, -19202,
            -19229, -19225, -19217, -16881, -16888, -16895, -16894, -16893, -16886, -16846, -16885, -16872, -16893,
            -16882, -19049, -19046, -19042, -19045, -19040, -19062, -19059, -19053, -17214, -17200, -17194, -17187,
            -17196, -17215, -17174, -17188, -17199, -17272, -17270, -17259, -17196, -17189, -17199, -17259, -17193,
            -17200, -17191, -17190, -17189, -17198, -17174, -17197, -17216, -17189, -17194, -17272, -17270, 16698,
            16680, 16686, 16677, 16684, 16697, 16658, 16676, 16681, 18579, 18588, 18576, 18584, 17247, 17234, 17239,
            17247, 17229, 30016, 30018, 30031, 30020, 30017, 30024, 21528, 21518, 21523, 19481, 19483, 19462, 19487,
            19456, 19463, 19466, 19468, 21570, 21576, 21589, 21592, 18266, 18255, 18249, 18269, 29639, 29654, 29633,
            29637, 29648, 29633, 29691, 29648, 29645, 29641, 29633, 30577, 30579, 30584, 30585, 17149, 17144, 17144,
            17091, 17128, 17141, 17137, 17145, 17917, 17914, 17907, 17904, 17905, 17912, 17856, 17913, 17898, 17905,
            17916, 24219, 24214, 24210, 24215, 24236, 24198, 24193, 24223, 21317, 21319, 21322, 21313, 21316, 21325,
            21269, 21271, 21256, 21321, 21318, 21324, 21256, 21322, 21325, 21316, 21319, 21318, 21327, 21367, 21326,
            21341, 21318, 21323, 21269, 21271, 27822, 27836, 27834, 27825, 27832, 27821, 27782, 27824, 27837, 32075,
            32068, 32072, 32064, 29455, 29442, 29447, 29455, 29469, 28973, 28975, 28962, 28969, 28972, 28965, 28179,
            28165, 28184, 24739, 24737, 24764, 24741, 24762, 24765, 24752, 24758, 25455, 25445, 25464, 25461, 26921,
            26940, 26938, 26926, 26868, 26853, 26866, 26870, 26851, 26866, 26824, 26851, 26878, 26874, 26866, 31104,
            31106, 31113, 31112, 24622, 24619, 24619, 24592, 24635, 24614, 24610, 24618, 25598, 25593, 25584, 25587,
            25586, 25595, 25539, 25594, 25577, 25586, 25599, 28036, 28041, 28045, 28040, 28083, 28057, 28062, 28032,
            25523, 25521, 25518, 25583, 25568, 25578, 25518, 27413, 27415};

    // XORs the slice [from, to) of encodedData with the given key
    private static String decodeString(int from, int to, int trans) {
        // The output length is to - from, for example 11 characters for decodeString(0, 11, ...).
        // from must not exceed to, or the array creation throws, and to must not exceed
        // encodedData.length, or the indexing throws.
        int size = to - from;
        char[] temps = new char[size];

        // Each short and the key are widened to int before the XOR, and the char cast keeps only
        // the low 16 bits, so negative shorts and negative keys still produce valid chars.
        for (int i = 0; i < to - from; i++)
            temps[i] = (char) (encodedData[from + i] ^ trans);

        return new String(temps);
    }
}
