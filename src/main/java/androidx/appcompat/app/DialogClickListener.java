/*
 * Click listener that hands each click to its host. onClick calls the host's d method with the
 * captured callback, the captured dialog and the clicked view, in that order. All three references
 * are fixed at construction and passed through unchanged on every click.
 */
package androidx.appcompat.app;

import android.view.View;

import androidx.activity.ComponentActivity$t;

import com.bridanix.library.addfans.nearby.NearbyAddFansManager$DialogHandler;

public final class DialogClickListener implements android.view.View.OnClickListener{
   private final ComponentActivity$t host;
   private final NearbyAddFansManager$DialogHandler callback;
   private final android.app.AlertDialog dialog;

   public DialogClickListener(ComponentActivity$t host,NearbyAddFansManager$DialogHandler callback, android.app.AlertDialog dialog) {
      this.host = host;
      this.callback = callback;
      this.dialog = dialog;
   }

private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x3a8ae));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x583bbc76));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0xde287238));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

    @Override
   public final void onClick(View v) {
      // Nothing is checked at construction, so a null host fails with NullPointerException only
      // when a click arrives.
      this.host.d(this.callback, this.dialog, v);

   }
}
