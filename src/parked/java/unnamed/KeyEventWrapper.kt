/*
 * Wraps an Android KeyEvent and delegates equality, hashing and toString to it, so two wrappers
 * are equal exactly when their events are equal.
 */
package unnamed

import android.view.KeyEvent

public class KeyEventWrapper(public val nativeKeyEvent: KeyEvent) {

    override fun equals(other: Any?): Boolean {
        return other is KeyEventWrapper && nativeKeyEvent == other.nativeKeyEvent
    }

    override fun hashCode(): Int {
        return nativeKeyEvent.hashCode()
    }

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
