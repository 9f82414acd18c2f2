/*
 * Wraps a string so that equality, hashing and printing depend only on its contents.
 */
package unnamed

class StringValue(val value: String): ValueBox {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StringValue) {
            return false
        }
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "Value(value=$value)"
}
