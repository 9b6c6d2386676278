package com.bridanix.library.function_core.base;

public interface StringDecoderInterface {
    /**
     * Uses the same position-modulo-4 scheme as the other classes: three XOR constants, then a
     * bitwise complement on every fourth char.
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        // The char cast keeps only the low 16 bits, so 0x4956d acts as 0x956d.
                        builder.append((char) (chars[index] ^ 0x4956d));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x59c2283e));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0x44e84808));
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
