/*
 * Base class for items attached to a host, an AppComponentBuilder whose registry and dispatcher
 * track them. detach unregisters the item and, only if the registry accepts, ends any event still
 * active for it, drops it from the dispatcher lists, clears host and updates the dispatcher.
 * setEnabled updates the dispatcher only on a real change while attached. Subclasses supply
 * onUpdate and may override the event hooks.
 */
package unnamed

public abstract class ManagedItem constructor(
    owner: ItemOwner,
    enabled: Boolean,
) {
    public var owner: ItemOwner

    public var enabled: Boolean
        private set

    public var host: AppComponentBuilder? = null

    public var items: List<*> = emptyList<Any>()
    public var extras: List<*> = emptyList<Any>()

    public var state: ItemState = UnitType
    public var pending: Boolean = false

    init {
        this.owner = owner
        this.enabled = enabled
    }

    public abstract fun onUpdate()

    public open fun onDetach() {}

    public open fun onEvent(event: ItemEvent) {}

    public open fun onAccept(event: ItemEvent) {}

    public open fun onRelease() {}

    public fun detach() {
        val current = host
        // Without a host, or when unregister returns false, detach does nothing; after one success
        // host is null, so a second call is a no-op.
        if (current != null && (current.registry as ItemRegistry).unregister(this)) {
            val dispatcher = current.dispatcher as ItemDispatcher
            // An event still in progress for this item is ended before it is removed.
            if (this == dispatcher.activeItem) {
                // Direction -1 resets state and calls onDetach, and direction 1 resets state and
                // calls onRelease; any other value only clears the active fields below.
                val direction = dispatcher.activeDirection
                if (direction != -1) {
                    if (direction == 1) {
                        state = UnitType
                        onRelease()
                    }
                } else {
                    state = UnitType
                    onDetach()
                }
                dispatcher.activeItem = null
                dispatcher.activeDirection = 0
                dispatcher.activeEvent = null
            }
            dispatcher.items.remove(this)
            dispatcher.enabledItems.remove(this)
            host = null
            dispatcher.update()
        }
    }

    /**
     * Setting the current value does nothing; without a host, only the flag changes.
     */
    public fun setEnabled(enabled: Boolean) {
        if (this.enabled != enabled) {
            this.enabled = enabled
            host?.let {
                (it.dispatcher as ItemDispatcher).update()
            }
        }
    }
}
