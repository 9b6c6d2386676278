/*
 * An immutable fraction of two longs. The constructor only guards against a zero denominator, and
 * toString joins numerator and denominator around a one-character separator built from a one-entry
 * table.
 */
package com.bridanix.library.addfans.group;

public class Rational {
    /**
     * Holds a single entry, so decode(0, 1, key) is the only slice that yields a full string.
     */
    private static short[] encodedTable = new short[]{30300};
    public final long numerator;
    public final long denominator;

    // XORs a slice of encodedTable with the given key.
    private static String decode(int start, int end, int key) {
        char ac[] = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ac[i] = (char) (encodedTable[start + i] ^ key);
        }
        return new String(ac);
    }

    /**
     * Stores values as given, with no reduction or sign handling, so (2, 4) stays 2 and 4 and (1,
     * -2) keeps the negative denominator.
     */
    public Rational(long numerator, long denominator) {
        // A zero denominator yields 0/1
        if (denominator == 0) {
            this.numerator = 0;
            this.denominator = 1;
            return;
        }
        this.numerator = numerator;
        this.denominator = denominator;
    }

    private static String decodeXor(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x42B4D));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58714CAB));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x857B5F5D));
                    break;
                default:
                    builder.append((char) (~chars[i]));
                    break;
            }
            i++;
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        // decode first XORs the table slice with the key, then decodeXor transforms that result;
        // intern() returns the pooled copy of the separator.
        return numerator + decodeXor(decode(0, 1, 23870)).intern() + denominator;
    }
}
