/*
 * Represents a number held as its decimal text and parsed again on every conversion call, so no
 * precision is lost until a particular primitive type is requested. Equality and hashing use the
 * raw string, so "1.0" and "1" are unequal even though doubleValue gives 1.0 for both. During Java
 * serialization, writeReplace substitutes a BigDecimal built from the text.
 */
package androidx.annotation;

import java.math.BigDecimal;

public final class InspectableProperty$X extends Number {
    public final String value;

    public InspectableProperty$X(String str) {
        this.value = str;
    }

    // Undoes the four-step XOR string scrambling.
    private static String tc(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 282767));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1484718860));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ -1197316941));
            }
        }
        return sb.toString();
    }

    /**
     * Java serialization calls this hook, so the stream holds a BigDecimal instead of this class;
     * text that BigDecimal cannot parse throws NumberFormatException here.
     */
    private Object writeReplace() {
        return new BigDecimal(this.value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InspectableProperty$X)) {
            return false;
        }
        String str3 = this.value;
        String str4 = ((InspectableProperty$X) obj).value;
        // The reference check short-circuits identical strings before falling back to a character
        // comparison.
        if (str3 != str4 && !str3.equals(str4)) {
            return false;
        }
        return true;
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            try {
                // Tries the narrowest parse first. For "3000000000", Integer.parseInt fails,
                // Long.parseLong succeeds, and the cast keeps the low 32 bits, giving -1294967296.
                return (int) Long.parseLong(this.value);
            } catch (NumberFormatException e2) {
                // Decimal or exponent text such as "2.5" ends up here, and BigDecimal.intValue
                // drops the fraction, giving 2.
                return new BigDecimal(this.value).intValue();
            }
        }
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(this.value);
        } catch (NumberFormatException e) {
            // Text with a fraction or exponent falls back to BigDecimal, which truncates toward
            // zero.
            return new BigDecimal(this.value).longValue();
        }
    }

    @Override
    public String toString() {
        return this.value;
    }
}
