/*
 * Runs source.process only while holding a limiter permit; the finally block returns the permit on
 * success, exception or cancellation.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

class ResourceAcquirer(
    val source: DataSource,
    val requestContext: RequestContext,
    val limiter: FixedSizeSpec
) {
    suspend fun acquireAndRun(): Outcome {
        limiter.acquire()
        try {
            return withContext(EmptyCoroutineContext) {
                source.process(requestContext)
            }
        } finally {
            limiter.release()
        }
    }
}
