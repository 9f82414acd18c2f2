/*
 * Exposes the keys of a Snapshot as a read-only set, passing size and membership checks to the map
 * and starting iteration from lowerBound through KeySetIterator.
 */
package unnamed

import kotlin.collections.AbstractSet

internal class KeySet<E>(
    @JvmField val lowerBound: Any?,
    @JvmField val upperBound: Any?,
    @JvmField val map: Snapshot<E, *>
) : AbstractSet<E>(), EntrySet<E> {

    override val size: Int
        get() = map.size

    override fun iterator(): Iterator<E> = KeySetIterator(map, lowerBound)

    override fun contains(element: E) = map.containsKey(element)

    companion object {
        @JvmField
        val EMPTY = KeySet<Nothing>(ApplicationContainer.MARKER, ApplicationContainer.MARKER, Snapshot.EMPTY)
    }
}
