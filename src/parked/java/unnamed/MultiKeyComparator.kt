/*
 * Picks one ordering by kind and reads its target as a different type in each case. Kind 0
 * compares values from a selector, 1 compares c and breaks ties with se0.a, and 2 orders map
 * entries by target.b of their keys with the arguments swapped. Kind 3 and the default case try a
 * target comparator first, then break ties on fields of l13.
 */
package unnamed

import kotlin.comparisons.compareValues

class MultiKeyComparator(@JvmField val kind: Byte, @JvmField val target: Any?) : Comparator<Any?> {
	override fun compare(o: Any?, o1: Any?): Int = when (kind) {
		0.toByte() -> {
			val selector = target as f23
			// compareValues puts a null selected value before any non-null one.
			compareValues(selector.invoke(o) as Comparable<*>?, selector.invoke(o1) as Comparable<*>?)
		}

		1.toByte() -> {
			val dc = o as dc1
			val dc2 = o1 as dc1
			val compare = dc.c.compareTo(dc2.c)
			if (compare != 0) compare
			else {
				(target as wl3).H().c
				se0.a(dc, dc2)
			}
		}

		// Passing o1 first reverses the order, so larger b(key) values come first.
		2.toByte() -> compareValues(
			(target as m22).b((o1 as Map.Entry<*, *>).key),
			target.b((o as Map.Entry<*, *>).key)
		)

		3.toByte() -> {
			val compare = (target as Comparator<Any?>).compare(o, o1)
			if (compare != 0) compare
			else {
				val first = (o as l13).c
				val second = (o1 as l13).c
				// Ties from the target comparator are broken by x() first, then by v().
				if (first.x() == second.x()) first.v().compareTo(second.v())
				else first.x().compareTo(second.x())
			}
		}

		else -> {
			val compare = (target as MultiKeyComparator).compare(o, o1)
			if (compare != 0) compare
			else compareValues((o as l13).f, (o1 as l13).f)
		}
	}
}
