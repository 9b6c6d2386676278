package com.bridanix.library.floatwindow.db;

import android.content.Context;
import android.net.Uri;

import com.bridanix.library.floatwindow.YyInter;

/**
 * Package-private holder of the provider authority and of each table's name, column names and
 * content URI.
 */
@SuppressWarnings({"UnusedReturnValue", "unused"})
final class Global {

    // The authority is the host package name plus a fixed suffix, so each app embedding this
    // library gets its own authority. FloatProvider registers its URIs under this value and both
    // getContentUri methods build on it, so all three stay consistent.
    static String getAuthority(Context context) {
        return context.getPackageName() + decode(0, 14, 29172);
    }

    final static class Table {
        /**
         * Must stay above the fields decoded from it. Static fields initialize in source order, so
         * moving the array below them would make their decode calls fail with
         * NullPointerException.
         */
        private static short[] encodedChars = new short[]{
                (short) 2770, (short) 2759, (short) 2756, (short) 2762, (short) 2755, (short) 2789, (short) 2761, (short) 2760, (short) 2770, (short) 2759, (short) 2757, (short) 2770, (short) 23616, (short) 23637, (short) 23638, (short) 23640, (short) 23633, (short) 23662, (short) 23643, (short) 23641, (short) 23638, (short) 23645, (short) 23633
        };

        static String TABLE_ZOMBIE  = decode(12, 23, 23604);

        static String TABLE_CONTACT = decode(0, 12, 2726);

        // Restores a string by XOR-ing a slice of encodedChars with the mask
        private static String decode(int start, int end, int mask) {
            char[] result = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                result[i] = (char)(encodedChars[start + i] ^ mask);
            }

            return new String(result);
        }
    }

    final static class ZOMBIE {
        /**
         * Same ordering rule as in Table: this array must stay above the fields decoded from it.
         */
        private static short[] encodedChars = new short[]{
                (short) 23130, (short) 23126, (short) 23127, (short) 23117, (short) 23132, (short) 23127, (short) 23117, (short) 23043, (short) 23062, (short) 23062, (short) 29830, (short) 21019, (short) 21006, (short) 21005, (short) 20995, (short) 21002, (short) 21045, (short) 20992, (short) 20994, (short) 21005, (short) 20998, (short) 21002, (short) -1317, (short) -1343, (short) -1281, (short) -1325, (short) -1344, (short) -1319, (short) -22111, (short) -22100, (short) -22082, (short) -22087, (short) -22119, (short) -22108, (short) -22112, (short) -22104, (short) -30569, (short) -30576, (short) -30566, (short) -30574, (short) -30569, (short) -30568, (short) -30572, (short) -30564, (short) 25959, (short) 25970, (short) 25969, (short) 25983, (short) 25974, (short) 25929, (short) 25980, (short) 25982, (short) 25969, (short) 25978, (short) 25974
        };

        static String TABLE      = decode(44, 55, 25875);

        /**
         * A new Uri is parsed on every call from three decoded slices around the authority.
         * getAuthority calls getPackageName on YyInter.application, so this throws
         * NullPointerException while that field is null.
         */
        static Uri getContentUri() {
            return Uri.parse(
                    decode(0, 10, 23097) + getAuthority(YyInter.application) +
                            decode(10, 11, 29865) + decode(11, 22, 21103));
        }

        static String NICKNAME   = decode(36, 44, -30471);
        static String LAST_TIME   = decode(28, 36, -22067);
        static String IS_MARK    = decode(22, 28, -1358);

        // Restores a string by XOR-ing a slice of encodedChars with the mask
        private static String decode(int start, int end, int mask) {
            char[] result = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                result[i] = (char)(encodedChars[start + i] ^ mask);
            }

            return new String(result);
        }
    }

    final static class CONTACT{
        /**
         * Same ordering rule as in Table: this array must stay above the fields decoded from it.
         */
        private static short[] encodedChars = new short[]{
                (short) 29583, (short) 29571, (short) 29570, (short) 29592, (short) 29577, (short) 29570, (short) 29592, (short) 29654, (short) 29635, (short) 29635, (short) 24264, (short) 21977, (short) 21964, (short) 21967, (short) 21953, (short) 21960, (short) 21998, (short) 21954, (short) 21955, (short) 21977, (short) 21964, (short) 21966, (short) 21977, (short) 11658, (short) 11675, (short) 11660, (short) 11656, (short) 11677, (short) 11660, (short) 11709, (short) 11648, (short) 11652, (short) 11660, (short) 18142, (short) 18125, (short) 18134, (short) 18139, (short) 18124, (short) 18129, (short) 18135, (short) 18134, (short) 32442, (short) 32437, (short) 32441, (short) 32433, (short) 20796, (short) 20772, (short) 20771, (short) 20770, (short) 20777, (short) -14854, (short) -14851, (short) -14872, (short) -14851, (short) -14868, (short) 23146, (short) 23167, (short) 23164, (short) 23154, (short) 23163, (short) 23133, (short) 23153, (short) 23152, (short) 23146, (short) 23167, (short) 23165, (short) 23146
        };

        static String TABLE     = decode(55, 67, 23070);

        /**
         * Built the same way as ZOMBIE.getContentUri, with the same dependency on
         * YyInter.application.
         */
        static Uri getContentUri() {
            return Uri.parse(
                    decode(0, 10, 29676) + getAuthority(YyInter.application) +
                            decode(10, 11, 24295) + decode(11, 23, 21933));
        }

        static String NAME = decode(41, 45, 32468);
        static String PHONE    = decode(45, 50, 20812);
        static String CREATE_TIME   = decode(23, 33, 11753);
        static String FUNCTION = decode(33, 41, 18104);
        static String STATE    = decode(50, 55, -14967);

        // Restores a string by XOR-ing a slice of encodedChars with the mask
        private static String decode(int start, int end, int mask) {
            char[] result = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                result[i] = (char)(encodedChars[start + i] ^ mask);
            }

            return new String(result);
        }
    }



    // Only getAuthority reads this array, and only at call time, so its position below the nested
    // classes does not matter.
    private static short[] encodedChars = new short[]{
            (short) 29146, (short) 29074, (short) 29080, (short) 29083, (short) 29077, (short) 29056, (short) 29092, (short) 29062, (short) 29083, (short) 29058, (short) 29085, (short) 29072, (short) 29073, (short) 29062
    };

    // Restores a string by XOR-ing a slice of encodedChars with the mask
    private static String decode(int start, int end, int mask) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char)(encodedChars[start + i] ^ mask);
        }

        return new String(result);
    }
}
