/*
 * Last-resort factory that wraps any product in a pass-through handle without converting it. It
 * reports no type: getType always throws. It therefore cannot be given to
 * ConverterRegistry.register, which calls getType. The registry instead uses it directly when no
 * registered type matches.
 */
package androidx.appcompat.app;

import arm.ActionHandles;

import com.syrifen.liblibrary.ui.widget.action.ActionFactory;
import com.syrifen.liblibrary.ui.widget.action.ActionHandle;

public class FallbackConverterFactory implements ActionFactory {
   private static short[] encodedChunks = {1326, -29043, -20728, -83, 1289, -29041, -20724, -31, 1285, -29041, -20711, -29, 1300, -29049, -20712};

private static String decodeRange(int from, int to, int xorKey) {
      char[] decoded = new char[to - from];
      for (int i = 0; i < to - from; i++) {
         decoded[i] = (char) (encodedChunks[from + i] ^ xorKey);
      }
      return new String(decoded);
   }

private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x30512));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x56da8e90));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0x15b8af0e));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

   @Override
   public Class<Object> getType() {
      // The exception message is decoded from encodedChunks[0, 15) with key 114.
      throw new UnsupportedOperationException(decodeText(decodeRange(0, 15, 114)).intern());
   }

   @Override
   public ActionHandle createConverter(Object product) {
      // The product is handed over as it is, with no type check.
      return new ActionHandles.Passthrough(product);
   }
}
