/*
 * Adapter that forwards one value to a host. Its a method casts the value to AsUtils$TimeResult
 * and passes it, together with the dialog captured at construction, to the host's d method. The
 * host and the dialog are fixed when the object is made.
 */
package androidx.appcompat.app;

import androidx.activity.ComponentActivity$t;
import androidx.annotation.InspectableProperty$q;

import com.bridanix.library.function_core.base.AsUtils$TimeResult;

public final class DialogCallback implements InspectableProperty$q {
   private final ComponentActivity$t host;
   private final android.app.AlertDialog dialog;

   public DialogCallback(ComponentActivity$t host,android.app.AlertDialog dialog) {
      this.host = host;
      this.dialog = dialog;
   }

private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x34064));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x581cb8f5));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0x1c25efa4));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

    @Override
   public final void a(Object value) {
      // A value of any other type makes the cast throw ClassCastException before the host is
      // called.
      this.host.d(this.dialog, (AsUtils$TimeResult) value);

   }
}
