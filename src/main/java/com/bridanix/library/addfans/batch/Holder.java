/*
 * Generic interface with no abstract methods. Its only member is a private static helper, and
 * private methods in an interface need Java 9 or later.
 */
package com.bridanix.library.addfans.batch;

public interface Holder<R> {

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Each char's index mod 4 picks its transform. At index 2 the char is XORed with the
            // low 16 bits of the third constant, and the result is cast back to char.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x19ad6L));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x565ab518L));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xed17cb83L));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }

}
