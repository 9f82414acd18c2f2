/*
 * A mutable map entry that writes through to the builder behind an iterator. setValue first
 * updates the entry's own value, then puts into the builder. It then rebuilds the iterator's path
 * from the key it was pointing at and syncs its expected mod count, so iteration can continue
 * after the write.
 */
package unnamed

class MapBuilderEntry(
    @JvmField val owner: MapBuilderHolder,
    key: Any?,
    @JvmField var currentValue: Any?
) : MapEntryBase(key, currentValue, 0.toByte()), MutableMap.MutableEntry<Any?, Any?> {
    override val value: Any?
        get() = currentValue

    override fun setValue(newValue: Any?): Any? {
        val old = this.currentValue
        this.currentValue = newValue

        val iterator = owner.baseIterator
        val map = iterator.builder
        val key = this.entryKey
        // If the key is no longer in the builder, only this entry's value changes and nothing is
        // put.
        if (!map.containsKey(key)) {
            return old
        }
        val hasNext = iterator.hasNext
        if (hasNext) {
            if (!hasNext) {
                ErrorUtils.throwNoSuchElement()
                return null
            }
            // Remember the key the iterator currently points at, so its path can be rebuilt after the put
            val node = iterator.path[iterator.pathLastIndex]
            val currentKey = node.buffer[node.index]
            map.put(key, newValue)
            iterator.resetPath(currentKey?.hashCode() ?: 0, map.node, currentKey, 0)
        } else {
            map.put(key, newValue)
        }
        // Records the builder's mod count after this entry's own put in the iterator's
        // expectedModCount.
        iterator.expectedModCount = map.modCount

        return old
    }
}
