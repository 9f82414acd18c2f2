/*
 * Immutable holder pairing a one-argument Kotlin function with an ActivityContent dispatcher, both
 * fixed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public class CallbackPair {
    public final Function1 callback;
    public final ActivityContent dispatcher;

    public CallbackPair(Function1 callback, ActivityContent dispatcher) {
        this.callback = callback;
        this.dispatcher = dispatcher;
    }
}
