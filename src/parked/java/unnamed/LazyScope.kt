/*
 * Runs database work inside coroutines. A connection already present in the coroutine context is
 * reused; otherwise the database is taken from lazyResource and a new ConnectionHandle is
 * installed in the context for the block.
 */
package unnamed

import kotlin.coroutines.coroutineContext

internal class LazyScope(
		@JvmField val driver: DatabaseDriver,
		@JvmField val fileName: String,
		@JvmField val transactionWrapper: Function2<Any?, Any?, Any?>
) : ScopedRunner {
	// The database is only opened on first use.
	@JvmField
	val lazyResource: Lazy<Any?> = lazy(InitializerLambda(1.toByte(), this))

	override suspend fun <R> runSuspending(readOnly: Boolean, block: suspend (ConnectionHandle) -> R): R {
		val element = coroutineContext[ConnectionElement.Key]
		val current = element?.connection
		// Nested calls reuse the outer connection instead of creating a second handle.
		if (current != null) {
			return block.invoke(current)
		}
		val database = lazyResource.value as SqlDatabase
		val connection = ConnectionHandle(transactionWrapper, database)
		return CoroutineBuilders.withContext(ConnectionElement(connection)) { block.invoke(connection) }
	}

	override fun close() {
		// Checking first keeps close from opening a database that was never used.
		if (lazyResource.isInitialized()) {
			(lazyResource.value as SqlDatabase).close()
		}
	}
}
