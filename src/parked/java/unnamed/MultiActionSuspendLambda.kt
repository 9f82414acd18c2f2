/*
 * Runs one suspend action chosen by kind on the captured argument. Kinds 2 to 6 have their own
 * branches, and every other kind treats the argument as a RefreshTask. Kind 4 returns the resolved
 * value, kind 5 returns the predicate's result, and the others return Unit.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dratavex.activityrunner.onboarding.ShizukuOnboardingActivity
import java.io.IOException

/**
 * Suspend block whose work is selected by [kind]; [argument] is the value the block captured.
 */
class MultiActionSuspendLambda(private val kind: Byte, private val argument: Any?) : suspend (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?): Any? {
        return when (kind.toInt()) {
            2 -> {
                // Trims the cache and rebuilds its journal once enough operations piled up.
                val cache = argument as JournalCache
                // Work is locked on the cache object, and an uninitialized or closed cache returns
                // Unit at once. A trim failure only sets trimFailed, so the rebuild check still
                // runs.
                synchronized(cache) {
                    if (!cache.initialized || cache.closed) return Unit
                    try {
                        cache.trim()
                    } catch (e: IOException) {
                        cache.trimFailed = true
                    }
                    try {
                        // A rebuild happens only at 2000 or more pending operations; if it fails,
                        // rebuildFailed is set and the writer is replaced with a BufferingSink
                        // over a DiscardSink.
                        if (cache.pendingOpCount >= 2000) {
                            cache.rebuild()
                        }
                    } catch (e: IOException) {
                        cache.rebuildFailed = true
                        cache.writer = BufferingSink(DiscardSink())
                    }
                }
                Unit
            }
            3 -> {
                (argument as CounterHolder).count.incrementAndGet()
                Unit
            }
            4 -> {
                val holder = argument as ResultHolder
                // The resolved value is both stored in holder.result and returned.
                val value = ValueResolver.resolve(holder.source, holder.key)
                holder.result = value
                value
            }
            5 -> {
                Predicates.test((argument as StatusSource).provider.current())
            }
            6 -> {
                (argument as () -> Any?).invoke()
                Unit
            }
            else -> {
                RefreshTask.refresh(argument as RefreshTask)
                Unit
            }
        }
    }
}
