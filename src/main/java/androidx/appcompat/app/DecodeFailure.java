/*
 * Unchecked exception that carries only a message, so callers need not declare it. It also holds a
 * private static position-keyed character transform like the other classes in this package.
 */
package androidx.appcompat.app;

import android.util.AndroidRuntimeException;

public final class DecodeFailure extends AndroidRuntimeException {
   public DecodeFailure(String msg) {
      super(msg);
   }

	private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x44aae));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x587e7be3));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0xb74e4883));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}
}
