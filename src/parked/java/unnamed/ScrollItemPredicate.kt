/*
 * Answers xp.a by passing itemRef's current element, read at call time and cast to wm1, together
 * with index to owner.B0.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ScrollItemPredicate(val owner: bn1, val itemRef: Ref.ObjectRef<*>, val index: Int) : xp {
    override fun a(): Boolean {
        return owner.B0(itemRef.element as wm1, index)
    }
}
