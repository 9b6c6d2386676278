/*
 * Passes a received result, together with a fixed dialog, on to a stored listener. The constructor
 * captures both the listener and the dialog. Each call to a(Object) casts its argument to
 * AsUtils$Result and forwards it with the dialog, so an argument of any other type fails with
 * ClassCastException.
 */
package androidx.appcompat.app;

import androidx.activity.ComponentActivity$t;
import androidx.annotation.InspectableProperty$q;

import com.bridanix.library.function_core.base.AsUtils$Result;

public final class AlertController$O implements InspectableProperty$q {

    private final ComponentActivity$t a;
    private final android.app.AlertDialog b;

    public AlertController$O(final ComponentActivity$t listener, final android.app.AlertDialog dialog) {
        this.a = listener;
        this.b = dialog;
    }

    /**
     * Transforms each character according to its index modulo 4. Indexes 0 to 2 are XORed with
     * their own constant, and index 3 is bitwise inverted. The char cast keeps only the low 16
     * bits of each constant.
     */
    private static String pA(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x2d9fb));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x56cbffc7));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe235765e));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public final void a(Object o) {
        a.b(b, (AsUtils$Result) o);
    }
}
