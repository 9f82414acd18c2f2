/*
 * Pairs a coroutine context with two parallel arrays, values and entries, of the same fixed
 * capacity, plus a nextIndex cursor into them.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineSlots {

    public final CoroutineContext context;
    public final Object[]   values;
    public final ThreadStateElement[]       entries;
    /**
     * Starts at 0. Both arrays have capacity slots, so an index of capacity or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public int              nextIndex;

    public CoroutineSlots(int capacity, CoroutineContext coroutineContext) {
        this.context = coroutineContext;
        this.values  = new Object[capacity];
        this.entries = new ThreadStateElement[capacity];
    }
}
