/*
 * Holds one stack frame's line number, name and source file as mutable fields. Equality, hashing
 * and text all use these three values; lineNumber starts at -1 and both strings start as null.
 */
package unnamed

class StackFrameInfo {
    @JvmField
    var lineNumber: Int = -1

    @JvmField
    var name: String? = null

    @JvmField
    var sourceFile: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StackFrameInfo) return false

        if (lineNumber != other.lineNumber) return false
        if (name != other.name) return false
        if (sourceFile != other.sourceFile) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31, and a null field adds 0; lineNumber 5 with both strings
     * null gives (5*31+0)*31+0 = 4805.
     */
    override fun hashCode(): Int {
        var result = lineNumber
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (sourceFile?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Frame(name=$name, sourceFile=$sourceFile, lineNumber=$lineNumber)"
    }
}
