/*
 * Computes per-state offsets for the owner's enter and exit data, chosen by variant. Variant 0
 * maps a VisibilityState to a packed offset. The first state uses the enter config's transform,
 * the second keeps initialValue, and the third uses the exit config's transform, with initialValue
 * as the fallback when there is no config. Any other variant yields a packed displacement that can
 * be non-zero only in the third state, when the target and current alignments both exist and
 * differ.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class DirectionalOffsetLambda(
    val owner: TransitionOwner,
    val initialValue: Long,
    val variant: Byte,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(state: Any?): Any? {
        when (variant) {
            0.toByte() -> {
                val direction = state as VisibilityState
                val offsetIn = when (direction.ordinal) {
                    0 ->
                        owner.enter.data.configOrNull?.transform?.invoke(PackedValue(initialValue))?.value ?: initialValue
                    1 -> initialValue
                    2 ->
                        owner.exit.data.configOrNull?.transform?.invoke(PackedValue(initialValue))?.value ?: initialValue
                    else -> null
                }
                // An ordinal outside 0..2 logs through Logger2.unexpectedBranch and makes invoke
                // return null instead of a value.
                return offsetIn?.let(::PackedValue) ?: run {
                    Logger2.unexpectedBranch()
                    null
                }
            }

            else -> {
                val direction = state as VisibilityState
                val targetSize = if (owner.targetAlignment != null && owner.currentAlignment() != null &&
                    owner.targetAlignment != owner.currentAlignment()
                ) {
                    val displ = when (direction.ordinal) {
                        0, 1 -> 0L
                        2 -> {
                            val slide = owner.exit.data.configOrNull
                            if (slide != null) {
                                val targetSize = initialValue
                                val size = slide.transform!!.invoke(PackedValue(targetSize)).value
                                // Both alignments use the same full size and transformed size in
                                // left-to-right direction, and PackedPoint.combine joins the two
                                // results.
                                val fromAlignment = owner.currentAlignment()!!.align(targetSize, size, LayoutDir.Ltr)
                                val toAlignment = owner.targetAlignment!!.align(targetSize, size, LayoutDir.Ltr)
                                PackedPoint.combine(fromAlignment, toAlignment)
                            } else {
                                0L
                            }
                        }
                        else -> null
                    }
                    // An unmatched ordinal gets the same fallback as in variant 0: it is logged
                    // and invoke returns null.
                    displ ?: run {
                        Logger2.unexpectedBranch()
                        return null
                    }
                } else {
                    0L
                }
                return PackedPoint(targetSize)
            }
        }
    }
}
