/*
 * Iterable group of executor bindings backed by a public ArrayList that starts with room for two
 * entries. isEmpty and iterator both read that live list. Removing through the iterator changes
 * the list itself, and the fail-fast iterator throws on concurrent changes. Nothing here is
 * synchronized.
 */
package androidx.appcompat.app;

import arm.ExecutorBindings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ObserverList implements Iterable<ExecutorBindings.Binding> {
   public final List<ExecutorBindings.Binding> listeners = new ArrayList<>(2);

private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x373b0));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x582c343e));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0x5125b634));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

   public boolean isEmpty() {
      return this.listeners.isEmpty();
   }

   @Override
   public Iterator<ExecutorBindings.Binding> iterator() {
      return this.listeners.iterator();
   }
}
