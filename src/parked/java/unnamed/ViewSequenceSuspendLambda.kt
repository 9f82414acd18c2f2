package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Restricted suspend blocks selected by [kind]: kinds 0 and 1 run on a [PointerScope], kind 2
 * yields a view and all of its descendants.
 */
class ViewSequenceSuspendLambda(private val kind: Byte, private val argument: Any?) {

    @Suppress("UNCHECKED_CAST")
    fun pointerBlock(): suspend PointerScope.() -> Unit = {
        when (kind.toInt()) {
            0 -> {
                // Follows the tracked pointer while pressed, falling back to another pressed one.
                val tracker = argument as PointerTracker
                val down = awaitFirstPress()
                tracker.pointerId = down.id
                tracker.position = down.position
                while (true) {
                    val pressed = awaitEvent().changes.filter { it.pressed }
                    // Prefers the tracked pointer, otherwise switches to any other pressed pointer
                    // so tracking survives the first finger lifting.
                    val match = pressed.firstOrNull { it.id == tracker.pointerId }
                        ?: pressed.firstOrNull()
                    if (match != null) {
                        tracker.pointerId = match.id
                        tracker.position = match.position
                    }
                    // When no pointer remains pressed, the id is reset to -1 and tracking ends.
                    if (pressed.isEmpty()) {
                        tracker.pointerId = PointerKey(-1L)
                        break
                    }
                }
            }
            else -> {
                // Reports where the pointer went down, then consumes its release.
                val callback = argument as (PointerOffset) -> Unit
                val down = awaitTouchDown()
                // The press is consumed before the callback so other handlers ignore it.
                down.consume()
                callback(down.position)
                // The release may be null, in which case nothing is consumed.
                awaitRelease(PointerPass.Main)?.consume()
            }
        }
    }

    fun sequenceBlock(): suspend SequenceScope<View>.() -> Unit = {
        val view = argument as View
        yield(view)
        if (view is ViewGroup) {
            // The view itself is yielded first, then its descendants.
            yieldAll(DescendantSequence(view))
        }
    }
}
