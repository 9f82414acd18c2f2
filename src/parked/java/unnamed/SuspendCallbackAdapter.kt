/*
 * Wraps a receiver as a ValueCollector and forwards emitted values to it, with equality defined by
 * a function reference to the receiver's update method. The kind byte selects how the receiver and
 * values are cast.
 */
package unnamed

import com.activitymanager.R
import com.dratavex.activityrunner.onboarding.ShizukuOnboardingActivity
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter

/**
 * Collector that forwards emitted values either to [AsyncImagePainter.updateState] (kind 0)
 * or renders a [ShizukuOnboardingState] into a [ShizukuOnboardingActivity] (any other kind).
 */
internal class SuspendCallbackAdapter(
    private val kind: Byte,
    private val receiver: Any,
) : ValueCollector<Any?>, FunctionAdapter {

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            // Kind 0 casts the receiver and value and calls updateState; other kinds match no
            // branch and emit does nothing.
            0 -> (receiver as AsyncImagePainter).updateState(value as AsyncImagePainterState)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equal when both delegates are equal, so adapters around the same painter match.
        return other is ValueCollector<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (kind.toInt()) {
            0 -> AdaptedFunctionReference(
                2, receiver as AsyncImagePainter, AsyncImagePainter::class.java, "updateState",
                "updateState(Lcoil/compose/AsyncImagePainter\$State;)V", 4
            )
        }
    }

    /**
     * Hashes the same delegate that equals compares.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
