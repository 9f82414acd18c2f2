/*
 * Contract for a scroll target: exclusive blocks by priority, state queries and delta dispatch.
 */
package unnamed

interface ScrollHandle {
    suspend fun runExclusive(priority: ScrollPriority, block: suspend (Any?) -> Unit)

    fun isScrolling(): Boolean

    fun canMoveForward(): Boolean

    fun canMoveBackward(): Boolean

    fun dispatchDelta(delta: Float): Float
}
