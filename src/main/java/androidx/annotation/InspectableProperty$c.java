/*
 * Factory interface: given an AutoPassManager$Host and a k$l, the method a returns an
 * InspectableProperty$Y converter. The d class implements it by matching the class held in the k$l
 * and returns null when that class does not apply.
 */
package androidx.annotation;

import com.bytedance.pangle.f.k$l;
import com.bridanix.library.addfans.autopass.AutoPassManager$Host;

public interface InspectableProperty$c {
    InspectableProperty$Y a(AutoPassManager$Host host, k$l token);

    // Undoes the four-step XOR string scrambling.
    private static String lF(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 189209));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1456293257));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ -491685620));
            }
        }
        return sb.toString();
    }
}
