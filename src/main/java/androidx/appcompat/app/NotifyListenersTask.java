/*
 * Runnable that checks, under the action's lock and then the owner's lock, whether the owner still
 * holds a binding for this action on the executor AppCompatDelegateImpl$q.b. If it does, the
 * action is called with the owner's source and the code 5. Afterwards owner.b() runs while both
 * locks are still held.
 */
package androidx.appcompat.app;

import androidx.annotation.InspectableProperty$T;

import arm.ExecutorBindings;

import com.syrifen.liblibrary.ui.widget.action.ActionSource;
import com.syrifen.liblibrary.ui.widget.action.ActionTask;
import com.bridanix.library.function_core.model.WeChatContactModel$WrappedException;

public class NotifyListenersTask implements Runnable {
	public final AlertController$n owner;
	public final ActionTask task;

	public NotifyListenersTask(AlertController$n owner, ActionTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {

		ActionTask task = this.task;

		((InspectableProperty$T) task).b.a();
		synchronized (((InspectableProperty$T) task).c) {


			synchronized (this.owner) {
				// Built only to query the owner's bindings and never stored.
				ExecutorBindings.Binding listener = new ExecutorBindings.Binding(task, AppCompatDelegateImpl$q.b);
				if (owner.a.bindings.contains(listener)) {
					try {
						ActionSource source = owner.t;
						((InspectableProperty$T) task).a(source, 5);
					} catch (Throwable e) {
						// Any throwable, checked ones included, leaves wrapped in this exception,
						// which skips the owner.b() call below.
						throw new WeChatContactModel$WrappedException(e);
					}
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
					decoded.append((char) (chars[i] ^ 0x2db0c));
					break;
				case 1:
					decoded.append((char) (chars[i] ^ 0x56cc5985));
					break;
				case 2:
					decoded.append((char) (chars[i] ^ 0xe25c8def));
					break;
				default:
					decoded.append((char) ~chars[i]);
					break;
			}
		}
		return decoded.toString();
	}

}
