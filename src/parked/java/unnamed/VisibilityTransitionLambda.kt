/*
 * Maps one value according to kind. Kind 0 turns a VisibilityState into a Visibility offset, kind
 * 1 picks a size-change spec for a transition segment, and any other kind returns the default
 * spec.
 */
package unnamed

class VisibilityTransitionLambda(
    val owner: TransitionOwner,
    val kind: Byte
) : (Any?) -> Any? {

    /**
     * The Long argument is ignored, and the object is always built with kind 0.
     */
    constructor(owner: TransitionOwner, ignored: Long) : this(owner, 0)

    override fun invoke(value: Any?): Any? {
        val owner = owner
        when (kind.toInt()) {
            0 -> {
                val state = value as VisibilityState
                val offset: Long
                // Only PostExit takes the owner's stored offset, and ordinals 0 to 2 give 0; any
                // other ordinal reports a missing when-branch and returns null. For example,
                // PostExit with an offset of 40 yields Visibility(40).
                if (state == VisibilityState.PostExit) {
                    val exitData = owner.exitTransition.data
                    offset = owner.offsetHolder.offset
                } else {
                    val exitData = owner.exitTransition.data
                    val ordinal = state.ordinal
                    if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                        Logger2.noWhenBranch()
                        return null
                    }
                    offset = 0L
                }
                return Visibility(offset)
            }
            1 -> {
                val segment = value as TransitionRecord
                val preEnter = VisibilityState.PreEnter
                val visible = VisibilityState.Visible
                val spec: Any?
                if (segment.isTransitioning(preEnter, visible)) {
                    spec = owner.enterTransition.data.sizeChange?.spec
                } else if (segment.isTransitioning(visible, VisibilityState.PostExit)) {
                    spec = owner.exitTransition.data.sizeChange?.spec
                } else {
                    spec = TransitionDefaults.defaultChangeSpec
                }
                return spec ?: TransitionDefaults.defaultChangeSpec
            }
            else -> {
                val segment = value as TransitionRecord
                val preEnter = VisibilityState.PreEnter
                val visible = VisibilityState.Visible
                val spec: Any?
                if (segment.isTransitioning(preEnter, visible)) {
                    spec = TransitionDefaults.defaultSpec
                } else if (segment.isTransitioning(visible, VisibilityState.PostExit)) {
                    val exitData = owner.exitTransition.data
                    spec = TransitionDefaults.defaultSpec
                } else {
                    spec = TransitionDefaults.defaultSpec
                }
                return spec
            }
        }
    }
}
