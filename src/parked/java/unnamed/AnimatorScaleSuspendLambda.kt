/*
 * Keeps a content observer registered on scaleUri for as long as the producer keeps yielding, and
 * re-reads the animator scale setting after each signal. Unregistration sits in finally, so it
 * runs whether the loop ends, throws or is cancelled.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings

// Emits the current animator duration scale each time the producer signals a change.
internal suspend fun ScaleCollector.collectAnimatorScale(
    resolver: ContentResolver,
    scaleUri: Uri,
    observer: ContentObserver,
    producer: Producer,
    context: Context
) {
    resolver.registerContentObserver(scaleUri, false, observer)
    try {
        val iterator = ProducerIterator(producer)
        while (iterator.hasNext()) {
            iterator.next()
            val scale = readAnimatorScale(context)
            emit(scale)
        }
    } finally {
        resolver.unregisterContentObserver(observer)
    }
}

private inline fun readAnimatorScale(context: Context): Float {
    // Returns 1 when the setting is absent.
    return Settings.Global.getFloat(
        context.contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f
    )
}
