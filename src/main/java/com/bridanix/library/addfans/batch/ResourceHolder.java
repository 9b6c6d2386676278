package com.bridanix.library.addfans.batch;

/**
 * Generic interface with no abstract methods. Its only member is a private static helper, which an
 * interface allows only from Java 9 onward.
 */
public interface ResourceHolder<ResourceType> {

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The XOR constants are longs, but the char cast keeps only their low 16 bits. The
            // fourth case, ~, flips every bit of the char.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x4b561L));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x59c5d27aL));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0x6d880eabL));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }

}
