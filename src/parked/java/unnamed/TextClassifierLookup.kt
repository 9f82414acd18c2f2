/*
 * Runs block against a TextClassifier taken from a ClassifierHolder, loading one under the
 * holder's lock only when none is cached or the cached one is destroyed. Loading is capped at 300
 * ms and block at 200 ms, each failing with a timeout exception.
 */
package unnamed

import android.view.textclassifier.TextClassifier
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

suspend fun <T> CoroutineScope.lookUpTextClassifier(
    source: ClassifierHolder,
    block: suspend (TextClassifier) -> T,
): T {
    val timeout = 300.milliseconds
    val timeoutGroup = 200.milliseconds

    // Reuse the cached classifier unless it is missing or destroyed
    val classifier = source.lock.withLock {
        source.classifier?.takeUnless { it.isDestroyed }
            ?: withTimeout(timeout) {
                source.loadTextClassifier()
            }
    }

    // The lock is already released here, so block calls can overlap.
    return withTimeout(timeoutGroup) {
        block(classifier)
    }
}
