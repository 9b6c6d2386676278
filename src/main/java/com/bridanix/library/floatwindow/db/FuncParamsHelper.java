/*
 * Persists the settings and run state of the float-window automation functions as typed values in
 * one key-value store, named after this class's package and reached through
 * Storage.get().spStorage(). Each getter and setter builds its key at call time by XOR-decoding a
 * slice of a static short table. Many keys then get a function type or an account id appended, so
 * each type or account has its own slot. Lists and TimeModel records are stored as fastjson text,
 * and readers turn an empty string into an empty list or null. Getters supply defaults, so reading
 * never requires an earlier put.
 */
package com.bridanix.library.floatwindow.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bridanix.library.floatwindow.model.TimeModel;
import com.bridanix.library.floatwindow.ui.publishmomentswstz.SyncMomentsModel;
import com.bridanix.library.yystorage.SpStorage;
import com.bridanix.library.yystorage.Storage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static-only holder: every member is static and there is no state beyond the shared store and the
 * decode table, so callers need no instance and no set-up call before reading or writing.
 */
public class FuncParamsHelper {

    /**
     * Store name for every read and write in this class, taken from the package name. Moving the
     * class to another package would switch all calls to a different, empty store, so every getter
     * would fall back to its default.
     */
    private static final String SAVE_FILE_NAME = FuncParamsHelper.class.getPackage().getName();
    /**
     * Values handed to putAddType and read back by getAddType. Both getAddType overloads default
     * to 0, which equals ADD_FANS_TYPE_ALL, so "all" applies until something else is stored.
     */
    public static final int ADD_FANS_TYPE_ALL = 0;
    public static final int ADD_FANS_TYPE_BOY = 1;
    public static final int ADD_FANS_TYPE_GIRL = 2;

    /**
     * Values stored by putMomentsTime. getMomentsTime defaults to 2, so MOMENTS_TIME_ONE_DAY
     * applies when nothing has been saved.
     */
    public static final int MOMENTS_TIME_NO_LIMIT = 1; //同步朋友圈  时间 - 不限制
    public static final int MOMENTS_TIME_ONE_DAY = 2; //同步朋友圈  时间 - 一天内
    public static final int MOMENTS_TIME_THREE_DAY = 3; //同步朋友圈  时间 - 三天内
    /**
     * Values stored by putMomentsContent. getMomentsContent defaults to 1, so
     * MOMENTS_CONTENT_NO_LIMIT is the effective choice until a caller saves 2 or 3.
     */
    public static final int MOMENTS_CONTENT_NO_LIMIT = 1; //同步朋友圈  内容 - 不限制
    /**
     * Second content choice. It carries only its number, 2, which callers must pass to
     * putMomentsContent unchanged.
     */
    public static final int MOMENTS_CONTENT_TW = 2;
    /**
     * Third content choice, value 3. Nothing in this class checks the content value, so any int
     * can be stored.
     */
    public static final int MOMENTS_CONTENT_VIDEO = 3;

    // Encoded key characters; must be initialized before the string fields below
    private static short[] ENCODED_CHARS = {31688, 31688, 31693, 31688, 1433, 1420, 1433, -9130, -9133, -9133, -9144, -9133, -9130,
            -9149, -9134, -17484, -17487, -17487, -17494, -17487, -17484, -17492, -17482, -17478, -17504, -17477,
            -17503, 6829, 6824, 6824, 6835, 6840, 6819, 6847, 6821, 6827, 6818, -12560, -12555, -12555, -12562, -12575,
            -12573, -12556, -12553, -12552, -12567, 30876, 30873, 30873, 30850, 30857, 30852, 30861, 30872, 25855,
            25850, 25850, 25825, 25834, 25831, 25838, 25851, -27756, -27721, -27742, -27723, -27714, -27753, -27726,
            -27726, -27767, -27753, -27758, -27758, -27757, -27758, 12193, 12205, 12207, 12207, 12199, 12204, 12214,
            12221, 12214, 12219, 12210, 12199, -9140, -9128, -9127, -9150, -9134, -9143, -9144, -9151, -9144, -9127,
            -9144, -16646, -16658, -16657, -16652, -16668, -16661, -16658, -16647, -16649, -16654, -16664, -16653, 8853,
            8854, 8852, 8860, 8834, 8839, 8840, 8835, 8862, 8858, 8850, 17133, 17134, 17132, 17124, 17146, 17151, 17136,
            17126, 17121, 17131, 17130, 17143, -14163, -14162, -14149, -14164, -14169, -14162, -14165, -14165, -14160,
            -14164, -14170, -14149, -14154, 14559, 14556, 14537, 14558, 14549, 14556, 14553, 14553, 14530, 14541, 14543,
            14546, 14539, 14548, 14547, 14558, 14552, 20896, 20899, 20918, 20897, 20906, 20899, 20902, 20902, 20925,
            20916, 20907, 20914, 20902, 20907, 20899, 20925, 20913, 20906, 20909, 20917, 20903, 20902, 15087, 15076,
            15081, 15087, 15079, 15091, 15087, 15075, 15074, 15096, 15085, 15087, 15096, 15091, 15077, 15074, 15080,
            15081, 15092, 27529, 27525, 27527, 27527, 27535, 27524, 27550, 27541, 27527, 27545, 27533, 12572, 12568,
            12548, 12558, 12550, 12562, 12544, 12574, 12554, 12562, 12558, 12568, 12575, 12575, -12441, -12434, -12429,
            -12426, -12448, -12429, -12443, -12418, -12436, -12434, -12433, -12444, -12424, -12418, -12435, -12448,
            -12430, -12427, -12418, -12433, -12448, -12436, -12444, -20097, -20106, -20117, -20114, -20104, -20117,
            -20099, -20122, -20108, -20106, -20105, -20100, -20128, -20122, -20107, -20104, -20118, -20115, -20122,
            -20105, -20104, -20108, -20100, -20122, -20114, -20112, -20115, -20111, -20122, -20114, -20100, -20102,
            -20111, -20104, -20115, -20122, -20112, -20099, 18145, 18163, 18148, 18167, 18157, 18150, 18144, 18163,
            18171, 18174, 25608, 25626, 25613, 25630, 25604, 25615, 25609, 25626, 25618, 25623, 17371, 17365, 17353,
            17391, 17344, 17361, 17346, 17361, 17373, 17347, 17391, 17366, 17349, 17374, 17363, 17348, 17369, 17375,
            17374, 17391, 17363, 17375, 17349, 17374, 17348, -12136, -12145, -12133, -12129, -12145, -12135, -12130,
            -12139, -12153, -12135, -12147, -22728, -22734, -22723, -22739, -22729, -32344, -32348, -32323, -32326,
            -32346, -32342, -32344, -32344, -32352, -32341, -32335, 9600, 9612, 9621, 9618, 9625, 9605, 9624, 9600,
            9615, 9618, 9624, 9629, 16762, 16760, 16762, 16754, 16761, 16739, 16740, 16724, 16760, 16761, 16739, 16754,
            16761, 16739, 16736, 16738, 16736, 16744, 16739, 16761, 16766, 16729, 16740, 16736, 16744, 4054, 4036, 4051,
            4032, 4090, 4053, 4032, 4055, 4044, 4042, 4033, 4090, 4049, 4044, 4040, 4032, 1224, 1228, 1232, 1242, 1234,
            1222, 1236, 1226, 1246, 1222, 1237, 1232, 1226, 1229, 849, 838, 846, 838, 846, 833, 838, 849, 892, 851, 852,
            839, -17081, -17072, -17084, -17088, -17072, -17082, -17087, -17078, -17064, -17082, -17070, -22603, -22622,
            -22602, -22606, -22622, -22604, -22605, -22600, -22614, -22604, -22624, 19842, 19847, 19847, 19868, 19851,
            19850, 19856, 19863, 19852, 19857, 19866, -28840, -28850, -28839, -28835, -28862, -28856, -28850, -28812,
            -28840, -28833, -28854, -28833, -28850, 4965, 4983, 4960, 4979, 4937, 4965, 4990, 4983, 4964, 4979, 4937,
            4962, 4991, 4987, 4979, -9395, -9386, -9377, -9396, -9381, -9375, -9382, -9385, -9377, -9390, -9391, -9383,
            -13103, -13110, -13117, -13104, -13113, -13091, -13105, -13107, -13105, -13113, -13108, -13098, -13103,
            8125, 8102, 8097, 8121, 8113, 8104, 8098, 8097, 8111, 8122, 9617, 9604, 9617, 31212, 31210, 31225, 31222,
            31211, 31221, 31217, 31212, 31207, 31208, 31217, 31227, 31216, 31217, 31211, 31212, 31223, 31210, 31201,
            12111, 12112, 12125, 12124, 12118, 12102, 12110, 12120, 12109, 12124, 12107, 12102, 12125, 12124, 12106,
            25105, 25102, 25091, 25090, 25096, 25112, 25104, 25094, 25107, 25090, 25109, 25112, 25106, 25109, 25099,
            11730, 11725, 11712, 11713, 11723, 11739, 11731, 11717, 11728, 11713, 11734, 11739, 11715, 11726, 13943,
            13950, 13923, 13926, 13936, 13923, 13941, 13934, 13948, 13950, 13951, 13940, 13928, 13934, 13951, 13924,
            13948, -9803, -9817, -9808, -9821, -9831, -9807, -9794, -9831, -9808, -9821, -9804, -9803, -9809, -9815,
            -9816, 32203, 32222, 32220, 32211, 32216, 32212, 32194, 32206, 32214, 32195, 32222, 32196, 32193, 32206,
            32223, 32208, 32220, 32212, -2521, -2507, -2526, -2511, -2549, -2521, -2500, -2507, -2522, -2511, -2549,
            -2528, -2499, -2503, -2511, -3103, -3103, -3103, -3103, -3147, -3115, -3115, -3147, -3076, -3076, -16147,
            -16152, -16152, -16141, -16152, -16147, -16136, -16151, 10286, 10283, 10283, 10288, 10283, 10286, 10294,
            10284, 10272, 10298, 10273, 10299, -28479, -28476, -28476, -28449, -28460, -28465, -28461, -28471, -28473,
            -28466, -14001, -14006, -14006, -13999, -13986, -13988, -14005, -14008, -14009, -13994, 31905, 31908, 31908,
            31935, 31924, 31929, 31920, 31909, 28277, 28272, 28272, 28267, 28256, 28269, 28260, 28273, -31416, -31381,
            -31362, -31383, -31390, -31413, -31378, -31378, -31403, -31413, -31410, -31410, -31409, -31410, 2587, 2583,
            2581, 2581, 2589, 2582, 2572, 2567, 2572, 2561, 2568, 2589, 32070, 32082, 32083, 32072, 32088, 32067, 32066,
            32075, 32066, 32083, 32066, 2180, 2192, 2193, 2186, 2202, 2197, 2192, 2183, 2185, 2188, 2198, 2189, -6508,
            -6505, -6507, -6499, -6525, -6522, -6519, -6526, -6497, -6501, -6509, -10585, -10588, -10586, -10578,
            -10576, -10571, -10566, -10580, -10581, -10591, -10592, -10563, 23637, 23638, 23619, 23636, 23647, 23638,
            23635, 23635, 23624, 23636, 23646, 23619, 23630, -18904, -18901, -18882, -18903, -18910, -18901, -18898,
            -18898, -18891, -18886, -18888, -18907, -18884, -18909, -18908, -18903, -18897, 21771, 21768, 21789, 21770,
            21761, 21768, 21773, 21773, 21782, 21791, 21760, 21785, 21773, 21760, 21768, 21782, 21786, 21761, 21766,
            21790, 21772, 21773, 13121, 13130, 13127, 13121, 13129, 13149, 13121, 13133, 13132, 13142, 13123, 13121,
            13142, 13149, 13131, 13132, 13126, 13127, 13146, -853, -857, -859, -859, -851, -858, -836, -841, -859, -837,
            -849, 32304, 32308, 32296, 32290, 32298, 32318, 32300, 32306, 32294, 32318, 32290, 32308, 32307, 32307,
            20027, 20017, 20018, 20028, 20009, 19970, 20009, 20020, 20013, -9695, -9688, -9675, -9680, -9690, -9675,
            -9693, -9672, -9686, -9688, -9687, -9694, -9666, -9672, -9685, -9690, -9676, -9677, -9672, -9687, -9690,
            -9686, -9694, -27061, -27070, -27041, -27046, -27060, -27041, -27063, -27054, -27072, -27070, -27069,
            -27064, -27052, -27054, -27071, -27060, -27042, -27047, -27054, -27069, -27060, -27072, -27064, -27054,
            -27046, -27068, -27047, -27067, -27054, -27046, -27064, -27058, -27067, -27060, -27047, -27054, -27068,
            -27063, -21514, -21532, -21517, -21536, -21542, -21524, -21525, -21519, -21536, -21513, -21513, -21520,
            -21515, -21519, -21542, -21535, -21532, -21519, -21532, -21542, -21519, -21524, -21528, -21536, 3461, 3479,
            3456, 3475, 3465, 3458, 3460, 3479, 3487, 3482, 768, 786, 773, 790, 780, 775, 769, 786, 794, 799, 21554,
            21541, 21553, 21557, 21541, 21555, 21556, 21567, 21549, 21555, 21543, 3271, 3275, 3282, 3285, 3273, 3269,
            3271, 3271, 3279, 3268, 3294, -11388, -11384, -11375, -11370, -11363, -11391, -11364, -11388, -11381,
            -11370, -11364, -11367, -1353, -1355, -1353, -1345, -1356, -1362, -1367, -1383, -1355, -1356, -1362, -1345,
            -1356, -1362, -11141, -11143, -11141, -11149, -11144, -11166, -11163, -11198, -11137, -11141, -11149,
            -21004, -21018, -21007, -21022, -21032, -21001, -21022, -21003, -21010, -21016, -21021, -21032, -21005,
            -21010, -21014, -21022, 29664, 29668, 29688, 29682, 29690, 29678, 29692, 29666, 29686, 29678, 29693, 29688,
            29666, 29669, -13198, -13211, -13203, -13211, -13203, -13214, -13211, -13198, -13217, -13200, -13193,
            -13212, 22706, 22693, 22705, 22709, 22693, 22707, 22708, 22719, 22701, 22707, 22695, 20369, 20358, 20370,
            20374, 20358, 20368, 20375, 20380, 20366, 20368, 20356, -2128, -2123, -2123, -2130, -2119, -2120, -2142,
            -2139, -2114, -2141, -2136, -12203, -12221, -12204, -12208, -12209, -12219, -12221, -12167, -12203, -12206,
            -12217, -12206, -12221, 16043, 16057, 16046, 16061, 16007, 16043, 16048, 16057, 16042, 16061, 16007, 16044,
            16049, 16053, 16061, 17144, 17123, 17130, 17145, 17134, 17108, 17135, 17122, 17130, 17127, 17124, 17132,
            1193, 1202, 1211, 1192, 1215, 1189, 1207, 1205, 1207, 1215, 1204, 1198, 1193, 8011, 8016, 8023, 8015, 8007,
            8030, 8020, 8023, 8025, 8012, -21640, -21640, -21640, -21640, -21716, -21684, -21684, -21716, -21659,
            -21659, -31497, -31515, -31502, -31519, -31525, -31497, -31508, -31515, -31498, -31519, -31525, -31504,
            -31507, -31511, -31519, 24662, 24656, 24643, 24652, 24657, 24655, 24651, 24662, 24669, 24658, 24651, 24641,
            24650, 24651, 24657, 24662, 24653, 24656, 24667, -24572, -24549, -24554, -24553, -24547, -24563, -24571,
            -24557, -24570, -24553, -24576, -24563, -24554, -24553, -24575, -2373, -2396, -2391, -2392, -2398, -2382,
            -2374, -2388, -2375, -2392, -2369, -2382, -2376, -2369, -2399, 31064, 31047, 31050, 31051, 31041, 31057,
            31065, 31055, 31066, 31051, 31068, 31057, 31049, 31044, -16904, -16911, -16916, -16919, -16897, -16916,
            -16902, -16927, -16909, -16911, -16912, -16901, -16921, -16927, -16912, -16917, -16909, -6658, -6677, -6679,
            -6682, -6675, -6687, -6665, -6661, -6685, -6666, -6677, -6671, -6668, -6661, -6678, -6683, -6679, -6687,
            3399, 3394, 3399, 3413, -20246, -20246, -20241, -20246, -4577, -4587, -4582, -4598, -4592, -6989, -7002,
            -6989, 13477, 13495, 13472, 13491, 13449, 13473, 13486, 13449, 13472, 13491, 13476, 13477, 13503, 13497,
            13496, -20275, -20285, -20257, -20231, -20266, -20281, -20268, -20281, -20277, -20267, -20231, -20288,
            -20269, -20280, -20283, -20270, -20273, -20279, -20280, -20231, -20283, -20279, -20269, -20280, -20270,
            20878, 20875, 20875, 20880, 20875, 20878, 20891, 20874, 23111, 23106, 23106, 23129, 23106, 23111, 23135,
            23109, 23113, 23123, 23112, 23122, 6128, 6133, 6133, 6126, 6137, 6136, 6114, 6117, 6142, 6115, 6120, -16181,
            -16178, -16178, -16171, -16166, -16168, -16177, -16180, -16189, -16174, 28193, 28196, 28196, 28223, 28212,
            28207, 28211, 28201, 28199, 28206, -14205, -14202, -14202, -14179, -14186, -14181, -14190, -14201, 14848,
            14883, 14902, 14881, 14890, 14851, 14886, 14886, 14877, 14851, 14854, 14854, 14855, 14854, -22361, -22349,
            -22350, -22359, -22343, -22366, -22365, -22358, -22365, -22350, -22365, -23945, -23965, -23966, -23943,
            -23959, -23962, -23965, -23948, -23942, -23937, -23963, -23938, 8307, 8304, 8306, 8314, 8292, 8289, 8302,
            8312, 8319, 8309, 8308, 8297, 17961, 17962, 17960, 17952, 17982, 17979, 17972, 17983, 17954, 17958, 17966,
            4248, 4251, 4238, 4249, 4242, 4251, 4254, 4254, 4229, 4249, 4243, 4238, 4227, -9352, -9349, -9362, -9351,
            -9358, -9349, -9346, -9346, -9371, -9366, -9368, -9355, -9364, -9357, -9356, -9351, -9345, -23304, -23301,
            -23314, -23303, -23310, -23301, -23298, -23298, -23323, -23316, -23309, -23318, -23298, -23309, -23301,
            -23323, -23319, -23310, -23307, -23315, -23297, -23298, 17697, 17706, 17703, 17697, 17705, 17725, 17697,
            17709, 17708, 17718, 17699, 17697, 17718, 17725, 17707, 17708, 17702, 17703, 17722, -31089, -31101, -31103,
            -31103, -31095, -31102, -31080, -31085, -31103, -31073, -31093, 23050, 23046, 23044, 23044, 23052, 23047,
            23069, 23062, 23069, 23056, 23065, 23052, -2990, -2989, -3006, -2989, -2987, -3006, -2999, -3004, -2989,
            -3003, -3005, -2982, -3006, 7769, 7763, 7760, 7774, 7755, 7776, 7755, 7766, 7759, 10889, 10892, 10889,
            10907, -14292, -14292, -14295, -14292, 1904, 1914, 1909, 1893, 1919, 12371, 12378, 12359, 12354, 12372,
            12359, 12369, 12362, 12376, 12378, 12379, 12368, 12364, 12362, 12377, 12372, 12358, 12353, 12362, 12379,
            12372, 12376, 12368, -9680, -9671, -9692, -9695, -9673, -9692, -9678, -9687, -9669, -9671, -9672, -9677,
            -9681, -9687, -9670, -9673, -9691, -9694, -9687, -9672, -9673, -9669, -9677, -9687, -9695, -9665, -9694,
            -9666, -9687, -9695, -9677, -9675, -9666, -9673, -9694, -9687, -9665, -9678, 9832, 9825, 9852, 9849, 9839,
            9852, 9834, 9841, 9827, 9825, 9824, 9835, 9847, 9841, 9824, 9851, 9827, -23215, -23228, -23215, 27615,
            27594, 27607, 27597, 27592, 27595, 27613, 27606, 27612, 27591, 27605, 27595, 27615, -5594, -5596, -5594,
            -5586, -5595, -5569, -5576, -5624, -5596, -5595, -5569, -5586, -5595, -5569, 19112, 19114, 19112, 19104,
            19115, 19121, 19126, 19089, 19116, 19112, 19104, 24250, 24244, 24232, 24206, 24225, 24240, 24227, 24240,
            24252, 24226, 24206, 24247, 24228, 24255, 24242, 24229, 24248, 24254, 24255, 24206, 24242, 24254, 24228,
            24255, 24229, -15592, -15596, -15603, -15606, -15594, -15590, -15592, -15592, -15600, -15589, -15615, 5279,
            5267, 5258, 5261, 5254, 5274, 5255, 5279, 5264, 5261, 5255, 5250, 31646, 31642, 31622, 31628, 31620, 31632,
            31618, 31644, 31624, 31632, 31628, 31642, 31645, 31645, 27336, 27340, 27344, 27354, 27346, 27334, 27348,
            27338, 27358, 27334, 27349, 27344, 27338, 27341, 15039, 15016, 15008, 15016, 15008, 15023, 15016, 15039,
            14994, 15037, 15034, 15017, 6642, 6629, 6641, 6645, 6629, 6643, 6644, 6655, 6637, 6643, 6631, 21250, 21264,
            21255, 21268, 21294, 21272, 21279, 21253, 21268, 21251, 21251, 21252, 21249, 21253, 21294, 21269, 21264,
            21253, 21264, 12487, 12501, 12482, 12497, 12523, 12509, 12506, 12480, 12497, 12486, 12486, 12481, 12484,
            12480, 12523, 12496, 12501, 12480, 12501, 12523, 12480, 12509, 12505, 12497, 22919, 22933, 22914, 22929,
            22955, 22916, 22929, 22918, 22941, 22939, 22928, 22955, 22912, 22941, 22937, 22929, 2453, 2439, 2448, 2435,
            2489, 2453, 2446, 2439, 2452, 2435, 2489, 2450, 2447, 2443, 2435, 26466, 26480, 26471, 26484, 26446, 26466,
            26489, 26480, 26467, 26484, 26446, 26469, 26488, 26492, 26484, 11334, 11348, 11331, 11344, 11370, 11351,
            11353, 11348, 11350, 11358, 11370, 11353, 11356, 11334, 11329, 4064, 4082, 4069, 4086, 4044, 4081, 4095,
            4082, 4080, 4088, 4044, 4095, 4090, 4064, 4071, 4001, 23166, 23148, 23163, 23144, 23154, 23161, 23167,
            23148, 23140, 23137, -21629, -21615, -21626, -21611, -21585, -21625, -21624, -21585, -21626, -21611, -21630,
            -21629, -21607, -21601, -21602, 8903, 8919, 8917, 8922, 8939, 8922, 8923, 8912, 8913, 28313, 28303, 28312,
            28316, 28291, 28297, 28303, 28341, 28313, 28318, 28299, 28318, 28303, 16033, 16058, 16051, 16032, 16055,
            16013, 16054, 16059, 16051, 16062, 16061, 16053, 7596, 7607, 7614, 7597, 7610, 7584, 7602, 7600, 7602, 7610,
            7601, 7595, 7596, 27527, 27548, 27547, 27523, 27531, 27538, 27544, 27547, 27541, 27520, 14304, 14310, 14325,
            14330, 14311, 14329, 14333, 14304, 14315, 14308, 14333, 14327, 14332, 14333, 14311, 14304, 14331, 14310,
            14317, 16696, 16679, 16682, 16683, 16673, 16689, 16697, 16687, 16698, 16683, 16700, 16689, 16682, 16683,
            16701, 10984, 10999, 11002, 11003, 10993, 10977, 10985, 11007, 10986, 11003, 10988, 10977, 11001, 10996,
            -32338, -32335, -32324, -32323, -32329, -32345, -32337, -32327, -32340, -32323, -32342, -32345, -32339,
            -32342, -32332, -19750, -19761, -19763, -19774, -19767, -19771, -19757, -19745, -19769, -19758, -19761,
            -19755, -19760, -19745, -19762, -19775, -19763, -19771};

    /**
     * Named key strings decoded once, when the class is initialised, from the tail of the table
     * starting at 1394. Each accessor below decodes its own key from a separate slice at call time
     * and does not read these fields. Changing a field therefore does not change what the methods
     * read or write.
     */
    public static String ADD_DATE = decodeString(1394, 1402, 20943);
    public static String ADD_DAYCOUNT = decodeString(1402, 1414, 23046);
    public static String ADD_HISTORY = decodeString(1414, 1425, 6065);
    public static String ADD_PREFIX = decodeString(1425, 1435, -16246);
    public static String ADD_TOSIGN = decodeString(1435, 1445, 28256);
    public static String ADD_TYPE = decodeString(1445, 1453, -14142);
    public static String ARGS_ADDED = decodeString(1453, 1467, 14914);
    public static String AUTO_DELETE = decodeString(1467, 1478, -22298);
    public static String AUTO_PUBLISH = decodeString(1478, 1490, -24010);
    public static String BACKUP_INDEX = decodeString(1490, 1502, 8241);
    public static String BACKUP_TIME = decodeString(1502, 1513, 18027);
    public static String BATCHADD_CITY = decodeString(1513, 1526, 4314);
    public static String BATCHADD_PROVINCE = decodeString(1526, 1543, -9414);
    /**
     * The end index is exclusive, so this slice is 22 characters long (1543 to 1565). The same
     * arithmetic gives the length of every field here.
     */
    public static String BATCHADD_VIPDIA_SHOWED = decodeString(1543, 1565, -23366);
    public static String CHECK_CONTACT_INDEX = decodeString(1565, 1584, 17762);
    public static String COMMENT_MSG = decodeString(1584, 1595, -31028);
    public static String COMMENT_TYPE = decodeString(1595, 1607, 23113);
    public static String DETECT_RESULT = decodeString(1607, 1620, -3050);
    /**
     * Private, unlike most neighbours, so callers outside this class cannot read the decoded value
     * directly.
     */
    private static String FLOAT_TIP = decodeString(1620, 1629, 7743);
    public static String FORWARD_CHECK_FRIEND_TIME = decodeString(1629, 1633, 10991);
    public static String FORWARD_FREE_CHECK_FRIEND = decodeString(1633, 1637, -14262);
    public static String FORWARD_LAST_CHECK_START_INDEX = decodeString(1637, 1642, 1814);
    public static String FORWARD_MONEY_LAST_NAME = decodeString(1642, 1665, 12309);
    public static String FORWARD_MONEY_LAST_NAME_WITH_WECHAT_ID = decodeString(1665, 1703, -9610);
    public static String FORWARD_MONEY_NUM = decodeString(1703, 1720, 9774);
    public static String FORWARD_SINGLE_FRIENDS = decodeString(1720, 1723, -23241);
    public static String GROUPSEND_MSG = decodeString(1723, 1736, 27544);
    public static String KEY_MOMENTS_CONTENT = decodeString(1736, 1750, -5557);
    public static String KEY_MOMENTS_TIME = decodeString(1750, 1761, 19141);
    /**
     * Private like FLOAT_TIP. Callers reach function counts only through getFunctionCount and
     * setFunctionCount, which build their own keys.
     */
    private static String KEY_PARAMS_FUNCTION_COUNT = decodeString(1761, 1786, 24273);
    public static String MAX_COMMENT = decodeString(1786, 1797, -15531);
    public static String MAX_THUMB_UP = decodeString(1797, 1809, 5330);
    public static String QUICK_MSG_CURR = decodeString(1809, 1823, 31695);
    public static String QUICK_MSG_LIST = decodeString(1823, 1837, 27289);
    private static String REMEMBER_PWD = decodeString(1837, 1849, 15053);
    public static String REQUEST_MSG = decodeString(1849, 1860, 6560);
    private static String SAVE_DATA = decodeString(1860, 1879, 21361);
    private static String SAVE_DATA_TIME = decodeString(1879, 1903, 12468);
    public static String SAVE_PERIOD_TIME = decodeString(1903, 1919, 23028);
    public static String SAVE_SHARE_DATA = decodeString(1919, 1934, 2534);
    public static String SAVE_SHARE_TIME = decodeString(1934, 1949, 26385);
    private static String SAVE_SIGN = decodeString(1949, 1964, 11317);
    private static String SAVE_SIGN2 = decodeString(1964, 1980, 3987);
    public static String SAVE_TRAIL = decodeString(1980, 1990, 23085);
    public static String SAVE_WX_VERSION = decodeString(1990, 2005, -21520);
    public static String SCAN_NODE = decodeString(2005, 2014, 8884);
    private static String SERVICE_STATE = decodeString(2014, 2027, 28394);
    public static String SHARE_DIALOG = decodeString(2027, 2039, 16082);
    public static String SHARE_MOMENTS = decodeString(2039, 2052, 7679);
    public static String SHOW_FLOAT = decodeString(2052, 2062, 27604);
    public static String TRANSMIT_PICHISTORY = decodeString(2062, 2081, 14260);
    public static String VIDEO_WATER_DES = decodeString(2081, 2096, 16750);
    public static String VIDEO_WATER_GJ = decodeString(2096, 2110, 10942);
    public static String VIDEO_WATER_URL = decodeString(2110, 2125, -32264);
    /**
     * Last field, decoded from the highest indices (2125 to 2143). Adding a key means extending
     * the table and keeping every later slice in range.
     */
    public static String ZOMBIES_GROUP_NAME = decodeString(2125, 2143, -19840);


    /**
     * The default is true, so this returns true for an account until a false is stored under its
     * key. The key is a 4-character decoded prefix followed by the account id. String
     * concatenation turns a null id into the text "null", so null ids share one slot.
     */
    public static boolean canFreeCheck(Context context, String wechaId) {
        return Storage.get().spStorage().getBool(
                SAVE_FILE_NAME, decodeString(0, 4, 31662) + wechaId, true);
    }

    /**
     * 获取自动点赞类型
     */
    public static int getAutoCommentType(Context context) {
        // Reads one global int with no type suffix, default 0. putAutoCommentType writes the
        // counterpart.
        return Storage.get().spStorage().getInt(
                SAVE_FILE_NAME, decodeString(77, 89, 12258), 0);
    }

    /**
     * Convenience overload that treats a missing value as false. Use the two-argument form when a
     * caller needs a different fallback.
     */
    public static boolean getAutoDelete(Context context) {
        return getAutoDelete(context, false);
    }

    /**
     * The caller's default is returned only while no boolean has been saved. Once putAutoDelete
     * runs, the stored value wins whatever default is passed.
     */
    public static boolean getAutoDelete(Context context, boolean defaultValue) {
        return Storage.get().spStorage().getBool(
                SAVE_FILE_NAME, decodeString(89, 100, -9203), defaultValue);
    }

    /**
     * Defaults to true, unlike getAutoDelete, so auto-publish counts as on until
     * putAutoPublish(false) is saved.
     */
    public static boolean getAutoPublish(Context context) {
        return getAutoPublish(context, true);
    }

    /**
     * Same read as the one-argument overload, but the fallback comes from the caller.
     */
    public static boolean getAutoPublish(Context context, boolean defaultValue) {
        return Storage.get().spStorage().getBool(
                SAVE_FILE_NAME, decodeString(100, 112, -16709), defaultValue);
    }

    /**
     * Global add-type setting with no suffix, default 0 (ADD_FANS_TYPE_ALL).
     */
    public static int getAddType(Context context) {
        return Storage.get().spStorage().getInt(
                SAVE_FILE_NAME, decodeString(47, 55, 30941), 0);
    }

    /**
     * The parameter named type is appended to the key, so this reads a separate add-type value per
     * function type. For example, type 5 reads the decoded prefix plus "5". The default is 0.
     */
    public static int getAddType(Context context, int type) {
        return Storage.get().spStorage().getInt(
                SAVE_FILE_NAME, decodeString(55, 63, 25790) + type, 0);
    }

    /**
     * Boolean flag, default false. putArgsAdded writes it.
     */
    public static boolean getArgsAdded(Context context) {
        return Storage.get().spStorage().getBool(
                SAVE_FILE_NAME, decodeString(63, 77, -27690), false);
    }

    /**
     * Long read, default 0L. A zero result therefore means no backup time has been saved.
     * putBackUpTime stores whatever long the caller supplies.
     */
    public static long getBackUpTime(Context context) {
        return Storage.get().spStorage().getLong(
                SAVE_FILE_NAME, decodeString(112, 123, 8919), 0L);
    }

    /**
     * 微信备份索引
     */
    public static int getBackupIndex(Context context) {
        // A single global index, default 0, so an index that was never saved reads the same as a
        // saved 0.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(123, 135, 17071), 0);
    }

    /**
     * Returns null, not "", when nothing is stored, so callers must null-check before using the
     * city.
     */
    public static String getBatchAddCity(Context context) {
        return Storage.get().spStorage().getString(
                SAVE_FILE_NAME, decodeString(135, 148, -14097), null);
    }

    /**
     * Same rule as getBatchAddCity: the default is null.
     */
    public static String getBatchAddProvince(Context context) {
        return Storage.get().spStorage().getString(
                SAVE_FILE_NAME, decodeString(148, 165, 14493), null);
    }

    /**
     * 是否显示批量功能弹窗
     */
    public static boolean getBatchAddVipDiaShowed(Context context) {
        // Default false, so the first call reports not shown until putBatchAddVipDiaShowed(true)
        // is stored.
        return Storage.get().spStorage().getBool(
                SAVE_FILE_NAME, decodeString(165, 187, 20962), false);
    }

    /**
     * Global resume index, default 0. putCheckContactsIndex updates it.
     */
    public static int getCheckContactsIndex(Context context) {
        return Storage.get().spStorage().getInt(
                SAVE_FILE_NAME, decodeString(187, 206, 15020), 0);
    }

    /**
     * Default is the empty string rather than null, so callers can use the result without a null
     * check.
     */
    public static String getCommentMsg(Context context) {
        return Storage.get().spStorage().getString(
                SAVE_FILE_NAME, decodeString(206, 217, 27594), "");
    }

    /**
     * 获取当前快捷消息
     */
    public static String getCurrQuickMsg(String def) {
        // The fallback comes from the caller. A stored empty string is returned as it is, not
        // replaced by def.
        return Storage.get().spStorage().getString(
                SAVE_FILE_NAME, decodeString(217, 231, 12621), def);
    }

    /**
     * Global value with no account suffix. The caller's default is returned only when the key is
     * absent.
     */
    public static String getForwardMoneyLastName(String defaultValue) {
        return Storage.get().spStorage().getString(
                SAVE_FILE_NAME, decodeString(231, 254, -12511), defaultValue);
    }

    /**
     * Per-account variant: the account id is appended to a 38-character decoded prefix. The
     * default is "", so an account with nothing saved yields the empty string.
     */
    public static String getForwardMoneyLastNameWithWeChatId(String wechatId) {
        return Storage.get().spStorage().getString(
                SAVE_FILE_NAME, decodeString(254, 292, -20167) + wechatId, "");
    }

    /**
     * 功能试用状态
     */
    public static boolean getFuncTrailStatue(Context context, int type) {
        // Per-type trial flag, default false. putFuncTrailStatue writes it for the same type
        // value.
        return Storage.get().spStorage().getBool(
                SAVE_FILE_NAME, decodeString(292, 302, 18098) + type, false);
    }

    /**
     * Writes "" rather than removing the key. getSingleFriends treats an empty string as no data
     * and returns an empty list, so the effect is a clear.
     */
    public static void clearSingleFriend(Context context, String wechatId) {
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(4, 7, 1535) + wechatId, "");
    }

    /**
     * Per-type long, default 0L. putAddDate stores the caller's value under its own per-type key.
     */
    public static long getAddDate(Context context, int type) {
        return Storage.get().spStorage().getLong(SAVE_FILE_NAME, decodeString(7, 15, -9193) + type, 0L);
    }

    /**
     * Per-type int counter, default 0. putAddDayCount stores the caller's count.
     */
    public static int getAddDayCount(Context context, int type) {
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(15, 27, -17419) + type, 0);
    }

    /**
     * Reads JSON text for the given type. An absent or empty value yields a fresh, modifiable
     * ArrayList. Otherwise fastjson parses the text, and malformed text is not caught here.
     */
    public static List<String> getAddFansToSign(int type) {
        String string = Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(27, 37, 6892) + type, "");
        // TextUtils.isEmpty covers both null and "". Without this check fastjson would be asked to
        // parse an empty string.
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        }
        // The result comes straight from fastjson. No JSONException handling exists on this path,
        // unlike getQuickMsgList.
        return JSON.parseArray(string, String.class);
    }

    public static String getAddPrefix(Context context, int type) {
        // Per-type prefix string, default "". putAddPrefix writes it.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(37, 47, -12623) + type, "");
    }

    public static int getFuncTrialCount(Context context, int type, int defaultValue) {
        // Per-type int count with a caller-supplied default. putFuncTrialCount writes the count.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(302, 312, 25691) + type, defaultValue);
    }

    public static int getFunctionCount(int type) {
        // Per-type counter, default 0, with no Context parameter. setFunctionCount is the matching
        // writer.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(312, 337, 17328) + type, 0);
    }

    public static String getGroupsendMsg(Context context, int type) {
        // Per-type message text, default "". putGroupsendMsg stores the counterpart.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(337, 348, -12086) + type, "");
    }

    public static int getLastCheckStartIndex(Context context, String wechatId) {
        // Per-account start index, default 0, so an account never saved starts from index 0.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(348, 353, -22690) + wechatId, 0);
    }

    public static int getMaxComment(Context context) {
        // The default is 30 when putMaxComment has never been called.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(353, 364, -32283), 30);
    }

    public static int getMaxThumbUp(Context context) {
        // Also defaults to 30 when nothing has been saved.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(364, 376, 9677), 30);
    }

    public static int getMomentsContent(Context context) {
        // Default 1 (MOMENTS_CONTENT_NO_LIMIT).
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(376, 390, 16663), 1);
    }

    public static int getMomentsTime(Context context) {
        // Default 2 (MOMENTS_TIME_ONE_DAY), not the no-limit value.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(390, 401, 16653), 2);
    }

    /**
     * All TimeModel records sit in one JSON array under a single key. This parses the whole array
     * and returns the first record whose funcType equals the argument. It returns null when the
     * key is empty, the list is empty, or no record matches.
     */
    public static TimeModel getPeriodTime(Context context, int funcType) {
        String string = Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(401, 417, 4005), "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // Parsing happens on every call. Nothing is cached, so a record written by putPeriodTime
        // is visible on the next read.
        List<TimeModel> list = JSON.parseArray(string, TimeModel.class);
        if (list != null && !list.isEmpty()) {
            // Linear scan that stops at the first match. If the array held two records with the
            // same funcType, the earlier one would be returned.
            for (TimeModel model : list) {
                if (funcType == model.funcType) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Parses the stored JSON array of strings. Whatever the stored value, the caller gets a
     * non-null list back.
     */
    public static List<String> getQuickMsgList() {
        List<String> list;
        try {
            // An empty stored value makes fastjson return null. That null, like a parse error, is
            // turned into an empty list below.
            list = JSON.parseArray(Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(417, 431, 1177), ""),
                    String.class);
        } catch (JSONException e) {
            // Malformed text is logged and treated as no list instead of propagating. The bad
            // value stays in the store until putQuickMsgList overwrites it.
            e.printStackTrace();
            list = null;
        }
        // Either path ends here, so a null from parsing or from the catch becomes a new ArrayList.
        return list == null ? new ArrayList<>() : list;
    }

    public static boolean getRememberPwdStatue(Context context) {
        // Global boolean, default false.
        return Storage.get().spStorage().getBool(SAVE_FILE_NAME, decodeString(431, 443, 803), false);
    }

    public static String getRequestMsg(Context context) {
        // Global message with no type suffix, default "". The per-type overload below uses a
        // different key.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(443, 454, -17131), "");
    }

    public static String getRequestMsg(Context context, int type) {
        // Per-type message, default "". putRequestMsg(context, msg, type) writes it.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(454, 465, -22553) + type, "");
    }

    public static String getRequestMsgHistory(Context context, int type) {
        // Per-type history string, default "". It is stored as plain text, not parsed.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(465, 476, 19907) + type, "");
    }

    public static boolean getServiceState(Context context) {
        // Default false, so the state reads as off until putServiceState(true) is saved.
        return Storage.get().spStorage().getBool(SAVE_FILE_NAME, decodeString(476, 489, -28885), false);
    }

    /**
     * Per-type JSON list. putShareData writes "" for a null or empty list, and this maps "" back
     * to a new empty list, so round trips never yield null.
     */
    public static List<String> getShareData(Context context, int type) {
        String string = Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(489, 504, 4886) + type, "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        }
        // Non-empty text goes straight to fastjson. A parse failure propagates to the caller.
        return JSON.parseArray(string, String.class);
    }

    public static boolean getShareDialog(Context context) {
        // Defaults to true, so the dialog counts as enabled until putShareDialog(false) is stored.
        return Storage.get().spStorage().getBool(SAVE_FILE_NAME, decodeString(504, 516, -9410), true);
    }

    public static List<SyncMomentsModel> getShareMoments() {
        String string = Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(516, 529, -13182), "");
        // Empty text gives a fresh list. Any other value is parsed into SyncMomentsModel objects
        // by fastjson, with no exception handling.
        return TextUtils.isEmpty(string) ? new ArrayList<>() : JSON.parseArray(string, SyncMomentsModel.class);
    }

    public static boolean getShowFloat() {
        // Global flag, default false. putShowFloat writes it without needing a Context.
        return Storage.get().spStorage().getBool(SAVE_FILE_NAME, decodeString(529, 539, 8174), false);
    }

    public static List<String> getSingleFriends(Context context, String wechatId) {
        // Per-account list under a 3-character decoded prefix plus the account id.
        // clearSingleFriend's "" and a missing key both reach the empty-list branch.
        String string = Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(539, 542, 9719) + wechatId, "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        }
        // saveSingleFriend always writes JSON (at least "[]"), so data written by it parses here.
        return JSON.parseArray(string, String.class);
    }

    public static String getTransmitpicHistory(Context context) {
        // Plain string, default "". No JSON handling is applied.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(542, 561, 31160), "");
    }

    public static String getVideoNumDes() {
        // Global string, default "". putVideoNumDes is its writer.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(561, 576, 12057), "");
    }

    public static String getVideoNumUrl() {
        // Global string, default "". putVideoNumUrl writes it.
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(576, 591, 25159), "");
    }

    public static boolean getVideoWaterGj() {
        // Global boolean, default false. putVideoWaterGj writes it.
        return Storage.get().spStorage().getBool(SAVE_FILE_NAME, decodeString(591, 605, 11652), false);
    }

    public static int getWeChatWithNum(String wechatId) {
        // Per-account int, default 0. putWeChatWithNum stores it under the account id.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(605, 622, 13873) + wechatId, 0);
    }

    public static int getWxVersion(Context context) {
        // Returns 0 until saveWxVersion stores a value.
        return Storage.get().spStorage().getInt(SAVE_FILE_NAME, decodeString(622, 637, -9786), 0);
    }

    public static String getZombiesGroupName(Context context, String defaultValue) {
        // The caller's default applies only when nothing is stored. A saved empty name is returned
        // as "".
        return Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(637, 655, 32145), defaultValue);
    }

    /**
     * Returns true when no date string exists for the type. Otherwise it formats the current time
     * with a decoded SimpleDateFormat pattern, using the default locale and time zone, and
     * compares the text. The answer is true only when the stored text equals today's formatted
     * text.
     */
    public static boolean isTodayForShareTime(Context context, int type) {
        String string = Storage.get().spStorage().getString(SAVE_FILE_NAME, decodeString(655, 670, -2476) + type, "");
        if (TextUtils.isEmpty(string)) {
            return true;
        }
        // A plain string comparison, so it relies on putTodayShareTime writing text in the same
        // format as the pattern decoded here. A stored value in any other format never equals
        // today's text.
        return TextUtils.equals(string,
                new SimpleDateFormat(decodeString(670, 680, -3176)).format(new Date(System.currentTimeMillis())));
    }

    public static void putAddDate(Context context, long date, int type) {
        // Per-type long stored boxed. The value is whatever the caller passes; no clock is read
        // here.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(680, 688, -16212) + type, Long.valueOf(date));
    }

    public static void putAddDayCount(Context context, int count, int type) {
        // Per-type count. The caller computes the count, and this only overwrites the stored int.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(688, 700, 10351) + type, Integer.valueOf(count));
    }

    public static void putAddFansToSign(int type, List<String> list) {
        // fastjson writes a null list as the text "null". That text is not empty, so
        // getAddFansToSign would hand it to fastjson instead of returning an empty list.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(700, 710, -28544) + type, JSON.toJSONString(list));
    }

    public static void putAddPrefix(Context context, String prefix, int type) {
        // Per-type prefix, stored exactly as passed.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(710, 720, -14066) + type, prefix);
    }

    public static void putAddType(Context context, int addType) {
        // Global add type with no suffix, read by getAddType(context).
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(720, 728, 31968), Integer.valueOf(addType));
    }

    public static void putAddType(Context context, int addType, int type) {
        // addType is the value and type is the key suffix. Swapping the two arguments would write
        // to another type's slot.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(728, 736, 28212) + type, Integer.valueOf(addType));
    }

    public static void putArgsAdded(Context context, boolean added) {
        // Boxed boolean under a single global key.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(736, 750, -31478), Boolean.valueOf(added));
    }

    public static void putAutoCommentType(Context context, int type) {
        // Global int, read back by getAutoCommentType with default 0.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(750, 762, 2648), Integer.valueOf(type));
    }

    public static void putAutoDelete(Context context, boolean autoDelete) {
        // Overwrites the value that both getAutoDelete overloads read.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(762, 773, 32007), Boolean.valueOf(autoDelete));
    }

    public static void putAutoPublish(Context context, boolean autoPublish) {
        // After this call, getAutoPublish ignores its default.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(773, 785, 2245), Boolean.valueOf(autoPublish));
    }

    public static void putBackUpTime(Context context, long time) {
        // Stores the caller's timestamp as a long. getBackUpTime returns 0L until then.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(785, 796, -6442), Long.valueOf(time));
    }

    public static void putBackupIndex(Context context, int index) {
        // Global int index, no suffix.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(796, 808, -10523), Integer.valueOf(index));
    }

    public static void putBatchAddCity(Context context, String city) {
        // A null city is passed to the store as is. What that does depends on SpStorage.save.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(808, 821, 23575), city);
    }

    public static void putBatchAddProvince(Context context, String province) {
        // Stored exactly as passed, like the city.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(821, 838, -18838), province);
    }

    public static void putBatchAddVipDiaShowed(Context context, boolean showed) {
        // Global boolean read by getBatchAddVipDiaShowed.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(838, 860, 21833), Boolean.valueOf(showed));
    }

    public static void putCheckContactsIndex(Context context, int index) {
        // Overwrites the single global resume index.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(860, 879, 13058), Integer.valueOf(index));
    }

    public static void putCommentMsg(Context context, String msg) {
        // Global string read back by getCommentMsg.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(879, 890, -792), msg);
    }

    public static void putCurrQuickMsg(String msg) {
        // Global string read back by getCurrQuickMsg.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(890, 904, 32353), msg);
    }

    public static void putFloatTip(Context context, boolean tip) {
        // Writes a boolean under its own decoded key. No getter for it appears in this class.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(904, 913, 20061), Boolean.valueOf(tip));
    }

    public static void putForwardMoneyLastName(String name) {
        // Global value, separate from the per-account variant below.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(913, 936, -9625), name);
    }

    public static void putForwardMoneyLastNameWithWeChatId(String wechatId, String name) {
        // wechatId is appended to the key and name is the stored value.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(936, 974, -27123) + wechatId, name);
    }

    /**
     * Builds the key in a local before saving, then stores the caller's long per type.
     */
    public static void putFuncInterruptDataRecordTime(Context context, int type, long time) {
        // A 24-character decoded prefix plus the type number. For type 3 the key ends in "3".
        String key = decodeString(974, 998, -21627) + type;
        Storage.get().spStorage().save(SAVE_FILE_NAME, key, Long.valueOf(time));
    }

    public static void putFuncTrailStatue(Context context, int type, boolean status) {
        // Per-type boolean read back by getFuncTrailStatue.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(998, 1008, 3542) + type, Boolean.valueOf(status));
    }

    public static void putFuncTrialCount(Context context, int type, int count) {
        // Per-type int. getFuncTrialCount reads it with the caller's default.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1008, 1018, 851) + type, Integer.valueOf(count));
    }

    public static void putGroupsendMsg(Context context, String msg, int type) {
        // msg is the value and type is the key suffix.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1018, 1029, 21600) + type, msg);
    }

    public static void putMaxComment(Context context, int max) {
        // Once saved, this replaces the default of 30 in getMaxComment.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1029, 1040, 3210), Integer.valueOf(max));
    }

    public static void putMaxThumbUp(Context context, int max) {
        // Once saved, this replaces the default of 30 in getMaxThumbUp.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1040, 1052, -11319), Integer.valueOf(max));
    }

    public static void putMomentsContent(Context context, int content) {
        // Expected values are the MOMENTS_CONTENT constants. No range check is applied.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1052, 1066, -1318), Integer.valueOf(content));
    }

    public static void putMomentsTime(Context context, int time) {
        // Expected values are the MOMENTS_TIME constants. Any int is accepted.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1066, 1077, -11242), Integer.valueOf(time));
    }

    /**
     * Read-modify-write on the shared TimeModel array: load and parse the array, drop an equal
     * record, append the new one, and serialise the whole array back. Records for other funcTypes
     * are kept.
     */
    public static void putPeriodTime(Context context, TimeModel model) {
        // A null model is ignored, so nothing is written and the stored array is unchanged.
        if (model == null) {
            return;
        }
        List<TimeModel> list = new ArrayList<>();
        SpStorage storage = Storage.get().spStorage();
        String key = decodeString(1077, 1093, -21113);
        // An empty or missing value skips parsing and keeps the fresh list created above.
        String string = storage.getString(SAVE_FILE_NAME, key, "");
        if (!TextUtils.isEmpty(string)) {
            list = JSON.parseArray(string, TimeModel.class);
        }
        // Guards against fastjson returning null, so remove and add always have a list to act on.
        if (list == null) {
            list = new ArrayList<>();
        }
        // List.remove(Object) drops only the first element equal to model by TimeModel's equals.
        // Whether an older record for the same function is replaced depends on that equals.
        list.remove(model);
        // Appends to the end. getPeriodTime returns the first funcType match, so any older
        // equal-funcType record still in the list would be found before this one.
        list.add(model);
        // Writes the whole array back under the same key, replacing the previous text.
        Storage.get().spStorage().save(SAVE_FILE_NAME, key, JSON.toJSONString(list));
    }

    public static void putQuickMsgList(List<String> list) {
        // A null list is written as the text "null". getQuickMsgList parses that to null and
        // returns an empty list.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1093, 1107, 29617), JSON.toJSONString(list));
    }

    public static void putRememberPwdStatue(Context context, boolean remember) {
        // Global boolean read by getRememberPwdStatue.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1107, 1119, -13312), Boolean.valueOf(remember));
    }

    public static void putRequestMsg(Context context, String msg) {
        // Global message with no suffix.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1119, 1130, 22752), msg);
    }

    public static void putRequestMsg(Context context, String msg, int type) {
        // Per-type message, read by getRequestMsg(context, type).
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1130, 1141, 20419) + type, msg);
    }

    public static void putRequestMsgHistory(Context context, String msg, int type) {
        // Per-type history text, overwritten whole on each call.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1141, 1152, -2063) + type, msg);
    }

    public static void putServiceState(Context context, boolean state) {
        // Global boolean read by getServiceState.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1152, 1165, -12250), Boolean.valueOf(state));
    }

    public static void putShareData(Context context, List<String> list, int type) {
        // A null or empty list is stored as "" instead of "[]", so getShareData returns an empty
        // list without parsing.
        String value = list != null && !list.isEmpty() ? JSON.toJSONString(list) : "";
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1165, 1180, 16088) + type, value);
    }

    public static void putShareDialog(Context context, boolean show) {
        // Overwrites the flag whose default is true in getShareDialog.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1180, 1192, 17035), Boolean.valueOf(show));
    }

    public static void putShareMoments(List<SyncMomentsModel> list) {
        // Null becomes an empty list, so the stored text is at least "[]", which getShareMoments
        // parses to an empty list.
        List<SyncMomentsModel> models = list == null ? new ArrayList<>() : list;
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1192, 1205, 1274), JSON.toJSONString(models));
    }

    public static void putShowFloat(boolean show) {
        // Global flag read by getShowFloat.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1205, 1215, 7960), Boolean.valueOf(show));
    }

    public static void putTodayShareTime(Context context, int type) {
        // Pattern decoded from its own slice and formatted in the default locale and time zone.
        // isTodayForShareTime compares against text formatted the same way, so both sides must
        // yield the same text.
        SimpleDateFormat format = new SimpleDateFormat(decodeString(1215, 1225, -21759));
        Date date = new Date(System.currentTimeMillis());
        // Stores the formatted current date per type, replacing any earlier date.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1225, 1240, -31612) + type, format.format(date));
    }

    public static void putTransmitpicHistory(Context context, String history) {
        // Plain string, stored as passed.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1240, 1259, 24578), history);
    }

    public static void putVideoNumDes(String des) {
        // Global string read by getVideoNumDes.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1259, 1274, -24494), des);
    }

    public static void putVideoNumUrl(String url) {
        // Global string read by getVideoNumUrl.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1274, 1289, -2323), url);
    }

    public static void putVideoWaterGj(boolean gj) {
        // Global boolean read by getVideoWaterGj.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1289, 1303, 30990), Boolean.valueOf(gj));
    }

    public static void putWeChatWithNum(String wechatId, int num) {
        // Per-account int read back by getWeChatWithNum.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1303, 1320, -16962) + wechatId, Integer.valueOf(num));
    }

    public static void putZombiesGroupName(Context context, String name) {
        // Global string. getZombiesGroupName returns it instead of the caller's default.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1320, 1338, -6748), name);
    }

    public static void saveForwardCheckTime(Context context, String wechatId) {
        // Records the current wall-clock time in milliseconds per account. Callers do not pass the
        // time.
        Storage.get().spStorage()
                .save(SAVE_FILE_NAME, decodeString(1338, 1342, 3361) + wechatId, Long.valueOf(System.currentTimeMillis()));
    }

    public static void saveForwardFreeCheckState(Context context, String wechatId) {
        // Always stores false, never true. canFreeCheck defaults to true, so it returns true until
        // a false is saved under the key it reads.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1342, 1346, -20340) + wechatId, Boolean.FALSE);
    }

    public static void saveLastCheckStartIndex(Context context, String wechatId, int index) {
        // Per-account index read by getLastCheckStartIndex.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1346, 1351, -4487) + wechatId, Integer.valueOf(index));
    }

    public static void saveSingleFriend(Context context, String wechatId, List<String> list) {
        // Null becomes an empty list, so the stored value is always a JSON array.
        List<String> friends = list == null ? new ArrayList<>() : list;
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1351, 1354, -6955) + wechatId, JSON.toJSONString(friends));
    }

    public static void saveWxVersion(Context context, int version) {
        // Global int, read back by getWxVersion with default 0.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1354, 1369, 13526), Integer.valueOf(version));
    }

    public static void setFunctionCount(int type, int count) {
        // Per-type counter paired with getFunctionCount. Any increment must be done by the caller
        // from the value read.
        Storage.get().spStorage().save(SAVE_FILE_NAME, decodeString(1369, 1394, -20314) + type, Integer.valueOf(count));
    }

    /**
     * Builds a key by XOR-ing each table entry in [start, end) with key. Each short is widened to
     * int with sign extension, and the cast to char keeps the low 16 bits. For example, with
     * made-up values, an entry of 100 with key 37 gives 100 ^ 37 = 65, the character 'A'.
     */
    private static String decodeString(int start, int end, int key) {
        // The length is end minus start. An end lower than start would make the array size
        // negative and throw.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Indices run from start to end minus one. An end past the table length throws
            // ArrayIndexOutOfBoundsException when the key is built.
            chars[i] = (char) (ENCODED_CHARS[start + i] ^ key);
        }
        // A new String on every call. Nothing is cached, so each getter and setter pays the decode
        // cost each time.
        return new String(chars);
    }
}
