/*
 * Exposes the keys of a StateMap as a mutable set whose reads and removals go to the map, while
 * adding is rejected. retainAll rebuilds the map from the current snapshot record and retries
 * until its commit succeeds.
 */
package unnamed

class KeySetView(l: StateMap): DelegatingMutableSet<Any?>(l) {

    override fun add(element: Any?): Boolean {
        ThreadSafety.unsupported()
        throw NullPointerException()
    }

    override fun addAll(collection: Collection<Any?>): Boolean {
        ThreadSafety.unsupported()
        throw NullPointerException()
    }

    override fun contains(element: Any?): Boolean {
        return delegate.containsKey(element)
    }

    override fun containsAll(collection: Collection<Any?>): Boolean {
        // An empty collection yields true.
        return collection.all { delegate.containsKey(it) }
    }

    override fun iterator(): MutableIterator<Any?> {
        val c = delegate
        return MapIterator(c, (c.readableRecord().map.entries as MapEntrySet).iterator(), 1)
    }

    override fun remove(element: Any?): Boolean {
        return delegate.remove(element) != null
    }

    override fun removeAll(collection: Collection<Any?>): Boolean {
        var isRemoved = false
        for (obj in collection) {
            // The removal sits before the ||, so every element is removed even after an earlier
            // one succeeded.
            isRemoved = delegate.remove(obj) != null || isRemoved
        }

        return isRemoved
    }

    override fun retainAll(collection: Collection<Any?>) : Boolean {
        // The set folds duplicates and speeds up lookups. An empty collection removes every key.
        val elementsSet = collection.toSet()
        var isRetained = false
        val c = delegate

        var mutable: StateMapBuilder
        // Each pass reads the map and snapshot id under ThreadSafety.sync and builds a copy
        // without the unwanted keys. It then commits that copy under SnapshotUtils.lock, and a
        // failed tryCommit repeats the whole pass.
        do {
            val m: PersistentStateMap
            val currentSnapshotId: Int
            synchronized(ThreadSafety.sync) {
                val r = SnapshotUtils.current(c.firstRecord) as StateRecordEntry
                m = r.map
                currentSnapshotId = r.snapshotId
            }

            mutable = m.builder()

            for (entry in c.entries) {
                if (!elementsSet.contains(entry.key)) {
                    mutable.remove(entry.key)
                    isRetained = true
                }
            }

            val newMap = mutable.build()
            // An unchanged map means nothing was removed, so no write is made.
            if (newMap == m) return isRetained

            val startSnapshot = c.firstRecord
            val currentSnapshot: SnapshotHandle
            val snapshot: Boolean
            synchronized(SnapshotUtils.lock) {
                currentSnapshot = SnapshotUtils.currentSnapshot()
                val w = SnapshotUtils.writableRecord(startSnapshot, c, currentSnapshot) as StateRecordEntry
                snapshot = StateMap.tryCommit(w, currentSnapshotId, newMap)
            }
            SnapshotUtils.notifyWrite(currentSnapshot, c)
        } while (!snapshot)

        return isRetained
    }
}
