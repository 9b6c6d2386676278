/*
 * Runnable shaped like NotifyListenersTask: it takes the action's lock, then the owner's lock, and
 * checks for a binding of this action on AppCompatDelegateImpl$q.b. When bound, it calls
 * owner.v.a() and passes owner.v and owner.r to the action. It then calls owner.a(action).
 * owner.b() runs last, under both locks.
 */
package androidx.appcompat.app;

import androidx.annotation.InspectableProperty$T;

import arm.ExecutorBindings;

import com.syrifen.liblibrary.ui.widget.action.ActionTask;
import com.bridanix.library.function_core.model.WeChatContactModel$WrappedException;

public class NotifyResultTask implements Runnable {

	public final AlertController$n owner;
	public final ActionTask action;

	public NotifyResultTask(AlertController$n owner, ActionTask action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void run() {
		ActionTask action = this.action;

		((InspectableProperty$T) action).b.a();
		synchronized (((InspectableProperty$T) action).c) {
			synchronized (this.owner) {
				// A probe used only for the contains check below; it is never added to the
				// bindings.
				ExecutorBindings.Binding listener = new ExecutorBindings.Binding(action, AppCompatDelegateImpl$q.b);

				if (owner.a.bindings.contains(listener)) {
					// Runs before the action receives owner.v, so the action sees v after this
					// call.
					owner.v.a();
					try {
						InspectableProperty$T atomic = (InspectableProperty$T) action;
						atomic.a(owner.v, owner.r);
					} catch (Throwable e) {
						// Any throwable is wrapped, which skips both owner.a(action) and
						// owner.b().
						throw new WeChatContactModel$WrappedException(e);
					}
					// Reached only after the action returned normally.
					owner.a(action);
				}
				this.owner.b();
			}
		}

	}
	
	private static String decodeText(String obfuscated) {
		StringBuilder decoded = new StringBuilder();
		char[] chars = obfuscated.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					decoded.append((char) (chars[i] ^ 0x39189));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x583905a5));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0xdae5ba00));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}
}
