/*
 * Pairs an action with the executor it should run on, with equality and hashing based on the
 * action alone. Two bindings for the same action on different executors therefore compare equal. A
 * lookup can then find a binding by its action without knowing the executor.
 */
package androidx.appcompat.app;

import arm.ExecutorBindings;

import com.syrifen.liblibrary.ui.widget.action.ActionTask;

import java.util.concurrent.Executor;

public final class ExecutorBinding {
	public final ActionTask action;
   public final Executor executor;

   public ExecutorBinding(ActionTask action, Executor executor) {
      this.action = action;
      this.executor = executor;
   }

private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x57be3));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x5a0cb518));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0xa2858003));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

   @Override
   public boolean equals(Object o) {
      // The executor is ignored here, and a null action makes equals throw NullPointerException.
      return o instanceof ExecutorBinding ? this.action.equals(((ExecutorBinding)o).action) : false;
   }

   @Override
   public int hashCode() {
      // Hashes only the action so that it stays consistent with equals.
      return this.action.hashCode();
   }
}
