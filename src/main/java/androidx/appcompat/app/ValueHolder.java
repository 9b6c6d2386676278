/*
 * Action handle that holds one value fixed at construction and returns it from get. release does
 * nothing, so nothing is freed and get still returns the same value after release.
 */
package androidx.appcompat.app;

import com.syrifen.liblibrary.ui.widget.action.ActionHandle;

public final class ValueHolder implements ActionHandle {
   public final Object value;

   public ValueHolder(Object value) {
      this.value = value;
   }

private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x3eed9));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x58570241));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0x43543267));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

   @Override
   public Object get() {
      return this.value;
   }

   @Override
   public void release() {
   }
}
