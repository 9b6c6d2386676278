/*
 * Generic single-method interface that turns an object, together with its reflected Type and an
 * AlertController$v argument, into a BatchAddFansManager$Element. A private helper rewrites
 * strings by index modulo four.
 */
package androidx.annotation;

import androidx.appcompat.app.AlertController$v;

import com.bridanix.library.addfans.batch.BatchAddFansManager$Element;

import java.lang.reflect.Type;

public interface InspectableProperty$a<T> {
    /**
     * A Type, unlike obj.getClass(), can describe a parameterized declaration such as a list of
     * strings, so implementations can see generic arguments.
     */
    BatchAddFansManager$Element a(Object obj, Type type, AlertController$v context);

    // Undoes the four-step XOR string scrambling.
    private static String ll(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 186803));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1456209644));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ -499814753));
            }
        }
        return sb.toString();
    }
}
