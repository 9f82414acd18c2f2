/*
 * Per-node layout bookkeeping that tracks whether a node needs measuring or layout, finds the
 * nearest dirty ancestor, and gathers alignment values from children into valueMap. markDirty
 * walks up the parent chain, each level requesting remeasure or layout for its own owner as its
 * flags say. updateAncestor caches the closest dirty node. putRoundedValue carries a child's value
 * up to the owner's inner node and merges it with any value already stored under the same key.
 */
package unnamed

import java.util.HashMap

abstract class LayoutState(val owner: ViewNode) {

  var needsMeasure = false
  var needsLayout = false

  var cachedAncestor: ViewNode? = null
  var valid = true

  inline val isDirty get() = needsMeasure || needsLayout

  inline val hasAncestor: Boolean
    get() {
      updateAncestor()
      return cachedAncestor != null
    }

  val valueMap = HashMap<Any?, Any?>()

  fun markDirty() {
    valid = true

    val parent = owner.parentNode() ?: return
    if (needsMeasure) {
      owner.requestRemeasure()
    }
    if (needsLayout) {
      owner.requestLayout()
    }
    // The recursion ends at the root, whose parentNode is null.
    parent.layoutState().markDirty()
  }

  abstract fun queryValue(from: CoordinateNode, key: AlignmentKey): Int
  abstract fun getChildValues(view: CoordinateNode): Map<Any?, Any?>

  fun putRoundedValue(key: AlignmentKey, value: Int, child: CoordinateNode) {
    // The value goes into both halves so that either axis can be read after adjustOffset.
    var offset = pack(value.toFloat(), value.toFloat())
    var view = child
    while (true) {
      offset = adjustOffset(view, offset)
      view = view.parent!!

      // The walk stops once it reaches the owner's inner node.
      if (view == owner.innerNode()) {
        // A horizontal line lies at a y position, a vertical one at an x position.
        val result =
          Math.round(if (key is HorizontalAlignmentKey) unpackY(offset) else unpackX(offset))
        // An existing value is combined through the key's merger; for example a merger that keeps
        // the larger value turns 10 and 12 into 12.
        valueMap[key] = if (valueMap.containsKey(key)) {
          val current = (valueMap.getValue(key) as Number).toInt()
          val defaultLine = AlignmentLineDefaults.line
          (key.merger.invoke(current, result) as Number).toInt()
        } else {
          result
        }
        return
      }

      // A node that provides its own value restarts the offset from it
      if (key in getChildValues(view)) {
        // The offset starts again from the value that this node reports.
        val result = queryValue(view, key)
        offset = pack(result.toFloat(), result.toFloat())
      }
    }
  }

  abstract fun adjustOffset(parent: CoordinateNode, offset: Long): Long

  /**
   * Rebuilds the map from scratch: ResetVisitor visits each child, then the inner node's own
   * values are added and overwrite child entries with the same key.
   */
  fun resetValues() {
    valueMap.clear()
    val visitor = ResetVisitor(3, this)
    owner.forEachChild(visitor)
    valueMap.putAll(getChildValues(owner.innerNode()))
    valid = false
  }

  /**
   * A dirty node is its own ancestor; otherwise a dirty ancestor cached by the parent is reused,
   * and a cached ancestor that is no longer dirty is replaced by the one cached above it, after
   * that ancestor's parent state has been refreshed.
   */
  fun updateAncestor() {
    if (isDirty) {
      cachedAncestor = owner
      return
    }
    val parent = owner.parentNode() ?: return

    val parentAncestor = parent.layoutState().cachedAncestor
    if (parentAncestor != null && parentAncestor.layoutState().isDirty) {
      cachedAncestor = parentAncestor
      return
    }

    val ancestor = cachedAncestor
    if (ancestor != null && !ancestor.layoutState().isDirty) {
      val parentState = ancestor.parentNode()?.layoutState()
      if (parentState != null) {
        parentState.updateAncestor()
      }
      cachedAncestor = ancestor.parentNode()?.layoutState()?.cachedAncestor
    }
  }

  // Two floats share one long: x in the high 32 bits, y in the low 32 bits
  private fun pack(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

  private fun unpackX(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

  private fun unpackY(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())

}
