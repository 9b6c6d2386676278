/*
 * Configures the Umeng common and social SDKs. preInit calls UMConfigure.preInit with a null app
 * key and channel. init calls UMConfigure.init and then registers WeChat and QQ platform settings,
 * each built from slices of encodedStrings. The four static config fields are decoded once, when
 * the class is first loaded.
 */
package com.lib.pay.um;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class ShareLoginHelper {
    /**
     * Slices 0–18, 18–50, 50–60 and 60–76 feed init; slices 76–94, 94–126, 126–136 and 136–152
     * feed the static fields. Each slice has its own key.
     */
    private static short[] encodedStrings = {2435, 2444, 2450, 2503, 2455, 2449, 2454, 2508, 2503, 2448, 2498, 2508, 2455, 2502, 2499, 2509, 2497, 2496, 4682, 4638, 4633, 4686, 4681, 4685, 4684, 4681, 4680, 4638, 4685, 4683, 4634, 4639, 4677, 4681, 4681, 4685, 4686, 4677, 4684, 4637, 4685, 4677, 4638, 4639, 4677, 4687, 4683, 4686, 4638, 4632, 1846, 1846, 1847, 1855, 1855, 1840, 1842, 1840, 1855, 1841, 1325, 1324, 1285, 1286, 1318, 1325, 1362, 1325, 1302, 1307, 1299, 1298, 1296, 1286, 1371, 1318, 8861, 8850, 8844, 8921, 8841, 8847, 8840, 8914, 8921, 8846, 8924, 8914, 8841, 8920, 8925, 8915, 8927, 8926, 8312, 8236, 8235, 8316, 8315, 8319, 8318, 8315, 8314, 8236, 8319, 8313, 8232, 8237, 8311, 8315, 8315, 8319, 8316, 8311, 8318, 8239, 8319, 8311, 8236, 8237, 8311, 8317, 8313, 8316, 8236, 8234, 778, 778, 779, 771, 771, 780, 782, 780, 771, 781, 3799, 3798, 3839, 3836, 3804, 3799, 3752, 3799, 3820, 3809, 3817, 3816, 3818, 3836, 3745, 3804};
    /**
     * Static initializers run in declaration order at class load, after the table above is
     * assigned; only configValueA is public.
     */
    public static String configValueA = decodeString(76, 94, 8938);
    private static String configValueB = decodeString(94, 126, 8270);
    private static String configValueC = decodeString(126, 136, 827);
    private static String configValueD = decodeString(136, 152, 3736);

    static void preInit(Context context) {
        UMConfigure.preInit(context, null, null);
    }

    static void init(Context context) {
        // Device type 1 is UMConfigure.DEVICE_TYPE_PHONE; the third argument, the push secret, is
        // passed empty.
        UMConfigure.init(context, 1, "");
        // Platform settings are registered after UMConfigure.init, on every call to init.
        PlatformConfig.setWeixin(decodeString(0, 18, 2548), decodeString(18, 50, 4732));
        PlatformConfig.setQQZone(decodeString(50, 60, 1799), decodeString(60, 76, 1378));
    }

    // Decodes an XOR-obfuscated string from the table.
    private static String decodeString(int i, int i2, int i3) {
        // Builds i2 - i chars; each is the table entry XORed with key i3, keeping the low 16 bits.
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Has an empty body, so WxLogin's forwarded results stop here.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
