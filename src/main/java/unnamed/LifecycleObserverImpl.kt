package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Kind 5: drops an InflaterContextWrapper's inflaters when its fragment is destroyed. */
class LifecycleObserverImpl(private val kind: Byte, private val target: Any) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY acts. Afterwards the wrapper no longer holds the fragment's inflaters.
        if (event == Lifecycle.Event.ON_DESTROY) {
            val wrapper = target as InflaterContextWrapper
            wrapper.baseInflater = null
            wrapper.cachedInflater = null
        }
    }
}
