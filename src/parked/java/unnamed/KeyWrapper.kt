/*
 * Wraps an ElementKey so two wrappers are equal and hash alike exactly when their keys are.
 */
package unnamed

class KeyWrapper(override val key: ElementKey) : KeyHolder() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyWrapper) return false

        return key == other.key
    }

    override fun hashCode(): Int = key.hashCode()
}
