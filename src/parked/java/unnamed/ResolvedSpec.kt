package unnamed

/** Outline of the rounded rectangle [spec], with the [handle] path needed to draw it when its corners are not simple. */
class ResolvedSpec(/** The rounded rectangle this outline describes. */
                   @JvmField val spec: RoundedRectangle
) : ComposeUtils() {
    /**
     * A new Rectangle is built on every access.
     */
    override val bounds: Rectangle
        get() = Rectangle(spec.left, spec.top, spec.right, spec.bottom)

    /** Path used to draw this shape, or null when [spec] is simple. */
    @JvmField
    val handle: ShapePath? = if (!RoundedRectangleChecks.isSimple(spec))
        PathFactory.create().also { PathOps.addRoundedRectangle(it, spec) }
    else
        null

    /**
     * Only spec is compared, because handle is derived from it.
     */
    override fun equals(other: Any?) = this === other || other is ResolvedSpec && spec == other.spec
    override fun hashCode() = spec.hashCode()
}
