/*
 * Runs the block only when the calling coroutine's context holds a TransactionElement; otherwise
 * it reports illegal state and returns null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TransactionBlockLambda(
    val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (scope.coroutineContext[TransactionElement.Key] != null) {
            return block()
        }
        Logger2.illegalState("Expected a TransactionElement in the CoroutineContext but none was found.")
        return null
    }
}
