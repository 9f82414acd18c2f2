/*
 * Runs animations frame by frame as suspending calls. animate creates the running data on the next
 * frame, or at once for a given start time. It then waits for frames from the context's frame
 * clock until the data stops running. Each frame goes through updateState: it turns the frame time
 * into a play time using the duration scale, samples the value and velocity, and marks the run
 * finished. It then mirrors this into the shared AnimationState through copyState and calls the
 * frame callback. animateFloat and animateTo wrap animate around a TargetAnimation.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

object AnimationRunner {

    @JvmStatic
    suspend fun <T, V : AnimationVector> animate(
        animationState: AnimationState<T, V>,
        animation: AnimationSpec<T, V>,
        startTimeNanos: Long,
        frameTick: (AnimationStateData<T, V>) -> Unit,
    ) {
        // The starting value and velocity are sampled at play time 0, before any frame arrives.
        val initialValue = animation.valueAt(0L)
        val initialVelocityVector = animation.velocityVectorAt(0L)
        var animationData: AnimationStateData<T, V>? = null

        try {
            // Without a start time (Long.MIN_VALUE) the animation starts on the next frame,
            // otherwise it starts right away at the given time.
            if (startTimeNanos == Long.MIN_VALUE) {
                // The scale is read here because the frame lambda is not a suspend function and
                // cannot access coroutineContext.
                val scaleFactor = coroutineContext.scaleFactor
                withFrame(animation) { frameTimeNanos ->
                    val data =
                        AnimationStateData(
                            initialValue,
                            animation.typeConverter(),
                            initialVelocityVector,
                            frameTimeNanos,
                            animation.targetValue(),
                            frameTimeNanos,
                        ) { animationState.isRunning = false }
                    updateState(data, frameTimeNanos, scaleFactor, animation, animationState, frameTick)
                    animationData = data
                }
            } else {
                val data =
                    AnimationStateData(
                        initialValue,
                        animation.typeConverter(),
                        initialVelocityVector,
                        startTimeNanos,
                        animation.targetValue(),
                        startTimeNanos,
                    ) { animationState.isRunning = false }
                updateState(data, startTimeNanos, coroutineContext.scaleFactor, animation, animationState, frameTick)
                animationData = data
            }
            // Each pass waits for one frame. The loop ends once updateState finds the play time
            // finished and clears runningState.
            while (animationData!!.runningState.value) {
                val scaleFactor = coroutineContext.scaleFactor
                withFrame(animation) { frameTimeNanos ->
                    updateState(
                        animationData!!,
                        frameTimeNanos,
                        scaleFactor,
                        animation,
                        animationState,
                        frameTick,
                    )
                }
            }
        } catch (e: CancellationException) {
            animationData?.runningState?.value = false
            // The shared flag is cleared only if this run wrote the state's last frame. If another
            // run has since written a newer frame time, its running flag is left alone.
            if (animationData?.lastFrameTimeNanos == animationState.lastFrameTimeNanos)
                animationState.isRunning = false
            // Rethrowing lets the cancellation reach the caller.
            throw e
        }
    }

    @JvmStatic
    suspend fun animateFloat(
        initialValue: Float,
        targetValue: Float,
        animationSpec: AnimationCurveSpec = AnimationSpecs.defaultCurve(),
        block: (value: Float, velocity: Float) -> Unit,
    ) {
        val converter = VectorConverters.FLOAT
        val initialVelocity: Float? = 0f
        val initialVelocityVector =
            initialVelocity?.let { converter.toVector(it) }
                ?: converter.toVector(initialValue).newVector()
        // The starting velocity is 0f converted through the float converter.
        val animation = TargetAnimation(animationSpec, converter, initialValue, targetValue, initialVelocityVector)
        animate(
            AnimationState(converter, initialValue, initialVelocityVector),
            animation,
            Long.MIN_VALUE,
        ) { block(it.valueState.value, converter.fromVector(it.velocityVector)) }
    }

    @JvmStatic
    suspend fun <V : AnimationVector> animateTo(
        animationState: AnimationState<Float?, V>,
        targetValue: Float?,
        animationSpec: ValueAnimationSpec,
        frameTick: (AnimationStateData<Float?, V>) -> Unit,
    ) {
        // The new animation continues from the state's current value and velocity vector.
        val initialValue = animationState.valueState.value
        val animation =
            TargetAnimation(
                animationSpec,
                animationState.typeConverter,
                initialValue,
                targetValue,
                animationState.velocityVector,
            )
        // Without a start time the animation starts on the next frame, not on the state's last one.
        animate(animationState, animation, Long.MIN_VALUE, frameTick)
    }

    @JvmStatic
    suspend fun withFrame(
        animation: AnimationSpec<*, *>,
        onFrame: (frameTimeNanos: Long) -> Unit,
    ): Any? {
        if (animation.isInfinite()) {
            // Infinite animations use the frame clock directly only when the context has no
            // InfiniteAnimationHandler. Otherwise RuntimeErrors.notSupported is called and null is
            // returned.
            if (coroutineContext[InfiniteAnimationHandler.KEY] == null)
                return FrameClocks.current(coroutineContext).withFrameNanos(onFrame)
            RuntimeErrors.notSupported()
            return null
        }
        val wrapped = { frameTimeNanos: Long -> onFrame(frameTimeNanos) }
        return FrameClocks.current(coroutineContext).withFrameNanos(wrapped)
    }

    @JvmStatic
    fun <T, V : AnimationVector> updateState(
        animationData: AnimationStateData<T, V>,
        frameTimeNanos: Long,
        scaleFactor: Float,
        animation: AnimationSpec<T, V>,
        animationState: AnimationState<T, V>,
        frameTick: (AnimationStateData<T, V>) -> Unit,
    ) {
        // Elapsed frame time is divided by the scale. For example, start 1,000,000 ns, frame
        // 17,000,000 ns and scale 2 give a play time of 8,000,000 ns. A scale of 0 jumps to the
        // full duration, so the animation finishes on its first frame.
        val playTime =
            (
                if (scaleFactor == 0f)
                    animation.durationNanos()
                else
                    ((frameTimeNanos - animationData.startTimeNanos) / scaleFactor).toLong()
                )
        animationData.lastFrameTimeNanos = frameTimeNanos
        animationData.valueState.value = animation.valueAt(playTime)
        animationData.velocityVector = animation.velocityVectorAt(playTime)
        if (animation.isFinishedAt(playTime)) {
            // The finish time is this frame's time, not the exact moment the play time passed the
            // end.
            animationData.finishedTimeNanos = animationData.lastFrameTimeNanos
            animationData.runningState.value = false
        }
        // The shared state is updated before frameTick, so the callback and the state agree on
        // this frame.
        copyState(animationData, animationState)
        frameTick(animationData)
    }

    @JvmStatic
    val CoroutineContext.scaleFactor: Float
        get() {
            // Without a DurationScaleKey in the context, the scale is 1. A negative scale is
            // reported through Checks.illegalState.
            val scale = this[DurationScaleKey.KEY]?.scale() ?: 1f
            if (scale >= 0f)
                return scale
            Checks.illegalState("negative scale factor")
            return scale
        }

    @JvmStatic
    fun <T, V : AnimationVector> copyState(
        from: AnimationStateData<T, V>,
        toState: AnimationState<T, V>,
    ) {
        toState.valueState.value = from.valueState.value
        from.velocityVector.let {
            // Components are written into the state's existing vector, counted by that vector. The
            // source vector needs at least as many components.
            for (i in 0 until toState.velocityVector.componentCount()) {
                toState.velocityVector.setComponent(it.componentAt(i), i)
            }
        }
        toState.finishedTimeNanos = from.finishedTimeNanos
        toState.lastFrameTimeNanos = from.lastFrameTimeNanos
        // isRunning mirrors runningState, so a finished frame also stops the shared state.
        toState.isRunning = from.runningState.value
    }
}
