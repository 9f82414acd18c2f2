/*
 * Iterator over a GroupTable that starts at a given position along a GroupPath; its index starts
 * at zero, and it records the table's size when it is constructed.
 */
package unnamed

class ReadOnlyIterator(
    @JvmField val source: GroupTable,
    @JvmField val position: Int,
    sourceInfo: GroupSourceInfo,
    @JvmField val collection: GroupPath
) : Iterator<Any?> {

    var index: Int = 0
    val size: Int = source.size

    override fun hasNext(): Boolean {
        throw NullPointerException()
    }

    override fun next(): Any? {
        throw NullPointerException()
    }
}
