/*
 * Collects a flow of onboarding states and draws each one into a ShizukuOnboardingActivity. Every
 * emitted value is cast to ShizukuOnboardingState, then sets the install button label, binds the
 * two onboarding steps and enables or disables the done button. Equality and hashing go through a
 * function reference to the activity's render method, so two adapters wrapping the same activity
 * compare equal.
 */
package unnamed

import com.activitymanager.R
import com.dratavex.activityrunner.onboarding.ShizukuOnboardingActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter

/**
 * Collector that renders a [ShizukuOnboardingState] into a [ShizukuOnboardingActivity] (any kind
 * but 0).
 */
internal class SuspendCallbackAdapter(
    private val kind: Byte,
    private val receiver: Any,
) : FlowCollector<Any?>, FunctionAdapter {

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            else -> {
                // A value of any other type throws ClassCastException here.
                val state = value as ShizukuOnboardingState
                val activity = receiver as ShizukuOnboardingActivity
                activity.binding.installShizukuButton.setText(
                    if (state.isShizukuInstalled) R.string.onboarding_action_open_shizuku
                    else R.string.onboarding_action_install_shizuku
                )
                // The strings "1" and "2" are the step labels passed to bindStep, in the order the
                // steps are shown.
                activity.bindStep(
                    state,
                    OnboardingStep.INSTALL_SHIZUKU,
                    activity.binding.installShizukuStep,
                    "1",
                    activity.binding.installShizukuCard,
                    activity.binding.installShizukuButton
                )
                activity.bindStep(
                    state,
                    OnboardingStep.GRANT_PERMISSION,
                    activity.binding.grantPermissionStep,
                    "2",
                    activity.binding.grantPermissionCard,
                    activity.binding.grantPermissionButton
                )
                // Enabled only when all three flags are true; any one false disables it.
                activity.binding.doneButton.isEnabled =
                    state.isShizukuRunning && state.isPermissionGranted && state.isServiceReady
            }
        }
    }

    /**
     * Compares the delegates rather than identity, so separately created adapters for one receiver
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is FlowCollector<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (kind.toInt()) {
            else -> AdaptedFunctionReference(
                2, receiver as ShizukuOnboardingActivity, ShizukuOnboardingActivity::class.java,
                "render", "render(Lcom/dratavex/activityrunner/onboarding/ShizukuOnboardingState;)V", 4
            )
        }
    }

    /**
     * Kept consistent with equals by hashing the same delegate.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
