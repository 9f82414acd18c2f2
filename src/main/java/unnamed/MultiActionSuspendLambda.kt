package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import com.dratavex.activityrunner.onboarding.ShizukuOnboardingActivity

/**
 * Suspend block whose work is selected by [kind]; [argument] is the value the block captured.
 */
class MultiActionSuspendLambda(private val kind: Byte, private val argument: Any?) : suspend (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?): Any? {
        // Any other kind does nothing and gives null, so a new kind needs its own branch here.
        return when (kind.toInt()) {
            0 -> {
                // Opens the Shizuku onboarding screen as a new task.
                val onboardingContext: Context = (argument as OnboardingLauncher).context
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an activity.
                val intent =
                    Intent(
                        onboardingContext,
                        ShizukuOnboardingActivity::class.java,
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                onboardingContext.startActivity(intent)
                Unit
            }
            1 -> {
                // Grants WRITE_SECURE_SETTINGS to this package through a shell command.
                val context = (argument as SecureSettingsGrant).context
                val command =
                    arrayOf(
                        "pm",
                        "grant",
                        context.packageName,
                        Manifest.permission.WRITE_SECURE_SETTINGS,
                    )
                // The result of the shell run is returned as the block's value, unlike the other
                // launch kinds.
                ShellCommands.run(command)
            }
            else -> null
        }
    }
}
