package unnamed

import android.content.res.TypedArray
import org.xmlpull.v1.XmlPullParser

/**
 * This is a binary min-heap of Long keys with stable ids. The links array maps an id to its heap
 * slot and also chains free ids.
 */
class IndexedLongHeap {
    // heap keys as a LongArray, or the XmlPullParser read by obtainFloat
    var keys: Any? = null

    // heap index -> slot id
    var indexes: Any? = null
    // map from slot id -> heap index, or to next free slot id if in free list
    var links: Any? = null
    // size == committed length; also collects the changing configurations
    var size = 0

    var freeHead = 0

    // Returns the allocated heap ID
    fun insert(l: Long): Int {
        // The heap grows when the next element would overflow. It doubles from the current
        // capacity, so the starting capacity must be above zero.
        val i = size + 1
        val oldKeys = keys as LongArray
        if (i > oldKeys.size) { // Grow underlying arrays
            val newSize = oldKeys.size * 2
            val newKeys = LongArray(newSize)
            val newIndexes = IntArray(newSize)
            oldKeys.copyInto(newKeys, 0)
            (indexes as IntArray).copyInto(newIndexes)
            keys = newKeys
            indexes = newIndexes
        }

        val freeSlot = size++
        var currentLinks = links as IntArray
        // Double the storage if necessary
        if (freeHead >= currentLinks.size) {
            // The new links beyond the old length start as index+1, which chains them as free ids.
            // For example, growing from 4 to 8 gives free links 5,6,7,8.
            currentLinks = IntArray(currentLinks.size * 2) { index -> index + 1 }.also { newLinks ->
                currentLinks.copyInto(newLinks)
            }
            links = currentLinks
        }
        // Get the next free heap ID
        val heapId = freeHead
        // Move the head to the next element
        freeHead = currentLinks[heapId]
        // Insert at the end
        val keyArray = keys as LongArray
        keyArray[freeSlot] = l
        (indexes as IntArray)[freeSlot] = heapId
        currentLinks[heapId] = freeSlot // now there is a thing in the slot, so it's not free
        // Move upwards to restore the balance
        var nodeIndex = freeSlot
        while (nodeIndex > 0) {
            // The parent of slot n is (n+1)/2-1. For example, slots 1 and 2 share parent 0, and
            // slots 3 and 4 share parent 1.
            val parentIndex = (nodeIndex + 1).shr(1) - 1
            val parentKey = keyArray[parentIndex]
            // Equal keys stop the sift, so a new key never moves above an equal one.
            if (parentKey <= l) break
            swap(parentIndex, nodeIndex)
            nodeIndex = parentIndex
        }
        return heapId
    }

    fun obtainFloat(array: TypedArray, s: String, i: Int, f: Float): Float {
        // The TypedArray value is used only when the parser declares the attribute. Otherwise the
        // default f is returned.
        val f1 = if (AttributeHelper.hasAttribute(keys as XmlPullParser, s)) array.getFloat(i, f) else f
        addConfigChanges(array.changingConfigurations)
        return f1
    }

    fun addConfigChanges(i: Int) {
        // The bits are ORed into size, so size here holds accumulated configuration flags and not
        // a count.
        size = i or size
    }

    fun swap(i: Int, i1: Int) {
        val d = keys as LongArray
        val b = indexes as IntArray
        val e = links as IntArray

        val l = d[i]
        d[i] = d[i1]
        d[i1] = l

        val i2 = b[i]
        val i3 = b[i1]
        b[i] = i3
        b[i1] = i2

        // Both slot ids must have their links updated so that each id still points at its new heap
        // slot.
        e[i3] = i
        e[i2] = i1
    }

}
