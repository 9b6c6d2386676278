/*
 * Maps product classes to factories and picks one for a given object. register stores each factory
 * under the class its getType returns. resolve tries an exact class match first, then the first
 * registered type the object's class can be assigned to, then the shared FALLBACK factory. Both
 * methods lock on the registry instance, so registration and lookup never interleave.
 */
package androidx.appcompat.app;

import arm.Converters;

import com.syrifen.liblibrary.ui.widget.action.ActionFactory;
import com.syrifen.liblibrary.ui.widget.action.ActionHandle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConverterRegistry {
   private static short[] encodedChunks = {-20156, -22804, 15970, -7459, -20120, -22789, 15979, -7460, -20187, -22797, 15984, -7461, -20111, -22850, 15979, -7481, -20111, -22850, 15975, -7475, -20187, -22800, 15984, -7484, -20119};
   /**
    * Keyed by the type the factory reports, so registering a second factory for the same class
    * replaces the first.
    */
   public final Map<Class<?>, Converters.Factory<?>> factories = new HashMap<>();

/**
 * Builds a string from encodedChunks[from, to) by XORing each element with xorKey and narrowing
 * the result to a char; from must not exceed to.
 */
private static String decodeRange(int from, int to, int xorKey) {
      char[] decoded = new char[to - from];
      for (int i = 0; i < to - from; i++) {
         decoded[i] = (char) (encodedChunks[from + i] ^ xorKey);
      }
      return new String(decoded);
   }

/**
 * Transforms each char by its position modulo 4: XOR with one of three constants at positions 0 to
 * 2 and bitwise NOT at position 3; narrowing to char keeps only the low 16 bits of each result.
 */
private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x3ac52));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x5845bbc9));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0xe8b82352));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

   public static final ActionFactory FALLBACK = new FallbackConverterFactory();

   public void register(ActionFactory factory) {
      synchronized (this) {
         ((Map) this.factories).put(factory.getType(), factory);
      }

   }

   public ActionHandle resolve(Object product) {
      ActionHandle handle;
      synchronized (this) {
         // Runs before product.getClass(), so a null product reaches this call before the lookup
         // does.
         AlertController$Z.a(product, decodeText(decodeRange(0, 25, 7511)).intern());
         ActionFactory entry = (ActionFactory)this.factories.get(product.getClass());
         // 未精确匹配时，按继承关系查找可处理该类型的工厂
         if (entry == null) {
            // HashMap iteration order is unspecified, so when several registered types are
            // supertypes of the product's class, which one wins is not fixed.
            Iterator iterator = this.factories.values().iterator();

            while(iterator.hasNext()) {
               ActionFactory candidate = (ActionFactory)iterator.next();
               if (candidate.getType().isAssignableFrom(product.getClass())) {
                  entry = candidate;
                  break;
               }
            }
         }

         if (entry == null) {
             entry = FALLBACK;
         }

         // The converter is created while the registry lock is still held.
         handle = entry.createConverter(product);
      }

      return handle;
   }
}
