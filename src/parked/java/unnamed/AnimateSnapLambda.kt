/*
 * Runs one snap animation step for a SliderModel inside a TaskScope. It snaps the animated value
 * to the initial value when initial and target differ, applies the speed fraction, starts an
 * animation job if any animations exist, then waits and finishes.
 */
package unnamed

class AnimateSnapLambda(
    val initial: Any?,
    val target: Any?,
    val state: SliderModel,
    val animatable: AnimatedValue2,
    val animationSpeed: Float
) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        if (initial != target) {
            state.resetAnimation()
        } else {
            state.pendingAnimation = null
            // When initial equals target and the model already targets it, the method returns here
            // and finish is not called.
            if (state.targetState.value == initial) {
                return
            }
        }

        if (initial != target) {
            animatable.snapTo(initial)
            animatable.setPlayTime(0L)
            state.currentState.value = initial
            animatable.setFraction(animationSpeed)
        }
        state.applyFraction(animationSpeed)

        if (state.animations.hasAny()) {
            Coroutines.startJob(
                scope,
                null,
                AnimationAction(7.toByte(), state, null),
                3
            )
        } else {
            state.frameTime = Long.MIN_VALUE
        }
        state.awaitAnimation()

        state.finish()
    }
}
