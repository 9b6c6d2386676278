/*
 * Factory that returns one fixed Y converter for exactly two classes. Its method a compares the
 * k$l's class field by identity against both stored classes and returns the converter on a match,
 * or null otherwise. toString builds a description by interleaving decoded text pieces with the
 * two class names and the converter.
 */
package androidx.annotation;

import com.jalridex.base.AdHelper$Builders;
import com.bytedance.pangle.f.k$l;
import com.bridanix.library.addfans.autopass.AutoPassManager$Host;

public class InspectableProperty$d implements InspectableProperty$c {
    /**
     * Every text piece is a slice of this table; the slices used are 0-13, 13-14, 14-23 and 23-24,
     * which together cover all 24 entries.
     */
    private static short[] $ = {20989, 8886, -19912, -21474, 20948, 8869, -19934, -21455, 20943, 8878, -19925, -21489, 20870, 18238, 18164, 13781, -23204, -17560, 18088, 13760, -23203, -17541, 18149, 24365};
    public final Class b;
    public final InspectableProperty$Y c;
    public final Class a;

    public InspectableProperty$d(Class cls, Class cls2, InspectableProperty$Y adapter) {
        this.a = cls;
        this.b = cls2;
        this.c = adapter;
    }

    // Decodes a slice of the table with a single XOR key.
    private static String $(int start, int end, int key) {
        // end is exclusive, so a call with slice 13-14 produces a one-character string.
        int length = end - start;
        char[] chars = new char[length];
        for (int j = 0; j < end - start; j++) {
            // Each short is sign-extended to int before the XOR, and the char cast then keeps only
            // the low 16 bits.
            chars[j] = (char) ($[start + j] ^ key);
        }
        return new String(chars);
    }

    // Undoes the four-step XOR string scrambling.
    private static String lR(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 197166));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1457156418));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 363585998));
            }
        }
        return sb.toString();
    }

    @Override
    public InspectableProperty$Y a(AutoPassManager$Host host, k$l token) {
        Class cls = token.a;
        // This is an identity comparison, so a subclass of either stored class, or a copy loaded
        // by another class loader, does not match.
        if (cls == this.a || cls == this.b) {
            return this.c;
        }
        return null;
    }

    @Override
    public String toString() {
        // Each piece is decoded twice, first from the table slice and then by lR, and interned so
        // repeated toString calls reuse one canonical String per piece.
        StringBuilder builder = AdHelper$Builders.newBuilder(lR($(0, 13, 21397)).intern());
        StringBuilder withFirst = builder.append(this.a.getName()).append(lR($(13, 14, 17723)).intern());
        // The converter is appended through its own toString; if the field is null, StringBuilder
        // appends the text "null".
        return withFirst.append(this.b.getName()).append(lR($(14, 23, 17654)).intern()).append(this.c).append(lR($(23, 24, 23902)).intern()).toString();
    }
}
