/*
 * A stateless final implementation of StringDecoderInterface whose only shown member is a private
 * string transform.
 */
package com.bridanix.library.addfans.group;

import com.bridanix.library.function_core.base.StringDecoderInterface;

public final class PoolItemFactory implements StringDecoderInterface {

    /**
     * Same four-step cycle with its own keys: index % 4 picks the XOR constant, the fourth slot is
     * inverted instead, and an empty input returns an empty string.
     */
    private static String decodeXor(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4DBF4));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x59D3E5F7));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xA0D6EAA0));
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
