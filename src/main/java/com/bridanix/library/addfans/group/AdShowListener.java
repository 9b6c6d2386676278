/*
 * Declares a generic listener type for the rewarded-video show interface; its shown body adds no
 * state and only holds a private string helper.
 */
package com.bridanix.library.addfans.group;

import com.jalridex.show.AdRewardedVideoShow$Listener;

public class AdShowListener<D> implements AdRewardedVideoShow$Listener {


    /**
     * Walks the input in a four-step cycle: positions with index % 4 of 0, 1 or 2 are XORed with
     * their own constant, position 3 is bitwise inverted, and each result is narrowed to 16 bits.
     */
    private static String decodeXor(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x32B09));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x581088A0));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xEAA9E17D));
                    break;
                default:
                    builder.append((char) (~chars[i]));
                    break;
            }
            i++;
        }
        return builder.toString();
    }
}
