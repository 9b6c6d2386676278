package com.bridanix.library.function_core.base;

public interface StringDecoderHelper {
    /**
     * Position modulo 4 picks one of three XOR constants, and every fourth char is complemented.
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        // The cast to char keeps 16 bits, so 0x44520 acts as 0x4520.
                        builder.append((char) (chars[index] ^ 0x44520));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x58741da0));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0xaca08ba4));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[index]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
