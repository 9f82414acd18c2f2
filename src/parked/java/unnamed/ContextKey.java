/*
 * A single shared key object for looking up a coroutine context element.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextKey implements CoroutineContext.Key {

	public static final ContextKey INSTANCE = new ContextKey();
}
