package androidx.appcompat.app;

import arm.Registry;

/**
 * Exception whose fixed message is decoded from the table below.
 */
public final class b extends Registry.MissingComponentException {
    // Encoded string data, sliced and decoded by $(int, int, int)
    private static short[] $ = {-1285, 16136, 7268, -5191, -1320, 16141, 7213, -5215, -1326, 16201, 7275, -5188, -1325,
            16141, 7213, -5188, -1328, 16136, 7274, -5200, -1379, 16129, 7272, -5196, -1319, 16140, 7295, -5131, -1331,
            16136, 7295, -5210, -1320, 16155, 7203};

    public b() {
        // Decodes slice [0, 35) with key 5162, then passes it through lU. intern() makes repeated
        // throws share one pooled string.
        super(lU($(0, 35, 5162)).intern());
    }

    // Takes the slice [start, end) of the encoded data and XORs it with the key
    private static String $(int start, int end, int key) {
        // End before start throws NegativeArraySizeException. A slice past the table's end throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int j = 0; j < end - start; j++) {
            // The short is widened, XORed with the int key, then cut to 16 bits by the char cast.
            chars[j] = (char) ($[start + j] ^ key);
        }
        return new String(chars);
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String lU(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2ee97));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56d82b43));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x13b10827));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }
}
