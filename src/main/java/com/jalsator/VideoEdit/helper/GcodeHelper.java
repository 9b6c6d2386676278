/*
 * Saves, loads and clears a BusinessInfoResponse through SpUtil, using names that decrypt rebuilds
 * from one shared short table. Each method decodes its own pair of slices. When nothing is stored,
 * getBusinessInfo builds a default filled from further slices. The table is also decoded once at
 * class load into four static fields.
 */
package com.jalsator.VideoEdit.helper;

import com.jalsator.VideoEdit.bean.BusinessInfoResponse;
import com.syrifen.liblibrary.db.sp.SpUtil;

public class GcodeHelper {
    /**
     * Each decrypt call reads its own half-open slice of this table, keyed per call.
     */
    private static short[] encryptedChars = {8614, 8625, 8631, 8621, 8618, 8609, 8631, 8631, 8603, 8610, 8621, 8616, 8609, 408, 399, 393, 403, 404, 415, 393, 393, 421, 401, 415, 387, 1419, 1436, 1434, 1408, 1415, 1420, 1434, 1434, 1462, 1423, 1408, 1413, 1420, 4338, 4325, 4323, 4345, 4350, 4341, 4323, 4323, 4303, 4347, 4341, 4329, 31536, 17732, 27325, -28386, 29353, 31946, -27208, 19804, -31166, 16970, 20425, -7371, 32303, 31254, 31536, 19791, 21231, 18815, 20120, 18481, 21349, -26674, 27776, 19906, 21042, 31104, -25491, 24770, 31104, 17206, 21047, 32296, 21205, -25491, 24770, 7185, 17303, 21464, 18485, 32370, 31491, 20430, 25656, 7184, 11323, -30834, 31191, 29470, 1826, 1848, 1833, 1835, 1839, 1825, 1834, 1824, 1832, 1825, 1825, 1825, 1832, 28452, 32180, 30589, 833, 859, 842, 840, 847, 844, 834, 841, 835, 840, 834, 844, 835, 22448, 19926, 26584, 27921, 6445, 6455, 6467, 6514, 6501, 6501, 6510, 6979, 6996, 6994, 6984, 6991, 6980, 6994, 6994, 7038, 6983, 6984, 6989, 6980, 4927, 4904, 4910, 4916, 4915, 4920, 4910, 4910, 4866, 4918, 4920, 4900, 6903, 6899, 6911, 6900, 6901, 6863, 6910, 6897, 6909, 6901, 3860, 3846, 3840, 3851, 3842, 3863, 3868, 3850, 3847, 6777, 6766, 6760, 6770, 6773, 6782, 6760, 6760, 6724, 6781, 6770, 6775, 6782, 9619, 9604, 9602, 9624, 9631, 9620, 9602, 9602, 9646, 9626, 9620, 9608};

    /**
     * XORs each entry in [start, end) with key and keeps the low 16 bits; e.g. slice 0x00-0x0d
     * yields 13 chars.
     */
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Static fields are initialised in textual order, so encryptedChars must stay declared above
     * these fields; otherwise decrypt would read a null array during class load.
     */
    public static String preferenceKeyA = decrypt(0x00a3, 0x00ad,6800);
    public static String preferenceKeyB = decrypt(0x00ad, 0x00b6,3907);
    private static String secondaryKey = decrypt(0x00b6, 0x00c3,6683);
    private static String tertiaryKey = decrypt(0x00c3, 0x00cf,9713);
    /**
     * 清空商务信息
     */
    public static void clearBusinessInfo(){
        // Stores null under this slice pair, so a later getObject under the same names should come
        // back null.
        SpUtil.putObject(null, decrypt(0x0000, 0x000d, 8644),decrypt(0x000d,0x0019,506));
    }
    public static BusinessInfoResponse getBusinessInfo(){
        Object object = SpUtil.getObject(decrypt(0x0019, 0x0026,1513), decrypt(0x0026, 0x0032,4240));
        // A missing entry gives a fresh default object on every call. The default is returned but
        // never written back, so saving it needs saveBusinessInfo.
        if(object == null){
            object = new BusinessInfoResponse();
            ((BusinessInfoResponse) object).setMainContent(decrypt(0x0032, 0x005f,7225));
            ((BusinessInfoResponse) object).setPhone2(decrypt(0x005f, 0x006f,1816));
            ((BusinessInfoResponse) object).setPhone1(decrypt(0x006f,0x007f, 891));
            ((BusinessInfoResponse) object).setProductManager(decrypt(0x007f,0x008a, 6423));
        }
        return (BusinessInfoResponse) object;
    }

    public static void saveBusinessInfo(BusinessInfoResponse businessInfoResponse) {
        // Uses its own slice pair, 0x8a-0x97 and 0x97-0xa3, separate from the ranges that clear
        // and get read.
        SpUtil.putObject(businessInfoResponse, decrypt(0x008a, 0x0097,6945), decrypt(0x0097,0x00a3,4957));
    }

}
