/*
 * Places one of an AlignedLayout's two items in the given PlacementHost, aligned left to right
 * within that item's space; variant 0 places the second item, and any other variant places the
 * first.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal class RectLambda(
        @JvmField val owner: AlignedLayout,
        @JvmField val variant: Byte
) : Lambda<Unit>(1), (PlacementHost) -> Unit {
    override fun invoke(scope: PlacementHost) {
        when (variant.toInt()) {
            0 -> {
                val item = owner.secondItem
                val space = owner.secondSpace
                // The item's width and height are packed into one size value.
                PlacementHost.place(scope, item, owner.spec.alignment.align(
                        (item.width.toLong() shl 32) or (0xffffffffL and item.height.toLong()), space, Direction.Ltr))
            }
            else -> {
                val item = owner.firstItem
                val space = owner.firstSpace
                // Width goes in the upper 32 bits and height in the lower: width 10 and height 20
                // give 0x0000000A00000014. The mask keeps a sign-extended height from overwriting
                // the width bits.
                PlacementHost.place(scope, item, owner.spec.alignment.align(
                        (item.width.toLong() shl 32) or (0xffffffffL and item.height.toLong()), space, Direction.Ltr))
            }
        }
    }
}
