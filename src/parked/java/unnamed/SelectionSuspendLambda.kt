/*
 * Builds a pointer-input loop that follows one selected pointer, writing its results into shared
 * Ref holders that the caller reads afterwards. Each round awaits a Main-pass event and then a
 * Final-pass event. The loop ends when all pointers are up, when any change is consumed or out of
 * bounds, when the event type is 2, or when the selected pointer goes up with no other pointer
 * pressed.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * A co-routine that does the selection changes.
 */
internal fun selectionSuspendLambda(
    changed: Ref.BooleanRef,
    selected: Ref.ObjectRef<PointerChange>,
    target: Ref.ObjectRef<PointerChange?>,
): suspend PointerEventScope.() -> Unit = {
    var done = false
    while (!done) {
        val mainEvent = awaitPointerEvent(EventPass.Main)
        // Every pointer has been released
        if (mainEvent.changes.all { changedToUp(it) }) {
            // The done flag is only tested at the top of the loop, so the rest of this round,
            // including the Final-pass await and the target update, still runs.
            done = true
        }
        if (mainEvent.changes.any { it.isConsumed || isOutOfBounds(it, owner.boundsSize, extendedTouchPadding) }) {
            done = true
        }
        if (mainEvent.type == 2) {
            // Only this exit sets changed; every other exit leaves it as it was.
            changed.element = true
            done = true
        }
        val finalEvent = awaitPointerEvent(EventPass.Final)
        if (finalEvent.changes.any { it.isConsumed }) {
            done = true
        }
        if (isPointerUp(mainEvent, selected.element.id)) {
            // The selected pointer went up: follow another pressed pointer, or stop
            val down = mainEvent.changes.firstOrNull { it.pressed }
            if (down == null) {
                done = true
            } else {
                // For example, if pointer A lifts while B is held, both refs move to B.
                selected.element = down
                target.element = down
            }
        } else {
            // This is null when the selected pointer is absent from this event's changes.
            target.element = mainEvent.changes.firstOrNull { change ->
                change.id == selected.element.id
            }
        }
    }
}
