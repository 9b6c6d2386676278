/*
 * Keeps the floating window's local lists and flags through the Storage library: most values go to
 * its key-value spStorage, and the friend groups go to fileStorage under the app's files
 * directory. Lists and maps are written as fastjson JSON text and parsed back on read, and a
 * missing or empty value gives an empty collection instead of null. Each storage call names its
 * entry with two strings rebuilt by decode from the ENCODED table. addDeleteFriends is the only
 * writer that merges with what is already stored; the other put methods overwrite the whole value.
 */
package com.bridanix.library.floatwindow.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.floatwindow.YyInter;
import com.bridanix.library.floatwindow.model.WeChatContactModel;
import com.bridanix.library.yystorage.Storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloatDbHelper {
    /**
     * Character source for decode; all of the storage names below are slices of it, so each start
     * and end index used must stay within its length.
     */
    private static short[] ENCODED = {9051, 9041, 9042, 9052, 9033, 9058, 9051, 9032, 9043, 9054, 9033, 9044, 9042, 9043,
            9058, 9049, 9055, 16222, 16223, 16214, 16223, 16206, 16223, 16252, 16200, 16211, 16223, 16212, 16222, 16201,
            16229, 16215, 16213, 16222, 16223, 16214, 13761, 13760, 13769, 13760, 13777, 13760, 13795, 13783, 13772,
            13760, 13771, 13761, 13782, -25187, -25193, -25196, -25190, -25201, -25180, -25187, -25202, -25195, -25192,
            -25201, -25198, -25196, -25195, -25180, -25185, -25191, -31202, -31201, -31210, -31201, -31218, -31201,
            -31172, -31224, -31213, -31201, -31212, -31202, -31223, 32476, 32470, 32469, 32475, 32462, 32485, 32476,
            32463, 32468, 32473, 32462, 32467, 32469, 32468, 32485, 32478, 32472, 30679, 30678, 30687, 30678, 30663,
            30678, 30709, 30657, 30682, 30678, 30685, 30679, 30656, -9894, -9904, -9901, -9891, -9912, -9885, -9894,
            -9911, -9902, -9889, -9912, -9899, -9901, -9902, -9885, -9896, -9890, -11941, -11942, -11949, -11942,
            -11957, -11942, -11911, -11955, -11946, -11942, -11951, -11941, -11956, -11936, -11950, -11952, -11941,
            -11942, -11949, -18799, -18789, -18792, -18794, -18813, -18776, -18799, -18814, -18791, -18796, -18813,
            -18786, -18792, -18791, -18776, -18797, -18795, -21162, -21161, -21154, -21161, -21178, -21161, -21131,
            -21184, -21155, -21177, -21182, -104, -110, -111, -97, -118, -95, -104, -117, -112, -99, -118, -105, -111,
            -112, -95, -102, -100, -10331, -10321, -10324, -10334, -10313, -10340, -10313, -10326, -10317, -26993,
            -27004, -26999, -26993, -27001, -26966, -26978, -27003, -26999, -27006, -27000, -7379, -7385, -7388, -7382,
            -7361, -7404, -7379, -7362, -7387, -7384, -7361, -7390, -7388, -7387, -7404, -7377, -7383, -3451, -3442,
            -3453, -3451, -3443, -3423, -3436, -3447, -3437, -3434, 21188, 21198, 21197, 21187, 21206, 21245, 21188,
            21207, 21196, 21185, 21206, 21195, 21197, 21196, 21245, 21190, 21184, 27610, 27601, 27612, 27610, 27602,
            27646, 27595, 27606, 27596, 27593, 27626, 27612, 27608, 27595, 27610, 27601, -2345, -2339, -2338, -2352,
            -2363, -2322, -2345, -2364, -2337, -2350, -2363, -2344, -2338, -2337, -2322, -2347, -2349, -16340, -16344,
            -16332, -16322, -16330, -16368, -16338, -16326, -29869, -29863, -29862, -29868, -29887, -29846, -29869,
            -29888, -29861, -29866, -29887, -29860, -29862, -29861, -29846, -29871, -29865, -29247, -29238, -29241,
            -29247, -29239, -29199, -29237, -29243, -29236, 10690, 10696, 10699, 10693, 10704, 10747, 10690, 10705,
            10698, 10695, 10704, 10701, 10699, 10698, 10747, 10688, 10694, 13729, 13748, 13750, 13753, 13746, 13758,
            13700, 13751, 13754, 13736, 13743, 13700, 13743, 13746, 13750, 13758, 5561, 5555, 5552, 5566, 5547, 5504,
            5561, 5546, 5553, 5564, 5547, 5558, 5552, 5553, 5504, 5563, 5565, 770, 771, 778, 771, 786, 771, 801, 788,
            777, 787, 790, 20033, 20043, 20040, 20038, 20051, 20088, 20033, 20050, 20041, 20036, 20051, 20046, 20040,
            20041, 20088, 20035, 20037, 16836, 16846, 16845, 16835, 16854, 16893, 16854, 16843, 16850, 27717, 27726,
            27715, 27717, 27725, 27744, 27732, 27727, 27715, 27720, 27714, -23448, -23454, -23455, -23441, -23430,
            -23471, -23448, -23429, -23456, -23443, -23430, -23449, -23455, -23456, -23471, -23446, -23444, -19450,
            -19443, -19456, -19450, -19442, -19422, -19433, -19446, -19440, -19435, -6069, -6079, -6078, -6068, -6055,
            -6030, -6069, -6056, -6077, -6066, -6055, -6076, -6078, -6077, -6030, -6071, -6065, -2344, -2349, -2338,
            -2344, -2352, -2308, -2359, -2348, -2354, -2357, -2328, -2338, -2342, -2359, -2344, -2349, 14262, 14268,
            14271, 14257, 14244, 14223, 14262, 14245, 14270, 14259, 14244, 14265, 14271, 14270, 14223, 14260, 14258,
            8635, 8639, 8611, 8617, 8609, 8583, 8633, 8621, -12998, -13008, -13005, -12995, -13016, -13053, -12998,
            -13015, -13006, -12993, -13016, -13003, -13005, -13006, -13053, -13000, -12994, -11644, -11633, -11646,
            -11644, -11636, -11596, -11634, -11648, -11639, -5772, -5762, -5763, -5773, -5786, -5811, -5772, -5785,
            -5764, -5775, -5786, -5765, -5763, -5764, -5811, -5770, -5776, -5004, -5023, -5021, -5012, -5017, -5013,
            -5039, -5022, -5009, -4995, -4998, -5039, -4998, -5017, -5021, -5013, 14804, 14815, 14802, 14804, 14812,
            14833, 14789, 14814, 14802, 14809, 14803, 6943, 6932, 6937, 6943, 6935, 6971, 6926, 6931, 6921, 6924,
            -11051, -11042, -11053, -11051, -11043, -11023, -11068, -11047, -11069, -11066, -11035, -11053, -11049,
            -11068, -11051, -11042, 27409, 27418, 27415, 27409, 27417, 27425, 27419, 27413, 27420, 22776, 22777, 22768,
            22777, 22760, 22777, 22746, 22766, 22773, 22777, 22770, 22776, 22767, 6274, 6275, 6282, 6275, 6290, 6275,
            6304, 6292, 6287, 6275, 6280, 6274, 6293, 6329, 6283, 6281, 6274, 6275, 6282, -21231, -21232, -21223,
            -21232, -21247, -21232, -21198, -21241, -21222, -21248, -21243, 17772, 17766, 17765, 17771, 17790, 17749,
            17772, 17791, 17764, 17769, 17790, 17763, 17765, 17764, 17749, 17774, 17768, 7126, 7132, 7135, 7121, 7108,
            7151, 7108, 7129, 7104, -13814, -13810, -13806, -13800, -13808, -13770, -13816, -13796, 8040, 8061, 8063,
            8048, 8059, 8055, 8013, 8062, 8051, 8033, 8038, 8013, 8038, 8059, 8063, 8055};
    /**
     * These fields are decoded once at class initialisation in textual order, which needs ENCODED
     * declared above them; otherwise decode would read a null array and class loading would fail.
     */
    private static String CHECK_FRIEND = decode(563, 574, 14775);
    private static String CHECK_GROUP = decode(574, 584, 7036);
    private static String CHECK_GROUP_SEARCH = decode(584, 600, -11082);
    private static String CHECK_SIGN = decode(600, 609, 27506);
    private static String DELETE_FRIEND = decode(609, 622, 22684);
    private static String DELETE_FRIEND2 = decode(622, 641, 6374);
    private static String DELETE_GROUP = decode(641, 652, -21131);
    private static String FILE_NAME = decode(652, 669, 17674);
    private static String FLOAT_TIP = decode(669, 678, 7088);
    private static String QUICK_MSG = decode(678, 686, -13701);
    private static String ZOMBIE_LAST_TIME = decode(686, 702, 7954);

    // 本地尝试删除的好友记录
    public static void addDeleteFriends(List<WeChatContactModel> contacts) {
        // An empty list returns before any read or write; a null list would throw here.
        if (contacts.isEmpty()) {
            return ;
        }
        // Existing equal entries, as judged by WeChatContactModel's equals, are removed and then
        // appended again, so re-added contacts move to the end without duplicating: stored [A, B,
        // C] merged with [B, D] becomes [A, C, B, D].
        List<WeChatContactModel> list = getDeleteFriends2();
        list.removeAll(contacts);
        list.addAll(contacts);
        Storage.get().spStorage().save(decode(0, 17, 9021), decode(17, 36, 16186), JSON.toJSONString(list));

        // Names are collected so that a second, name-only list can be merged the same way, kept
        // next to the full model list.
        List<String> temp = new ArrayList<>();
        for (WeChatContactModel model : contacts) {
            temp.add(model.name);
        }
        // Same remove-then-append merge on plain strings, for example stored [x, y] merged with
        // [y, z] gives [x, y, z].
        List<String> names = getDeleteFriends();
        names.removeAll(temp);
        names.addAll(temp);
        Storage.get().spStorage().save(decode(0, 17, 9021), decode(36, 49, 13733), JSON.toJSONString(names));
    }
    // 获取本地尝试删除的好友记录
    public static List<String> getDeleteFriends() {
        // An unset entry comes back as the "" default and yields a fresh empty list; text that is
        // not a valid JSON array is not caught here and the parse error reaches the caller.
        String text = Storage.get().spStorage().getString(decode(79, 96, 32442), decode(96, 109, 30643), "");
        if (TextUtils.isEmpty(text))
            return new ArrayList<>();
        return JSON.parseArray(text, String.class);
    }
    // 获取本地尝试删除的好友记录
    public static List<WeChatContactModel> getDeleteFriends2() {
        // Parses into WeChatContactModel objects, so the stored JSON must match that model's
        // fields for them to be filled.
        String text = Storage.get().spStorage().getString(decode(109, 126, -9924), decode(126, 145, -11969), "");
        if (TextUtils.isEmpty(text))
            return new ArrayList<>();
        return JSON.parseArray(text, WeChatContactModel.class);
    }

    // 清空本地尝试删除的好友记录
    public static void clearDeleteFriends() {
        // Writes an empty string, which the getters in this class treat as no data and turn into
        // an empty list.
        Storage.get().spStorage().save(decode(49, 66, -25093), decode(66, 79, -31110), "");
    }


    // 本地尝试删除的群聊记录
    public static void putDeleteGroups(List<String> contacts) {
        // Replaces the stored list outright, with no merge as in addDeleteFriends.
        Storage.get().spStorage().save(decode(354, 371, 5599), decode(371, 382, 870), JSON.toJSONString(contacts));
    }

    // 获取本地尝试删除的群聊记录
    public static List<String> getDeleteGroups() {
        String text = Storage.get().spStorage().getString(decode(145, 162, -18697), decode(162, 173, -21198), "");
        if (TextUtils.isEmpty(text))
            return new ArrayList<>();
        return JSON.parseArray(text, String.class);
    }

    // 保存检查僵尸群进度
    public static void putZombieLastTime(String lastName) {
        // Stored as raw text, not JSON, so getZombieLastTime reads it back without parsing.
        Storage.get().spStorage().save(decode(530, 547, -5870), decode(547, 563, -5106), lastName);
    }

    // 获取检查僵尸群进度
    public static String getZombieLastTime() {
        // Returns "" when nothing has been saved.
        return Storage.get().spStorage().getString(decode(321, 338, 10660), decode(338, 354, 13787), "");
    }

    /**
     * 是否显示悬浮窗提示
     */
    public static void putFloatTip(boolean showTip) {
        // Saved as a boolean, unlike the JSON strings elsewhere.
        Storage.get().spStorage().save(decode(382, 399, 20007), decode(399, 408, 16802), showTip);
    }

    /**
     * 是否显示悬浮窗提示
     */
    public static boolean getFloatTip() {
        // Defaults to true, so the tip is shown until false has been saved.
        return Storage.get().spStorage().getBool(decode(173, 190, -2), decode(190, 199, -10301), true);
    }


    /**
     * 保存群分组
     */
    public static void putGroups(List<String> groups) {
        // Overwrites the whole stored list each call.
        Storage.get().spStorage().save(decode(419, 436, -23538), decode(436, 446, -19355), JSON.toJSONString(groups));
    }

    /**
     * 获取群分组
     */
    public static List<String> getGroups() {
        // Empty or unset text gives a new empty list.
        String text = Storage.get().spStorage().getString(decode(210, 227, -7349), decode(227, 237, -3354), "");
        if (TextUtils.isEmpty(text))
            return new ArrayList<>();
        return JSON.parseArray(text, String.class);
    }

    /**
     * 保存好友分组
     */
    public static void putFriends(List<String> groups) {
        // Stored as a file in the app's private files directory rather than in spStorage;
        // YyInter.application must be set before this runs, and the last argument false is passed
        // through to saveSync unchanged.
        String file = YyInter.application.getFilesDir().getAbsolutePath();
        Storage.get().fileStorage().saveSync(file, decode(408, 419, 27686), JSON.toJSONString(groups), false);
    }

    /**
     * 获取好友分组
     */
    public static List<String> getFriends() {
        String file = YyInter.application.getFilesDir().getAbsolutePath();
        // getSync returns an Object, so null is checked first and the value is then cast; a stored
        // non-String value would raise a ClassCastException.
        Object object = Storage.get().fileStorage().getSync(file, decode(199, 210, -26900));
        if (object == null)
            return new ArrayList<>();
        String text = (String) object;
        if (TextUtils.isEmpty(text))
            return new ArrayList<>();
        return JSON.parseArray(text, String.class);
    }

    /**
     * 保存
     */
    public static void putSigns(HashMap<String, List<String>> map) {
        // The whole map is serialised as one JSON object under a single entry.
        Storage.get().spStorage().save(decode(504, 521, -12964), decode(521, 530, -11545), JSON.toJSONString(map));
    }

    /**
     * 获取
     */
    public static HashMap<String, List<String>> getSigns() {
        String text = Storage.get().spStorage().getString(decode(295, 312, -29899), decode(312, 321, -29278), "");
        if (TextUtils.isEmpty(text))
            return new HashMap<>();
        // Parsed as a raw HashMap; because of generic type erasure, nothing here checks that the
        // values are really lists of strings.
        return JSON.parseObject(text, HashMap.class);
    }

    /**
     * 保存
     */
    public static void putQuickMsg(List<String> quick) {
        Storage.get().spStorage().save(decode(479, 496, 14288), decode(496, 504, 8650), JSON.toJSONString(quick));
    }

    /**
     * 获取
     */
    public static List<String> getQuickMsg() {
        // This list is returned only when nothing is stored; otherwise the parsed list is returned
        // in its place.
        List<String> result = new ArrayList<>();
        String text = Storage.get().spStorage().getString(decode(270, 287, -2383), decode(287, 295, -16291), "");
        if (TextUtils.isEmpty(text))
            return result;
        return JSON.parseArray(text, String.class);
    }

    /**
     * 保存
     */
    public static void putGroupsToSearch(List<String> list) {
        // Overwrites the stored list with the given one.
        Storage.get().spStorage().save(decode(446, 463, -6099), decode(463, 479, -2373), JSON.toJSONString(list));
    }

    /**
     * 获取
     */
    public static List<String> getGroupsToSearch() {
        // Empty or unset text gives a new empty list.
        String text = Storage.get().spStorage().getString(decode(237, 254, 21154), decode(254, 270, 27577), "");
        if (TextUtils.isEmpty(text))
            return new ArrayList<>();
        return JSON.parseArray(text, String.class);
    }

    // Decodes a slice of the XOR-encoded string table.
    private static String decode(int start, int end, int key) {
        // Same XOR slice decoding as in ContactDbHelper: the output has end minus start
        // characters, each one ENCODED[start + index] XOR key, keeping the low 16 bits.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

}
