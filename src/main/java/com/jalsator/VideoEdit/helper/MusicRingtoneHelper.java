/*
 * Registers a local audio file with the MediaStore and makes it a system default sound.
 * setAudioAsDefault checks write-settings access and hands off to insertAudioAndSetDefault. That
 * method flags the file's existing MediaStore row for the chosen type and points RingtoneManager
 * at it. updateDefaultRingtones instead deletes and reinserts the row, then rewrites all three
 * defaults so that any which referred to the old row follow the new one. The two paths take
 * different type codes: the first uses this class's RINGTONE to ALL constants, the second
 * RingtoneManager's TYPE_* values.
 */
package com.jalsator.VideoEdit.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.File;

public class MusicRingtoneHelper {

    /**
     * Type codes for setAudioAsDefault, where ALL sets ringtone, notification and alarm at once.
     * They differ from RingtoneManager's values (TYPE_RINGTONE 1, TYPE_NOTIFICATION 2, TYPE_ALARM
     * 4), so NOTIFICATION (1) given to updateDefaultRingtones would be read there as
     * TYPE_RINGTONE.
     */
    public static final int RINGTONE = 0;
    public static final int NOTIFICATION = 1;
    public static final int ALARM = 2;
    public static final int ALL = 3;

    /**
     * 设置铃声
     */
    public static void setAudioAsDefault(Context context, String audioPath, int type) {
        // An empty or null path does nothing and shows no message.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        // From API 23 on, writing default sounds needs the WRITE_SETTINGS grant. Without it the
        // system settings screen for this package is opened and nothing is set, so the caller has
        // to call again once the user has allowed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Uri selfPackageUri =
                        Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        selfPackageUri);
                context.startActivity(intent);
            }else {
                insertAudioAndSetDefault(context, audioPath, type);
            }
        } else {
            insertAudioAndSetDefault(context, audioPath, type);
        }
    }

    /**
     * Only updates a row the MediaStore already holds for this path and never inserts one. A file
     * with no row changes nothing and shows no message.
     */
    private static void insertAudioAndSetDefault(Context context, String audioPath, int type) {
        ContentValues values = new ContentValues();
        final File file = new File(audioPath);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // Each known type sets its own flag or flags true and clears the others, always with
        // IS_MUSIC false. An unknown type leaves the flags out, so the update below only rewrites
        // path, title and MIME type.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        switch (type) {
            case RINGTONE:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case ALARM:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case ALL:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            default:
                break;
        }
        Cursor cursor = null;
        String id;
        Uri newUri = null;
        // getContentUriForPath chooses the internal or external audio table from where the path
        // lies.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        ContentResolver contentResolver = context.getContentResolver();
        // The lookup matches DATA against audioPath exactly as passed in, while the values written
        // use the absolute path.
        cursor = contentResolver.query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{audioPath}, null);
        if (cursor == null) {
            return;
        }
        try {
            // The first column of the first matching row is taken as the record id. If several
            // rows match, the update rewrites all of them, but only the first row's id builds the
            // URI.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                id = cursor.getString(0);
                contentResolver.update(uri, values, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{audioPath});

                newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
            }
        } finally {
            cursor.close();
        }

        // Reached when the query found no row; the defaults stay as they were.
        if(newUri == null){
            return;
        }

        switch (type) {
            case RINGTONE:
                // setActualDefaultRingtoneUri writes to system settings, which is why the
                // permission check in setAudioAsDefault must pass first.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                ToastUtils.showShort(R.string.clip_ring_success);
                // The default is read back only to log it next to newUri.
                Uri uri1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                LogUtils.logDebug("newUri ==> " +newUri.toString() + "   uri1==>" + uri1.toString());
                break;
            case NOTIFICATION:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                ToastUtils.showShort("设置通知铃声成功!");
                break;
            case ALARM:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                ToastUtils.showShort("设置闹钟铃声成功!");
                break;
            case ALL:
                // ALL writes the same URI into all three default slots.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                ToastUtils.showShort("设置所有铃声成功!");
                break;
            // An unknown type has still run the update above, but sets no default and shows no
            // message.
            default:
                break;
        }
    }

    /**
     * 设置来电，通知，闹铃
     */
    public static void updateDefaultRingtones(Context context, int type, String path) {
        // These are read before anything changes, so the current defaults can be compared with the
        // row that is about to be deleted.
        Uri defalutRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        Uri defalutNotificationUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        Uri defalutAlarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

        File sdfile = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
        // Unlike insertAudioAndSetDefault, the new row is flagged for every use, music included,
        // whatever type is.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        String id = null;
        Uri newuri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Takes the _ID of the first row matching the path; id stays null if no row matches. A
            // null cursor returns before anything is changed.
            Cursor cursor = resolver.query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                id = cursor.getString(columnIndex);
            }
            cursor.close();
            // Deletes every row for the absolute path and inserts a fresh one, so the file gets a
            // new id. Any exception here is printed and leaves newuri null, which skips all the
            // setting below.
            resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()});

            newuri = resolver.insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(newuri != null){
            // Empty strings stand for an unset default, so equals(id) is false for them; a null id
            // never matches either.
            String defalutRingtoneId = "", defalutNotificationId = "", defalutAlarmId = "";
            if (defalutRingtoneUri != null) {
                defalutRingtoneId = defalutRingtoneUri.getLastPathSegment();
            }
            if (defalutNotificationUri != null) {
                defalutNotificationId = defalutNotificationUri.getLastPathSegment();
            }
            if (defalutAlarmUri != null) {
                defalutAlarmId = defalutAlarmUri.getLastPathSegment();
            }
            // a default that pointed at the replaced record is moved to the new one as well
            Uri setRingtomeUri = type == RingtoneManager.TYPE_RINGTONE || defalutRingtoneId.equals(id) ? newuri : defalutRingtoneUri;
            Uri setNotificationUri = type == RingtoneManager.TYPE_NOTIFICATION || defalutNotificationId.equals(id) ? newuri : defalutNotificationUri;
            Uri setAlarmUri = type == RingtoneManager.TYPE_ALARM   || defalutAlarmId.equals(id) ? newuri : defalutAlarmUri;

            // Example: type TYPE_ALARM, old row id "57", default ringtone ".../57", notification
            // ".../12". Ringtone and alarm get the new URI and notification keeps ".../12". All
            // three slots are written each time, the unchanged ones with their old value.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE    , setRingtomeUri);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, setNotificationUri);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM       , setAlarmUri);

            // Any other type still rewrites the defaults but shows no toast.
            switch (type){
                case RingtoneManager.TYPE_RINGTONE:
                    Toast.makeText(context.getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    Toast.makeText(context.getApplicationContext(), "设置通知铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    Toast.makeText(context.getApplicationContext(), "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
