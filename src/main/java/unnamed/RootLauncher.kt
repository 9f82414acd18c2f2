package unnamed

import android.content.ComponentName
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Starts an activity through the privileged shell: `am start -n package/class`. */
class RootLauncher(val settings: RootSettings) : Launcher {
    override suspend fun launch(component: ComponentName): LaunchResult = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        when (val result = (CoroutineBlock(this@RootLauncher, component, null, 13) as suspend (Any?) -> Any?).invoke(null)) {
            ShellNone -> RootNotAvailable
            is StartError -> RootError(settings.context!!.getString(result.messageRes))
            else -> LaunchSuccess
        }
    }
}

/** Runs a command, its arguments quoted, in the privileged shell; null when there is none. */
object ShellCommands {
    fun run(arguments: Array<String>): String? {
        val shell = RootSettings().shell() ?: return null
        @Suppress("UNCHECKED_CAST")
        return ShellHelper.execute(shell, arguments.joinToString(" ", transform = DispatchFunction(24) as (String) -> CharSequence))
    }
}

/** Opens the Shizuku onboarding screen from [context]. */
class OnboardingLauncher(val context: Context)

/** Grants this app WRITE_SECURE_SETTINGS through the privileged shell. */
class SecureSettingsGrant(val context: Context)

/** Where the Shizuku setup stands. */
data class ShizukuOnboardingState(
    val isShizukuInstalled: Boolean,
    val isShizukuRunning: Boolean,
    val isPermissionGranted: Boolean,
    val isServiceReady: Boolean,
)

/** The onboarding's steps, in order. */
enum class OnboardingStep { INSTALL_SHIZUKU, GRANT_PERMISSION }
