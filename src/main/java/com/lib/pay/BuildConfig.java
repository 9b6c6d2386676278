package com.lib.pay;

/**
 * 应用配置
 */
public final class BuildConfig {
    private static short[] encodedChars = new short[]{
7102,7090,7088,7155,7089,7092,7103,7155,7085,7100,7076,899,916,925,916,912,898,916}
;

    public static final boolean DEBUG = false;
    public static String primaryValue=decode(0,11,7133);
    public static String secondaryValue=decode(11,18,1009);

    private static String decode(int start, int end, int off) {
        char data[] = new char[end-start];
        for (int i = 0; i < end - start; i++) {
            data[i] = (char)(encodedChars[start+i] ^ off);
        }
        return new String(data);
    }
}
