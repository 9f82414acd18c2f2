/*
 * Measures its child with no height limit, then reports a height no larger than the incoming
 * maximum, and places the child through mi0 with the measured result and the clamped height. All
 * four constructor values decide equality and the hash, so two instances built from equal values
 * are equal. The intrinsic size methods and e pass this modifier to matching fr0 helpers, and i
 * and h apply the given function to this one element.
 */
package unnamed

import kotlin.math.min

class VerticalScrollLayoutModifier(
	val scrollerPosition: vi3,
	val cursorOffset: Int,
	val transformedText: sn3,
	val textLayoutResultProvider: () -> Any?,
) : ml1 {
	override fun e(e: e02): e02 = fr0.m(this, e)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is VerticalScrollLayoutModifier) return false

		if (scrollerPosition != other.scrollerPosition) return false
		if (cursorOffset != other.cursorOffset) return false
		if (transformedText != other.transformedText) return false
		if (textLayoutResultProvider != other.textLayoutResultProvider) return false

		return true
	}

	override fun hashCode(): Int {
		var result = scrollerPosition.hashCode()
		result = 31 * result + cursorOffset
		result = 31 * result + transformedText.hashCode()
		result = 31 * result + textLayoutResultProvider.hashCode()
		return result
	}

	override fun toString(): String {
		return "VerticalScrollLayoutModifier(scrollerPosition=$scrollerPosition, cursorOffset=$cursorOffset, transformedText=$transformedText, textLayoutResultProvider=$textLayoutResultProvider)"
	}

	override fun g(ay: ay1, tx: tx1, l: Long): zx1 {
		// Measure with unbounded max height, then clamp the layout height to the incoming constraints.
		val t = tx.d(f70.a(l, 0, 0, 0, Int.MAX_VALUE, 7))
		// A child measured at 500 with a limit of 200 reports a height of 200.
		val h = min(t.g, f70.g(l))

		return fr0.v(ay, t.c, h, mi0(this, t, h))
	}

	/**
	 * The fold calls h once with the initial value and this modifier, and returns its result.
	 */
	override fun i(initial: Any?, h: Function2<Any?, Any?, Any?>): Any? = h(initial, this)

	override fun h(v: Function1<Any?, Any?>): Boolean = v(this) as Boolean

	override fun a(ju: ju1, tx: tx1, i: Int): Int =
		fr0.d(this, ju, tx, i)

	override fun b(ju: ju1, tx: tx1, i: Int): Int =
		fr0.a(this, ju, tx, i)

	override fun d(ju: ju1, tx: tx1, i: Int): Int =
		fr0.g(this, ju, tx, i)

	override fun f(ju: ju1, tx: tx1, i: Int): Int =
		fr0.j(this, ju, tx, i)
}
