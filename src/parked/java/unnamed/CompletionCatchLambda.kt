/*
 * When invoked, it decrements the host's active count and ignores the collector and the cause.
 */
package unnamed

class CompletionCatchLambda(private val host: LaunchHost) {
    suspend operator fun invoke(collector: Any?, cause: Throwable?) {
        host.activeCount.decrementAndGet()
    }
}
