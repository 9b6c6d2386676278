/*
 * Plain generic holder of three public, non-final fields that other code sets and reads directly.
 * It has no constructor of its own, so all three fields start as null until assigned.
 */
package com.bridanix.library.addfans.batch;

import com.jalsator.VideoEdit.bean.CacheKey;
import com.jalsator.VideoEdit.bean.PendingResource;
import com.bytedance.pangle.d.a$s;

public class DelegatingAnimationListener<Z> {

    public a$s delegate;
    public PendingResource target;
    public CacheKey key;

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The cases cycle by i % 4, so in a five-char string, chars 0 and 4 both use the first
            // constant.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x4d5dbL));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x59d30cb8L));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xa08dc9acL));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
