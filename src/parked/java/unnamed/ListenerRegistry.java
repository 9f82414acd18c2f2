/*
 * Pairs a coroutine scope holder with a DispatchFunction callback created per instance.
 * pendingListeners and lock are static, so all instances share one insertion-ordered,
 * duplicate-free set and one lock object.
 */
package unnamed;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;

public final class ListenerRegistry {

	public final Function1 callback;

	public final CoroutineScopeHolder scope;

	public ListenerRegistry(CoroutineScopeHolder coroutineScopeHolder) {
		DispatchFunction listenerWrapper = new DispatchFunction((byte)8);
		this.callback = listenerWrapper;
		this.scope = coroutineScopeHolder;
	}

	public static final LinkedHashSet pendingListeners = new LinkedHashSet();

	public static final Object lock = new Object();
}
