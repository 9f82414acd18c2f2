/*
 * Forwards oy2 calls to delegate, except b and d, which read derived states built from FlagReader
 * over flagSource with 1 and 0.
 */
package unnamed

class FlagDelegate(val delegate: oy2, flagSource: FlagSource) : oy2 by delegate {
    val primaryFlag = DerivedStates.create(FlagReader(flagSource, 0))
    val secondaryFlag = DerivedStates.create(FlagReader(flagSource, 1))

    override fun b(): Boolean = secondaryFlag.value as Boolean

    override fun c(): Boolean = delegate.c()

    override fun d(): Boolean = primaryFlag.value as Boolean
}
