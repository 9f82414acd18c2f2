/*
 * A modifier element that hands its function to a FunctionNode when creating or updating one. Two
 * elements are equal only when they hold the same function instance.
 */
package unnamed

import kotlin.jvm.functions.Function1

class FunctionNodeElement(val function: Function1<*, Unit>) : ModifierNodeBase() {
    override fun hashCode(): Int = function.hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionNodeElement) return false
        return function === other.function
    }
    override fun createNode(): ModifierNode = FunctionNode().apply {
        function = this@FunctionNodeElement.function
    }
    override fun update(node: ModifierNode) {
        (node as FunctionNode).function = function
    }
}
