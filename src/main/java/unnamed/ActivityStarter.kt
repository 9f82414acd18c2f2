package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.activitymanager.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** How an activity is started: by the app itself, or through a privileged shell. */
enum class LaunchMode { NORMAL, ROOT }

/** The result of a launch. */
sealed interface LaunchResult

data object LaunchSuccess : LaunchResult

data object RootNotAvailable : LaunchResult

data class RootError(val details: String) : LaunchResult

/** Starts an activity one way. */
fun interface Launcher {
    suspend fun launch(component: ComponentName): LaunchResult
}

/** The launchers, one for each mode. */
class Launchers(val byMode: Map<LaunchMode, Launcher>)

/** Starts the activity from the app's context, in a task of its own. */
class NormalLauncher(private val context: Context) : Launcher {
    /**
     * Exceptions are returned as LaunchError, with the message or a default text.
     */
    override suspend fun launch(component: ComponentName): LaunchResult = try {
        // NEW_TASK is needed because the context may not be an activity.
        context.startActivity(Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        LaunchSuccess
    } catch (e: Exception) {
        LaunchError(e.message ?: context.getString(R.string.starting_activity_intent_failed))
    }
}

/** Starts activities with a chosen launcher and tells the user how it went. */
class ActivityStarter(val context: Context, val launchers: Launchers) {
    suspend fun launch(launcher: Launcher, component: ComponentName, name: String): LaunchResult {
        val result = launcher.launch(component)
        // The toast must be shown on the main thread, whatever thread the launcher ran on.
        withContext(Dispatchers.Main) {
            // Exhaustive over the sealed results, so a new result type must be added here.
            val text = when (result) {
                is LaunchError -> context.getString(R.string.starting_activity_intent_failed) + "\n" + result.details
                RootNotAvailable -> context.getString(R.string.starting_activity_root_not_available)
                is RootError -> context.getString(R.string.starting_activity_root_error) + "\n" + result.details
                LaunchSuccess -> context.getString(R.string.starting_activity_intent)
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
        return result
    }
}
