package unnamed

import android.widget.Toast
import com.activitymanager.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Work done on the main thread; kind 0 tells the user the launcher cannot pin shortcuts. */
class MainThreadTask(
    private val kind: Byte,
    private val target: Any,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A Toast needs a Looper thread, hence the main thread. The same message shows whatever
        // the kind.
        Toast.makeText((target as ActivityMenuEntryPoint).context, R.string.shortcut_not_supported, Toast.LENGTH_SHORT).show()
        return Unit
    }
}
