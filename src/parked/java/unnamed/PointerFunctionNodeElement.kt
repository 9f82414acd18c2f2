/*
 * A modifier element that stores its function in a PointerFunctionNode on creation and on update.
 * Equality is by function identity and the hash comes from the function, so equal elements share a
 * hash.
 */
package unnamed

import kotlin.jvm.functions.Function1

class PointerFunctionNodeElement(val function: Function1<*, Unit>) : ModifierNodeBase() {
    override fun hashCode(): Int = function.hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointerFunctionNodeElement) return false
        return function === other.function
    }
    override fun createNode(): ModifierNode = PointerFunctionNode().apply {
        function = this@PointerFunctionNodeElement.function
    }
    override fun update(node: ModifierNode) {
        (node as PointerFunctionNode).function = function
    }
}
