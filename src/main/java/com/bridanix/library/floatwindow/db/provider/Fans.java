package com.bridanix.library.floatwindow.db.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Provider contract holding the authority, table names, column names and content URIs. Each nested
 * class decodes its strings from its own private table.
 */
public final class Fans {

    private static short[] encodedChars = {22751, 22711, 22672, 22687, 22658, 22689, 22659, 22686, 22663, 22680,
            22677, 22676, 22659};

    /**
     * The authority is the app's process name plus a fixed suffix, so it follows the package, or
     * android:process if that is set. The provider's declared authority must match it.
     */
    public static String getAuthority(Context context) {
        return context.getApplicationInfo().processName + decodeString(0, 13, 22769);
    }

    /**
     * This uses the same scheme as ZombieDbHelper: slice [start, len) of this table, each element
     * XORed with xorBase and kept to 16 bits.
     */
    private static String decodeString(int start, int len, int xorBase) {
        char[] decoded = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            decoded[i] = (char) (xorBase ^ encodedChars[start + i]);
        }

        return new String(decoded);
    }

    public static class WxFriendList implements BaseColumns {

        /**
         * This array must stay declared above the fields that decode from it. Static initializers
         * run in textual order, so moving it below them would leave it null during decoding.
         */
        private static short[] encodedChars = {30347, 30343, 30342, 30364, 30349, 30342, 30364, 30418, 30407, 30407,
                18905, 19609, 19606, 19633, 19592, 19612, 19591, 19595, 19584, 19594, 19633, 19586, 19591, 19613,
                19610, 1717, 1712, 1712, 1702, 1713, 1703, 1703, -32545, -32558, -32553, -32545, -32563, -17856,
                -17830, -17802, -17837, -17850, -17852, -17845, -17856, -17844, -12021, -12025, -12017, -12024,
                -11975, -12015, -12002, -11975, -12017, -12030, -26377, -26379, -26376, -26381, -26378, -26369, 29923,
                29932, 29920, 29928, 20104, 20126, 20099, 23448, 23447, 23472, 23433, 23453, 23430, 23434, 23425,
                23435, 23472, 23427, 23430, 23452, 23451, 16354, 16375, 16369, 16357, 28806, 28809, 28846, 28824, 28821};

        /**
         * These are computed at class initialization rather than being compile-time constants, so
         * they cannot be used as case labels or annotation values. Together the slices cover 0..92
         * of the table without overlap.
         */
        public static String TABLE = decodeString(69, 83, 23535);
        public static String MAIN_WX_ID = decodeString(46, 56, -11930);
        public static String WX_ID = decodeString(87, 92, 28913);
        public static String ALIAS = decodeString(32, 37, -32578);
        public static String NAME = decodeString(62, 66, 29837);
        public static String SEX = decodeString(66, 69, 20219);
        public static String MOBILE = decodeString(56, 62, -26470);
        public static String TAGS = decodeString(83, 87, 16278);
        public static String ADDRESS = decodeString(25, 32, 1748);
        public static String IS_ZOMBIE = decodeString(37, 46, -17879);

        /**
         * The URI is built as scheme part (slice 0..10) + authority + separator (10..11) + path
         * (11..25). It is rebuilt on each call because the authority depends on the Context.
         */
        public static Uri getContentUri(Context context) {
            return Uri.parse(decodeString(0, 10, 30440) + Fans.getAuthority(context) + decodeString(10, 11, 18934) + decodeString(11, 25, 19694));
        }

        private static String decodeString(int start, int len, int xorBase) {
            char[] decoded = new char[len - start];
            for (int i = 0; i < len - start; i++) {
                decoded[i] = (char) (xorBase ^ encodedChars[start + i]);
            }

            return new String(decoded);
        }
    }

    public static class WeChatContactList implements BaseColumns {

        private static short[] encodedChars = {29521, 29533, 29532, 29510, 29527, 29532, 29510, 29448, 29469, 29469,
                23374, 23318, 23300, 23298, 23305, 23296, 23317, 23358, 23298, 23310, 23311, 23317, 23296, 23298,
                23317, 23358, 23309, 23304, 23314, 23317, -22592, -22587, -22587, -22530, -22571, -22584, -22580,
                -22588, -25145, -25142, -25137, -25145, -25131, 16498, 16501, 16508, 16511, 16510, 16503, 16463,
                16502, 16485, 16510, 16499, -24958, -24952, -24939, -24936, 15441, 15424, 15447, 15443, 15430, 15447,
                15469, 15430, 15451, 15455, 15447, 19149, 19136, 19140, 19137, 19194, 19152, 19159, 19145, -25933,
                -25935, -25924, -25929, -25934, -25925, 16023, 16021, 16030, 16031, 26184, 26183, 26187, 26179, 3014,
                3012, 3033, 3008, 3039, 3032, 3029, 3027, 25567, 25545, 25556, 17758, 17740, 17738, 17729, 17736, 17757,
                17782, 17738, 17734, 17735, 17757, 17736, 17738, 17757, 17782, 17733, 17728, 17754, 17757, 13648,
                13637, 13635, 13655, -9122, -9140, -9142, -9151, -9144, -9123, -9098, -9152, -9139};

        /**
         * Slices are taken out of order; each field names its own [start, end) range and key in
         * this class's table only.
         */
        public static String TABLE = decodeString(102, 121, 17705);
        public static String WECHAT_ID = decodeString(125, 134, -9175);
        public static String ALIAS = decodeString(38, 43, -25178);
        public static String MOBILE = decodeString(77, 83, -25890);
        public static String TAGS = decodeString(121, 125, 13604);
        public static String BELONG_FUNC = decodeString(43, 54, 16400);
        public static String NAME = decodeString(87, 91, 26150);
        public static String SEX = decodeString(99, 102, 25516);
        public static String MODE = decodeString(83, 87, 16122);
        public static String ADD_TIME = decodeString(30, 38, -22623);
        public static String CREATE_TIME = decodeString(58, 69, 15410);
        public static String PROVINCE = decodeString(91, 99, 2998);
        public static String CITY = decodeString(54, 58, -24863);
        public static String HEAD_URL = decodeString(69, 77, 19109);

        public static Uri getContentUri(Context context) {
            // Here the separator and path come from a single slice, 10..30.
            return Uri.parse(decodeString(0, 10, 29490) + Fans.getAuthority(context) + decodeString(10, 30, 23393));
        }

        private static String decodeString(int start, int len, int xorBase) {
            char[] decoded = new char[len - start];
            for (int i = 0; i < len - start; i++) {
                decoded[i] = (char) (xorBase ^ encodedChars[start + i]);
            }

            return new String(decoded);
        }
    }

    public static class MomentList implements BaseColumns {

        private static short[] encodedChars = {20521, 20517, 20516, 20542, 20527, 20516, 20542, 20592, 20581, 20581,
                29446, 20719, 20733, 20731, 20720, 20729, 20716, 20679, 20725, 20727, 20725, 20733, 20726, 20716, 20679,
                20724, 20721, 20715, 20716, -13472, -13460, -13459, -13449, -13466, -13459, -13449, 30649, 30653,
                30641, 30647, 30645, 30627, 25458, 25440, 25446, 25453, 25444, 25457, 25434, 25448, 25450, 25448, 25440,
                25451, 25457, 25434, 25449, 25452, 25462, 25457, 7658, 7671, 7667, 7675, 7661, 7658, 7679, 7667, 7662,
                -27828, -27839, -27832, -27811, -13101, -13119, -13113, -13108, -13115, -13104, -13061, -13107, -13120};

        public static String WECHAT_ID = decodeString(73, 82, -13148);
        public static String CONTENT = decodeString(29, 36, -13565);
        public static String TYPE = decodeString(69, 73, -27848);
        public static String TIMESTAMP = decodeString(60, 69, 7582);
        public static String IMAGES = decodeString(36, 42, 30672);
        public static String TABLE = decodeString(42, 60, 25349);

        public static Uri getContentUri(Context context) {
            // This is built like WxFriendList: scheme, authority, a one-char separator, then the
            // path slice.
            return Uri.parse(decodeString(0, 10, 20554) + Fans.getAuthority(context) + decodeString(10, 11, 29481) + decodeString(11, 29, 20632));
        }

        private static String decodeString(int start, int len, int xorBase) {
            char[] decoded = new char[len - start];
            for (int i = 0; i < len - start; i++) {
                decoded[i] = (char) (xorBase ^ encodedChars[start + i]);
            }

            return new String(decoded);
        }
    }

    public static class RecordList implements BaseColumns {

        private static short[] encodedChars = {16467, 16479, 16478, 16452, 16469, 16478, 16452, 16394, 16415, 16415,
                18320, 19086, 19097, 19103, 19091, 19086, 19096, 19107, 19088, 19093, 19087, 19080, 23852, 23851, 23842,
                23841, 23840, 23849, 23825, 23848, 23867, 23840, 23853, 21964, 21984, 21980, 21968, 21962, 21969,
                21963, 10901, 10937, 10895, 10888, 10882, 10883, 10910, -24030, -24044, -24005, -24022, -24007, -24022,
                -24026, -24008, -23942, 3197, 3147, 3172, 3189, 3174, 3189, 3193, 3175, 3110, 24724, 24760, 24713, 24710,
                24714, 24706, 31554, 31598, 31553, 31568, 31555, 31568, 31580, 31554, 31488, 27701, 27673, 27702, 27687,
                27700, 27687, 27691, 27701, 27764, 21866, 21885, 21883, 21879, 21866, 21884, 21831, 21876, 21873, 21867,
                21868, 14211, 14238, 14234, 14226, 14212, 14211, 14230, 14234, 14215};

        public static String TABLE = decodeString(89, 100, 21784);
        public static String S_PARAMS = decodeString(71, 80, 31537);
        public static String COUNT = decodeString(33, 40, 21951);
        public static String BELONG_FUNC = decodeString(22, 33, 23886);
        public static String S_PARAMS2 = decodeString(80, 89, 27718);
        public static String INDEX = decodeString(40, 47, 10982);
        public static String NAME = decodeString(65, 71, 24807);
        public static String TIMESTAMP = decodeString(100, 109, 14327);
        public static String I_PARAMS = decodeString(47, 56, -23989);
        public static String I_PARAMS2 = decodeString(56, 65, 3092);

        public static Uri getContentUri(Context context) {
            // This is built the same way, with the path in slice 11..22.
            return Uri.parse(decodeString(0, 10, 16432) + Fans.getAuthority(context) + decodeString(10, 11, 18367) + decodeString(11, 22, 19196));
        }

        private static String decodeString(int start, int len, int xorBase) {
            char[] decoded = new char[len - start];
            for (int i = 0; i < len - start; i++) {
                decoded[i] = (char) (xorBase ^ encodedChars[start + i]);
            }

            return new String(decoded);
        }
    }

    /**
     * These are the table names gathered in one place, decoded from this class's own table in the
     * same way.
     */
    public static class Tables {

        private static short[] encodedChars = {-26401, -26424, -26418, -26430, -26401, -26423, -26382, -26431,
                -26428, -26402, -26407, -4735, -4717, -4715, -4706, -4713, -4734, -4695, -4715, -4711, -4712, -4734,
                -4713, -4715, -4734, -4695, -4710, -4705, -4731, -4734, -2911, -2893, -2891, -2882, -2889, -2910, -2935,
                -2885, -2887, -2885, -2893, -2888, -2910, -2935, -2886, -2881, -2907, -2910, -11443, -11454, -11419,
                -11428, -11448, -11437, -11425, -11436, -11426, -11419, -11434, -11437, -11447, -11442};

        public static String WX_FRIEND_LIST = decodeString(48, 62, -11462);
        public static String WECHAT_CONTACT_LIST = decodeString(11, 30, -4618);
        public static String WECHAT_MOMENT_LIST = decodeString(30, 48, -2858);
        public static String RECORD_LIST = decodeString(0, 11, -26451);

        private static String decodeString(int start, int len, int xorBase) {
            char[] decoded = new char[len - start];
            for (int i = 0; i < len - start; i++) {
                decoded[i] = (char) (xorBase ^ encodedChars[start + i]);
            }

            return new String(decoded);
        }
    }
}
