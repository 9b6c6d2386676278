/*
 * Helpers that hand text or a local file to other apps through the system share chooser. shareText
 * puts a string straight into a chooser. shareFile and shareFileWithType first turn the file into
 * a Uri with getShareUri. On API 24 and above, getShareUri makes a FileProvider Uri and, based on
 * the MIME type the resolver reports, may swap it for a media store Uri found or inserted by
 * getVideoUri, getImageUri or getAudioUri. The file methods then build one explicit intent for
 * each app that accepts the send intent, skip one package, and show the rest in a chooser. Column
 * names, actions, types, extra keys and log text come from decodeString over the shared
 * encodedChars table, so each (start, end, key) triple must stay matched to that table.
 */
package com.lib.pay;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具
 */

public class ShareUtils {

    // 加密字符串数据，由decodeString按区间和密钥解出
    private static short[] encodedChars = new short[] {9226, 9276, 9265, 6265, 6210, 6215, 6226, 6215, 6171, 6169, 6150, 148, 152, 153, 131,
            146, 153, 131, 205, 216, 216, 154, 146, 147, 158, 150, 216, 146, 143, 131, 146, 133, 153, 150, 155, 216,
            150, 130, 147, 158, 152, 216, 154, 146, 147, 158, 150, 8644, 8703, 8698, 8687, 8698, 6380, 6321, 6314, 6307,
            6320, 6311, 6276, 6315, 6318, 6311, 6290, 6320, 6317, 6324, 6315, 6310, 6311, 6320, 3738, 3717, 3720, 3721,
            3715, 3779, 8100, 8096, 8108, 8106, 8104, 8162, 8087, 8067, 8082, 8095, 8089, 8153, 3990, 4000, 4013, 9223,
            9276, 9273, 9260, 9273, 9317, 9319, 9336, 2336, 2348, 2349, 2359, 2342, 2349, 2359, 2425, 2412, 2412, 2350,
            2342, 2343, 2346, 2338, 2412, 2342, 2363, 2359, 2342, 2353, 2349, 2338, 2351, 2412, 2346, 2350, 2338, 2340,
            2342, 2352, 2412, 2350, 2342, 2343, 2346, 2338, 1617, 1642, 1647, 1658, 1647, 5708, 5754, 5751, 5787, 5792,
            5797, 5808, 5797, 5881, 5883, 5860, 6037, 6041, 6040, 6018, 6035, 6040, 6018, 6092, 6105, 6105, 6043, 6035,
            6034, 6047, 6039, 6105, 6035, 6030, 6018, 6035, 6020, 6040, 6039, 6042, 6105, 6016, 6047, 6034, 6035, 6041,
            6105, 6043, 6035, 6034, 6047, 6039, 9381, 9374, 9371, 9358, 9371, 729, 732, 727, 714, 705, 724, 722, 4739,
            4748, 4742, 4752, 4749, 4747, 4742, 4812, 4747, 4748, 4758, 4743, 4748, 4758, 4812, 4739, 4737, 4758, 4747,
            4749, 4748, 4812, 4785, 4775, 4780, 4774, 5433, 5430, 5436, 5418, 5431, 5425, 5436, 5494, 5425, 5430, 5420,
            5437, 5430, 5420, 5494, 5435, 5433, 5420, 5437, 5439, 5431, 5418, 5409, 5494, 5404, 5405, 5406, 5401, 5389,
            5396, 5388, 4978, 4973, 4960, 4961, 4971, 4907, 4910, 8209, 8213, 8217, 8223, 8221, 8279, 8274, 2288, 2283,
            2274, 2289, 2278, 2245, 2282, 2287, 2278, 2211, 2277, 2282, 2287, 2278, 2263, 2298, 2291, 2278, 2211, 9966,
            9973, 9980, 9967, 9976, 9947, 9972, 9969, 9976, 9917, 9960, 9967, 9972, 9895, 9917, 6937, 6934, 6940, 6922,
            6935, 6929, 6940, 6998, 6929, 6934, 6924, 6941, 6934, 6924, 6998, 6941, 6912, 6924, 6922, 6937, 6998, 6955,
            6956, 6954, 6973, 6969, 6965, 5769, 5765, 5767, 5828, 5769, 5766, 5763, 5786, 5776, 5776, 5828, 5767, 5775,
            5774, 5763, 5771, 8645, 8650, 8640, 8662, 8651, 8653, 8640, 8586, 8653, 8650, 8656, 8641, 8650, 8656, 8586,
            8641, 8668, 8656, 8662, 8645, 8586, 8685, 8682, 8685, 8688, 8685, 8677, 8680, 8699, 8685, 8682, 8688, 8673,
            8682, 8688, 8695, 552, 563, 570, 553, 574, 541, 562, 567, 574, 635, 568, 564, 565, 559, 574, 547, 559, 635,
            562, 552, 635, 565, 558, 567, 567, 635, 564, 553, 635, 573, 562, 567, 574, 635, 562, 552, 635, 574, 566,
            555, 559, 546, 629, 2332, 2329, 2322, 2319, 2308, 2321, 2327, 9724, 9715, 9721, 9711, 9714, 9716, 9721,
            9651, 9716, 9715, 9705, 9720, 9715, 9705, 9651, 9724, 9726, 9705, 9716, 9714, 9715, 9651, 9678, 9688, 9683,
            9689, 274, 285, 279, 257, 284, 282, 279, 349, 282, 285, 263, 278, 285, 263, 349, 272, 274, 263, 278, 276,
            284, 257, 266, 349, 311, 310, 309, 306, 294, 319, 295, 6378, 6398, 6383, 6370, 6372, 6308, 6305, 9272, 9251,
            9258, 9273, 9262, 9229, 9250, 9255, 9262, 9323, 9261, 9250, 9255, 9262, 9247, 9266, 9275, 9262, 9323, 3451,
            3424, 3433, 3450, 3437, 3406, 3425, 3428, 3437, 3368, 3453, 3450, 3425, 3378, 3368, 4888, 4887, 4893, 4875,
            4886, 4880, 4893, 4951, 4880, 4887, 4877, 4892, 4887, 4877, 4951, 4892, 4865, 4877, 4875, 4888, 4951, 4906,
            4909, 4907, 4924, 4920, 4916, 4843, 4839, 4837, 4774, 4843, 4836, 4833, 4856, 4850, 4850, 4774, 4837, 4845,
            4844, 4833, 4841, 7725, 7714, 7720, 7742, 7715, 7717, 7720, 7778, 7717, 7714, 7736, 7721, 7714, 7736, 7778,
            7721, 7732, 7736, 7742, 7725, 7778, 7685, 7682, 7685, 7704, 7685, 7693, 7680, 7699, 7685, 7682, 7704, 7689,
            7682, 7704, 7711, 583, 604, 597, 582, 593, 626, 605, 600, 593, 532, 599, 603, 602, 576, 593, 588, 576, 532,
            605, 583, 532, 602, 577, 600, 600, 532, 603, 582, 532, 594, 605, 600, 593, 532, 605, 583, 532, 593, 601,
            580, 576, 589, 538, 3705, 3702, 3708, 3690, 3703, 3697, 3708, 3638, 3697, 3702, 3692, 3709, 3702, 3692,
            3638, 3705, 3707, 3692, 3697, 3703, 3702, 3638, 3659, 3677, 3670, 3676, 9881, 9864, 9877, 9881, 9922, 9885,
            9857, 9868, 9860, 9859, 6430, 6417, 6427, 6413, 6416, 6422, 6427, 6481, 6422, 6417, 6411, 6426, 6417, 6411,
            6481, 6426, 6407, 6411, 6413, 6430, 6481, 6443, 6458, 6439, 6443, 18787, 21966, 5879, 5874, 5881, 5860,
            5871, 5882, 5884};

    /**
     * Static fields initialize in textual order, so this call works only because encodedChars is
     * declared above it; if it were moved below, decodeString would read a null array while the
     * class loads.
     */
    private static String logTag = decodeString(717, 724, 5819);

    // audio
    private static Uri getAudioUri(Context context, File audioFile) {
        // Finds the audio file's row in the external audio media store by its absolute path and
        // returns a content Uri built from that row's id. If no row matches and the file exists,
        // it inserts a row holding only the path and returns the insert result; otherwise it
        // returns null.
        Uri uri = null;
        String filePath = audioFile.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        // The same decoded name serves as the only projected column and as the column read back
        // below, so both uses stay in agreement.
        String idColumn = decodeString(0, 3, 9301);
        // The path fills the selection's argument, so a row matches only when its stored path
        // string equals this absolute path exactly.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { idColumn }, decodeString(3, 11, 6182),
                new String[] { filePath }, null);
        // A null cursor and an empty cursor both go to the insert branch; when several rows match,
        // only the first is used.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(idColumn));
            // The id is appended as one path segment to the decoded base, so id 42 gives the base
            // followed by /42.
            Uri baseUri = Uri.parse(decodeString(11, 47, 247));
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // A missing file leaves uri null, and insert can also return null, so callers may
            // receive null from either branch.
            if (audioFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(decodeString(47, 52, 8603), filePath);
                uri = context.getContentResolver()
                        .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closing here, after both branches, releases the cursor whether the lookup found a row or
        // fell through to the insert.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    // get share Uri
    private static Uri getShareUri(Context context, File file) {
        // Below API 24 the file is wrapped as a plain file Uri; from API 24 on, a FileProvider Uri
        // is built and may then be replaced by a media store Uri chosen by MIME type.
        Uri uri = null;
        // 低于api24 7.0以下
        if (Build.VERSION.SDK_INT < 24) {
            // 根据file获取uri
            uri = Uri.fromFile(file);
        } else {
            // 7.0以上需要通过FileProvider创建
            // 第二个参数注意要和Manifest文件中配置的authorities一致
            uri = FileProvider.getUriForFile(context, context.getPackageName() + decodeString(52, 70, 6338), file);

            //根据uri的类型重新获取媒体库uri
            ContentResolver contentResolver = context.getContentResolver();
            // getType asks the provider for the MIME type of the FileProvider Uri; a null or empty
            // result leaves that Uri unchanged.
            if (uri != null && !TextUtils.isEmpty(uri.toString()) ) {
                String extension = contentResolver.getType(uri);
                if (!TextUtils.isEmpty(extension)) {
                    // The checks are substring tests on the MIME type, and the first one that
                    // matches wins. A type that matches none keeps the FileProvider Uri. When a
                    // matching media lookup returns null, that null replaces the FileProvider Uri
                    // and is what the share intent carries.
                    if (extension.contains(decodeString(70, 76, 3820))) {
                        uri = getVideoUri(context, file);
                    } else if (extension.contains(decodeString(76, 82, 8141))) {
                        uri = getImageUri(context, file);
                    } else if (extension.contains(decodeString(82, 88, 8182))) {
                        uri = getAudioUri(context, file);
                    }
                }
            }
        }
        return uri;
    }

    // Image
    private static Uri getImageUri(Context context, File imageFile) {
        // Same lookup-then-insert steps as getAudioUri, run against the external images table with
        // its own decoded column names, selection and base Uri.
        Uri uri = null;
        String filePath = imageFile.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        String idColumn = decodeString(88, 91, 4041);
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { idColumn }, decodeString(91, 99, 9304),
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(idColumn));
            Uri baseUri = Uri.parse(decodeString(99, 136, 2371));
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(decodeString(136, 141, 1550), filePath);
                uri = context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }


    // Video
    private static Uri getVideoUri(Context context, File videoFile) {
        // Same lookup-then-insert steps as getAudioUri, run against the external video table with
        // its own decoded column names, selection and base Uri.
        Uri uri = null;
        String filePath = videoFile.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        String idColumn = decodeString(141, 144, 5651);
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { idColumn }, decodeString(144, 152, 5828),
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(idColumn));
            Uri baseUri = Uri.parse(decodeString(152, 188, 6134));
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (videoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(decodeString(188, 193, 9466), filePath);
                uri = context.getContentResolver()
                        .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * 分享文本
     */
    public static void shareText(final Context context, String content) {
        // Builds an implicit intent from a decoded action, MIME type and extra key, and passes the
        // content string through unchanged. The chooser title is decoded from a two-entry segment.
        Intent intent = new Intent();
        intent.setAction(decodeString(654, 680, 3608));
        intent.setType(decodeString(680, 690, 9965));
        intent.putExtra(decodeString(690, 715, 6527), content);
        context.startActivity(Intent.createChooser(intent, decodeString(715, 717, 7013)));
    }

    /**
     * 分享文件-根据文件的类型
     */
    public static void shareFileWithType(final Context context, final File localFile, boolean isVideo) {
        // The method returns after logging, without sharing, when the context is null, the file is
        // null, or the file does not exist on disk.
        String tag = decodeString(193, 200, 661);
        if (context == null || localFile == null || !localFile.exists()) {
            Log.d(tag, decodeString(384, 427, 603));
            return;
        }
        // This intent is only a probe for queryIntentActivities and is never started. Its action,
        // category, flags, type and stream extra are repeated on each per-app intent below.
        Intent stringIntent = new Intent();
        stringIntent.setAction(decodeString(200, 226, 4834));//  设置intent Action属性
        stringIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stringIntent.addCategory(decodeString(226, 257, 5464));//  设置intent Category属性
        // The grant flags give the receiving activity temporary read and write access to the
        // content Uri the intent carries.
        stringIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //获取分享文件的uri
        Uri uri = getShareUri(context, localFile);
        String filePath = "";
        // isVideo only selects which of two decoded MIME types the intents carry; the file itself
        // is not inspected.
        if (isVideo){
            filePath = decodeString(257, 264, 4868);
        } else{
            filePath = decodeString(264, 271, 8312);
        }

        Log.d(tag, decodeString(271, 290, 2179) + filePath);
        Log.d(tag, decodeString(290, 305, 9885) + uri);
        stringIntent.putExtra(decodeString(305, 332, 7032), uri);
        stringIntent.setType(filePath);
        List<Intent> intentShareList = new ArrayList<Intent>();
        PackageManager packageManager = context.getPackageManager();
        // Passing 0 instead of MATCH_DEFAULT_ONLY also returns activities that lack the default
        // category.
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(stringIntent,
                0);
        if (resInfoList != null && resInfoList.size() > 0) {
            //遍历分享对象
            for (ResolveInfo resInfo : resInfoList) {
                String packageName = resInfo.activityInfo.packageName;
                //剔除不需要的客户端
                if (decodeString(332, 348, 5866).equals(packageName)) {
                    continue;
                } else {
                    Intent intent = new Intent(decodeString(200, 226, 4834));
                    intent.setType(filePath);
                    intent.putExtra(decodeString(305, 332, 7032), uri);
                    intent.setAction(decodeString(200, 226, 4834));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(decodeString(226, 257, 5464));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Setting the component makes each intent explicit, so the chooser offers
                    // exactly the activities collected in this loop.
                    intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                    intentShareList.add(intent);
                }
            }
        }
        try {
            // The first collected intent becomes the chooser's target, and the rest go under a
            // decoded extra key as a Parcelable array. For example, with three resolved apps and
            // one skipped, one intent is the target and one goes in the array. If nothing was
            // collected, remove(0) throws IndexOutOfBoundsException, the catch prints it, and no
            // chooser opens.
            Intent chooserIntent = Intent.createChooser(intentShareList.remove(0), "");
            chooserIntent.putExtra(decodeString(348, 384, 8612), intentShareList.toArray(new Parcelable[] {  }));
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享文件
     *
     */
    public static void shareFile(final Context context, final File localFile) {
        // Same flow as shareFileWithType, but the MIME type is one decoded constant rather than a
        // choice between two. Every string here is read from its own table segment and key.
        String tag = decodeString(427, 434, 2384);
        //判断分享内容
        if (context == null || localFile == null || !localFile.exists()) {
            // Reached when the context or file is null or the file is missing; nothing is shared.
            Log.d(tag, decodeString(611, 654, 564));
            return;
        }
        Intent stringIntent = new Intent();
        stringIntent.setAction(decodeString(434, 460, 9629));//  设置intent Action属性
        stringIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stringIntent.addCategory(decodeString(460, 491, 371));//  设置intent Category属性
        stringIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //获取分享文件的uri
        Uri uri = getShareUri(context, localFile);
        // The single decoded MIME type is used both for the probe query and for every per-app
        // intent, so it decides which apps can appear.
        String filePath = decodeString(491, 498, 6283);

        Log.d(tag, decodeString(498, 517, 9291) + filePath);
        Log.d(tag, decodeString(517, 532, 3336) + uri);
        // The Uri may be null when a media store lookup fails in getShareUri, and it is put into
        // the extra as it is.
        stringIntent.putExtra(decodeString(532, 559, 4985), uri);

        stringIntent.setType(filePath);
        List<Intent> intentShareList = new ArrayList<Intent>();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(stringIntent,
                0);
        if (resInfoList != null && resInfoList.size() > 0) {
            //遍历分享对象
            for (ResolveInfo resInfo : resInfoList) {
                String packageName = resInfo.activityInfo.packageName;
                //剔除不需要的客户端
                if (decodeString(559, 575, 4744).equals(packageName)) {
                    continue;
                } else {
                    Intent intent = new Intent(decodeString(434, 460, 9629));
                    intent.setType(filePath);
                    intent.putExtra(decodeString(532, 559, 4985), uri);
                    intent.setAction(decodeString(434, 460, 9629));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(decodeString(460, 491, 371));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                    intentShareList.add(intent);
                }
            }
        }
        try {
            // An empty list makes remove(0) throw, so this catch also handles the case where no
            // app matched or only the skipped package did.
            Intent chooserIntent = Intent.createChooser(intentShareList.remove(0), "");
            chooserIntent.putExtra(decodeString(575, 611, 7756), intentShareList.toArray(new Parcelable[] {  }));
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按区间[start, end)取出数据并与key异或还原字符串
    private static String decodeString(int start, int end, int key) {
        // The result has end - start chars, and char i is entry start + i XORed with key; the char
        // cast keeps the low 16 bits. For example, (3, 11, key) reads entries 3 through 10 and
        // returns an 8-char string. An end below start throws NegativeArraySizeException, and a
        // range that runs past the table throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }
}
